package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws a rectangular area of the screen from a cached image.
 */
public abstract class Tile {

	// -- Fields --

	/**
	 * The width of this tile.
	 */
	public int width;

	/**
	 * The height of this tile.
	 */
	public int height;

	/**
	 * A cache for this tile's image.
	 */
	private Image cachedImage;

	// -- Initialisation --

	/**
	 * Constructor.
	 */
	public Tile(final int width, final int height, final boolean createImage) {
		this.width = width;
		this.height = height;

		// With createImage the image is built here with a white background. Subclass fields are
		// not yet assigned when an overridden fillBackground() runs.
		if (createImage) {
			getImage();
		}
	}

	// -- Display Representation --

	public final Image getImage() {
		return getImage(Color.WHITE.rgb);
	}

	/**
	 * bgColour applies only when the image is created, and only to mutable images. If an
	 * IOException occurs, null is returned.
	 */
	public final Image getImage(final int bgColour) {
		if (cachedImage == null) {
			try {
				cachedImage = createImage();
				if (cachedImage.isMutable()) {
					fillBackground(cachedImage.getGraphics(), width, height, bgColour);
				}
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}

		return cachedImage;
	}

	public final Image createImage() throws IOException {
		return Image.createImage(width, height);
	}

	public final void clearImage() {
		cachedImage = null;
	}

	public void fillBackground(final Graphics g, final int width, final int height, final int bgColour) {
		g.setColor(bgColour);
		g.fillRect(0, 0, width, height);
	}

	public final void draw(final Graphics g, final int x, final int y, final int bgColour) {
		// The cache is dropped so each draw refills with bgColour. The image is drawn centred, so
		// x,y is the top-left corner: a width of 10 draws centred at x + 5.
		clearImage();
		g.drawImage(getImage(bgColour), x + (width >> 1), y + (height >> 1), Graphics.HCENTER | Graphics.VCENTER);
	}

	public final void draw(final Graphics g, final int x, final int y, final Color bgColour) {
		draw(g, x, y, bgColour.rgb);
	}

}
