package unnamed;

import net.sf.pridara.midlet.game.BoardGameMidlet;

/**
 * A game screen over a grid of cells.
 */
public abstract class Board extends KeyStateScreen {

	public final int rows;

	public final int columns;

	/** cells[row][col] holds the value of each square. */
	public final short[][] cells;

	/** Shown on the board while it is not null. */
	public String status;

	/** The midlet that gets the player's moves. */
	public BoardGameMidlet midlet;

	public Board(final int rows, final int columns, final boolean autoKeys) {
		super(autoKeys);

		this.rows = rows;
		this.columns = columns;
		cells = new short[rows][columns];
	}

	public final void setCell(final int row, final int col, final short value) {
		cells[row][col] = value;
	}

	public final short getCell(final int row, final int col) {
		return cells[row][col];
	}

	public final void clear() {
		for (int row = 0; row < rows; row++) {
			for (int col = 0; col < columns; col++) {
				cells[row][col] = 0;
			}
		}
		reset();
	}

	public final void setStatus(final String status) {
		this.status = status;
		refresh();
	}

	public final void attach(final BoardGameMidlet midlet) {
		this.midlet = midlet;
	}

	public final void detach(final BoardGameMidlet midlet) {
		release();
	}

	/**
	 * Called when the midlet pauses; nothing on the board runs by itself.
	 */
	public void pause() {
	}

	public void resume() {
		refresh();
	}

	/**
	 * Drops whatever was worked out from the cells, after they have changed.
	 */
	public void reset() {
		refresh();
	}

	/**
	 * Lets go of the midlet; the board is not used again.
	 */
	public void release() {
		midlet = null;
	}

	/**
	 * @return 1 for a won game, 0 for a tie, -1 while undecided.
	 */
	public short getGameResult() {
		return -1;
	}

}
