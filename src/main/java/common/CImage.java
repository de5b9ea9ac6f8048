/*
 * Builds print-ready images of a fixed pixel size. A photo is turned so its long side lies along
 * the print's long side, scaled to fit inside the print with its aspect ratio kept, and centred on
 * a canvas. backgroundImage and checkOrientation follow that same path, and backgroundImage first
 * paints a background cropped from a second image. Both call rotateImage, then resize, which asks
 * getFitWithinDimensions for the target size.
 */
package common;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

public class CImage {

	/**
	 * The canvas is TYPE_INT_RGB, so any area left uncovered stays black, and after an IOException
	 * the canvas is still returned with whatever was already drawn.
	 */
	public static BufferedImage backgroundImage(int printWidth, int printHeight, FileInputStream backgroundFile,
			FileInputStream imageFile) {
		
		BufferedImage baseImage = new BufferedImage(printWidth, printHeight, BufferedImage.TYPE_INT_RGB);
		
		try {
			Graphics2D g = baseImage.createGraphics();
			
			BufferedImage background = ImageIO.read(new BufferedInputStream(backgroundFile));
			
			// The background is cropped from its top-left corner, not scaled, and one smaller than
			// the print is skipped with only a log line.
			if (background.getWidth() >= printWidth && background.getHeight() >= printHeight) {
				BufferedImage subbg = background.getSubimage(0, 0, printWidth, printHeight);
				g.drawImage(subbg, 0, 0, null);
			}else{
				CLog.log("Background is not big enough to use with this print size");
			}
			
			BufferedImage image = ImageIO.read(new BufferedInputStream(imageFile));
			
			int imageWidth = image.getWidth();
			int imageHeight = image.getHeight();
			
			BufferedImage newImage;
			
			// A square print takes the else branch, so there a landscape photo is turned; a square
			// photo is never turned. Example: a 1800x1200 print and a 3000x4000 photo give a
			// 4000x3000 rotation, scaled to 1600x1200.
			if (printWidth > printHeight) {
				if (imageHeight > imageWidth) {
					newImage = rotateImage(image, 90);
					newImage = resize(newImage, printWidth, printHeight);
				}else{
					newImage = resize(image, printWidth, printHeight);
					
				}
			}else{
				if (imageWidth > imageHeight) {
					newImage = rotateImage(image, 90);
					newImage = resize(newImage, printWidth, printHeight);
				}else{
					newImage = resize(image, printWidth, printHeight);
				}				
			}
			
			int startposx = 0;
			int startposy = 0;
			
			// Continuing the example, startposx = (1800 - 1600) / 2 = 100 and startposy stays 0,
			// leaving 100-pixel black bars at left and right.
			if (newImage.getWidth() != printWidth) {
				startposx = (printWidth - newImage.getWidth()) / 2;
			}

			if (newImage.getHeight() != printHeight) {
				startposy = (printHeight - newImage.getHeight()) / 2;
			}

				g.drawImage(newImage, startposx, startposy, null);
			
		} catch (IOException ex) {
			CLog.logStackTrace(ex);
		}

		return baseImage;
	}
	
	public static BufferedImage checkOrientation(int printWidth, int printHeight, FileInputStream imageFile) {
		
		BufferedImage baseImage = new BufferedImage(printWidth, printHeight, BufferedImage.TYPE_INT_RGB);
		
		try {
			Graphics2D g = baseImage.createGraphics();
					
			BufferedImage image = ImageIO.read(new BufferedInputStream(imageFile));
			
			int imageWidth = image.getWidth();
			int imageHeight = image.getHeight();
			
			BufferedImage newImage;
			
			if (printWidth > printHeight) {
				if (imageHeight > imageWidth) {
					newImage = rotateImage(image, 90);
					newImage = resize(newImage, printWidth, printHeight);
				}else{
					newImage = resize(image, printWidth, printHeight);
					
				}
			}else{
				if (imageWidth > imageHeight) {
					newImage = rotateImage(image, 90);
					newImage = resize(newImage, printWidth, printHeight);
				}else{
					newImage = resize(image, printWidth, printHeight);
				}				
			}
			
			int startposx = 0;
			int startposy = 0;
			
			if (newImage.getWidth() != printWidth) {
				startposx = (printWidth - newImage.getWidth()) / 2;
			}

			if (newImage.getHeight() != printHeight) {
				startposy = (printHeight - newImage.getHeight()) / 2;
			}

				g.drawImage(newImage, startposx, startposy, null);
			
		} catch (IOException ex) {
			CLog.logStackTrace(ex);
		}

		return baseImage;
	}

