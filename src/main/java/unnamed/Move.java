package unnamed;

/**
 * A move of one piece; a capture may go on with the next one.
 */
public final class Move {

	public short piece;

	public int fromRow;

	public int fromCol;

	public int toRow;

	public int toCol;

	/** The flags of CheckersBoard.getMoveFlags. */
	public int flags;

	/** The change of the board's score made by this step alone. */
	public int gain;

	/** The value of this step with its best follow-up jumps. */
	public int total;

	/** The number of follow-up jumps. */
	public int depth;

	public Move next;

}
