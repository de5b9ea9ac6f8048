package common;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CImageTest {

	@TempDir
	Path dir;

	@Test
	void fittingKeepsTheRatioWithinTheBox() {
		assertArrayEquals(new int[] {1830, 457}, CImage.getFitWithinDimensions(1830, 1230, 4000, 1000));
		assertArrayEquals(new int[] {307, 1230}, CImage.getFitWithinDimensions(1830, 1230, 1000, 4000));
	}

	@Test
	void paperSizesAreAt300DpiAnd4x6ByDefault() {
		TEPMedia media = CImage.getMediaFromName("8x10");
		assertEquals(3030, media.width);
		assertEquals(2430, media.height);
		media = CImage.getMediaFromName("Not Set!");
		assertEquals(1830, media.width);
		assertEquals(1230, media.height);
	}

	// a portrait photo, red above blue, turns a quarter clockwise onto landscape paper, centred on black
	@Test
	void aPortraitPhotoIsRotatedToTheLandscapePaper() throws Exception {
		BufferedImage print = CImage.checkOrientation(1830, 1230, stream(portrait()));
		assertEquals(1830, print.getWidth());
		assertEquals(1230, print.getHeight());
		assertEquals(Color.BLACK, color(print, 40, 615));
		assertEquals(Color.BLUE, color(print, 300, 615));
		assertEquals(Color.RED, color(print, 1530, 615));
	}

	// a grey PNG with alpha decodes to a custom image type
	@Test
	void aPortraitPngOfACustomTypeIsRotatedToo() throws Exception {
		BufferedImage grey = ImageTypeSpecifier.createGrayscale(8, DataBuffer.TYPE_BYTE, false, false).createBufferedImage(600, 800);
		Graphics2D g = grey.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 600, 400);
		g.dispose();
		BufferedImage print = CImage.checkOrientation(1830, 1230, stream(grey));
		assertEquals(Color.WHITE, color(print, 1530, 615));
	}

	@Test
	void thePhotoIsComposedOnABackgroundThatIsBigEnough() throws Exception {
		BufferedImage print = CImage.backgroundImage(1830, 1230, stream(filled(2000, 1500, Color.GREEN)), stream(portrait()));
		assertEquals(Color.GREEN, color(print, 40, 615));
		assertEquals(Color.RED, color(print, 1530, 615));

		print = CImage.backgroundImage(1830, 1230, stream(filled(1000, 1500, Color.GREEN)), stream(portrait()));
		assertEquals(Color.BLACK, color(print, 40, 615));
	}

	private static BufferedImage portrait() {
		BufferedImage image = filled(600, 800, Color.BLUE);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.RED);
		g.fillRect(0, 0, 600, 400);
		g.dispose();
		return image;
	}

	private static BufferedImage filled(int width, int height, Color color) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, width, height);
		g.dispose();
		return image;
	}

	private FileInputStream stream(BufferedImage image) throws Exception {
		File file = File.createTempFile("image", ".png", dir.toFile());
		ImageIO.write(image, "png", file);
		return new FileInputStream(file);
	}

	private static Color color(BufferedImage image, int x, int y) {
		return new Color(image.getRGB(x, y));
	}
}
