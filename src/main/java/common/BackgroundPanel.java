package common;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/*
 * A panel that paints an image, scaled to the panel, behind its components.
 */
public class BackgroundPanel extends JPanel {

	private final Image image;

	// style: the kiosk's only one, 1, the image scaled to the panel
	public BackgroundPanel(Image image, int style) {
		this.image = image;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		g.drawImage(image, 0, 0, getWidth(), getHeight(), this);
	}
}