	/**
	 * The result keeps the source ratio and fits inside newW by newH, so one side may come out
	 * smaller than asked.
	 */
	public static BufferedImage resize(BufferedImage img, int newW, int newH) {

		int dims[] = getFitWithinDimensions(newW, newH, img.getWidth(), img.getHeight());

		Image tmp = img.getScaledInstance(dims[0], dims[1], Image.SCALE_SMOOTH);
		BufferedImage dimg = new BufferedImage(dims[0], dims[1], BufferedImage.TYPE_INT_ARGB);

		Graphics2D g2d = dimg.createGraphics();
		g2d.drawImage(tmp, 0, 0, null);
		g2d.dispose();

		return dimg;
	}

	/**
	 * The canvas swaps width and height except at 180. At 90 the rotation maps (x, y) to (-y, x),
	 * so drawing the source at y = -(source height) lands it inside the canvas; at 270 it maps (x,
	 * y) to (y, -x), so the draw shifts left by the source width instead. A failure is logged and
	 * returns null.
	 */
	public static BufferedImage rotateImage(BufferedImage img, int angle) throws IOException{
		try {
			Image rimg;
			// a custom type, as some PNGs decode to, can't make a new image
			int type = img.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_ARGB : img.getType();
			if (angle == 180) {
				rimg = new BufferedImage(img.getWidth(), img.getHeight(), type);
			} else {
				rimg = new BufferedImage(img.getHeight(), img.getWidth(), type);
			}
			
			Graphics2D g2d = (Graphics2D) rimg.getGraphics();
			g2d.rotate(Math.toRadians(angle));
			if (angle == 270) {
				g2d.drawImage(img, -rimg.getHeight(null), 0, null);
			} else {
				g2d.drawImage(img, 0, -rimg.getWidth(null), null);
			}
			g2d.dispose();
			img.flush();
			return (BufferedImage)rimg;
		} catch (Exception e) {
			CLog.log("Error rotating file...");
			CLog.log(e.toString());
			CLog.logStackTrace(e);
			return null;
		}

	}

	/**
	 * Compares aspect ratios to find the limiting side, then derives the other from the source
	 * ratio, truncated. Example: 4000x3000 into 1800x1200 has ratio 1.33, not above 1.5, so height
	 * 1200 and width 1600.
	 */
	public static int[] getFitWithinDimensions(int maxwidth, int maxheight, int originalwidth, int originalheight) {

		int newwidth;
		int newheight;
		int dims[] = new int[2];

		double imgratio = (double)originalwidth / (double) originalheight;
		double maxratio = (double)maxwidth / (double) maxheight;
		if (imgratio > maxratio) {
			newwidth = maxwidth;
			newheight = (int) ((double) originalheight / (double) originalwidth * (double) newwidth);
		} else {
			newheight = maxheight;
			newwidth = (int) ((double) originalwidth / (double)originalheight * (double)newheight);
		}

		dims[0] = newwidth;
		dims[1] = newheight;

		return dims;

	}

	
	/**
	 * Unknown names get the same values as "4x6", and a null name throws NullPointerException from
	 * the string switch.
	 */
	public static TEPMedia getMediaFromName(String name){
		TEPMedia media = new TEPMedia();
		switch (name) {
		case "5x7":
			media.set(7.1, 5.1, 300);
			break;
		case "6x8":
			media.set(8.1, 6.1, 300);
			break;
		case "8x10":
			media.set(10.1, 8.1, 300);
			break;
		case "4x6":
		default:
			media.set(6.1, 4.1, 300);
			break;
		}
		
		return media;
	}
}
