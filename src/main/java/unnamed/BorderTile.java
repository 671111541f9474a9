package unnamed;

public final class BorderTile extends CheckerRenderer {

	public BorderTile(final int width, final int height, final boolean createImage) {
		// Passes Color.BLACK to CheckerRenderer for the piece.
		super(width, height, Color.BLACK, createImage);
	}

}
