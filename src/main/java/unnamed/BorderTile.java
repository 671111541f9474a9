package unnamed;

public final class BorderTile extends CheckerRenderer {

	public BorderTile(final int width, final int height, final boolean king) {
		// Passes Color.BLACK to CheckerRenderer for the piece.
		super(width, height, Color.BLACK, king);
	}

}
