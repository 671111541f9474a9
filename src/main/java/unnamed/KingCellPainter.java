package unnamed;

public final class KingCellPainter extends CheckerRenderer {

	public KingCellPainter(final int width, final int height, final boolean king) {
		// A white piece, with a cross when it is a king.
		super(width, height, Color.WHITE, king);
	}

}
