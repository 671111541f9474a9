package unnamed;

public final class BorderTile extends ColourTile {

	public BorderTile(final int width, final int height, final boolean createImage) {
		// Passes Color.BLACK to ColourTile for the border.
		super(width, height, Color.BLACK, createImage);
	}

}
