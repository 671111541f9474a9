package unnamed;

import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A board drawn as a grid of squares with a cursor on one of them. FIRE, or a tap on a square,
 * hands that square to the attached midlet as a move.
 */
public abstract class BoardCanvas extends Board {

	/** Pixels between two squares. */
	public final int cellGap = 1;

	public final int cellWidth;

	public final int cellHeight;

	/** The top left corner of the squares. */
	public final int originX;

	public final int originY;

	public final Color darkSquareColor = Color.GRAY;

	public int cursorRow = -1;

	public int cursorCol = -1;

	public BoardCanvas(final CommandListener listener, final int rows, final int columns, final boolean autoKeys) {
		super(rows, columns, autoKeys);

		setCommandListener(listener);

		// Square cells, as large as the canvas allows, with the board in its centre.
		final int pitch = Math.min((getWidth() + cellGap) / columns, (getHeight() + cellGap) / rows);
		cellWidth = pitch - cellGap;
		cellHeight = pitch - cellGap;
		originX = (getWidth() - columns * pitch + cellGap) / 2;
		originY = (getHeight() - rows * pitch + cellGap) / 2;
	}

	public Color getLightSquareColor() {
		return Color.WHITE;
	}

	/**
	 * Fills a square in the dark colour where row + column is odd, else in the light one.
	 */
	public final void paintSquare(final Graphics g, final int row, final int col, final int left, final int top,
			final int width, final int height) {
		g.setColor((((row + col) & 1) == 1 ? darkSquareColor : getLightSquareColor()).rgb);
		g.fillRect(left, top, width, height);
	}

	/**
	 * Paints one square with the value it holds.
	 */
	public abstract void paintBoard(Graphics g, int row, int col, short val, int left, int top, int width, int height);

	public void paintContent(final Graphics g) {
		final int pitchX = cellWidth + cellGap;
		final int pitchY = cellHeight + cellGap;
		final String status = this.status;

		// The display shows the next screen a little later than it is asked to: till then a
		// released board stays on it, and must not be painted.
		if (midlet == null) {
			return;
		}

		g.setColor(Color.BLACK.rgb);
		g.fillRect(0, 0, getWidth(), getHeight());
		for (int row = 0; row < rows; row++) {
			for (int col = 0; col < columns; col++) {
				paintBoard(g, row, col, cells[row][col], originX + col * pitchX, originY + row * pitchY, cellWidth, cellHeight);
			}
		}

		if (cursorRow >= 0 && cursorCol >= 0) {
			// Inside the square's edge, where a selection outline may be.
			g.setColor(Color.RED.rgb);
			g.drawRect(originX + cursorCol * pitchX + 2, originY + cursorRow * pitchY + 2, cellWidth - 5, cellHeight - 5);
			g.drawRect(originX + cursorCol * pitchX + 3, originY + cursorRow * pitchY + 3, cellWidth - 7, cellHeight - 7);
		}

		if (status != null) {
			final Font font = g.getFont();
			final int width = font.stringWidth(status) + 4;
			final int height = font.getHeight() + 4;
			final int left = (getWidth() - width) / 2;
			final int top = (getHeight() - height) / 2;
			g.setColor(Color.WHITE.rgb);
			g.fillRect(left, top, width, height);
			g.setColor(Color.BLACK.rgb);
			g.drawRect(left, top, width - 1, height - 1);
			g.drawString(status, left + 2, top + 2, Graphics.TOP | Graphics.LEFT);
		}
	}

	public final void setCursor(final int row, final int col) {
		cursorRow = row;
		cursorCol = col;
		refresh();
	}

	public final void selectSquare(final int row, final int col) {
		setCursor(row, col);
	}

	/**
	 * Called once the player's move is on the board.
	 */
	public final void finishMove() {
		reset();
	}

	// -- Input --

	public void keyPressed(final int keyCode) {
		super.keyPressed(keyCode);
		onAction(getGameAction(keyCode), false);
	}

	public void keyRepeated(final int keyCode) {
		onAction(getGameAction(keyCode), true);
	}

	private void onAction(final int action, final boolean isRepeated) {
		switch (action) {
			case LEFT:
				onLeft(isRepeated);
				break;

			case RIGHT:
				onRight(isRepeated);
				break;

			case UP:
				onUp(isRepeated);
				break;

			case DOWN:
				onDown(isRepeated);
				break;
		}
	}

	/**
	 * Hooks for a pressed or held direction key. The cursor itself moves when the key is
	 * released, so these leave it where it is.
	 */
	public void onLeft(final boolean isRepeated) {
	}

	public void onRight(final boolean isRepeated) {
	}

	public void onUp(final boolean isRepeated) {
	}

	public void onDown(final boolean isRepeated) {
	}

	public void keyReleased(final int keyCode) {
		super.keyReleased(keyCode);
		if (getGameAction(keyCode) == FIRE) {
			moveAt(cursorRow, cursorCol);
		}
	}

	/**
	 * A tap on a square does what FIRE does there.
	 */
	public void pointerPressed(final int x, final int y) {
		if (x < originX || y < originY) {
			return;
		}
		final int row = (y - originY) / (cellHeight + cellGap);
		final int col = (x - originX) / (cellWidth + cellGap);
		if (row < rows && col < columns) {
			setCursor(row, col);
			moveAt(row, col);
		}
	}

	private void moveAt(final int row, final int col) {
		if (row >= 0 && col >= 0 && midlet != null) {
			midlet.onMove(new Cell(this, row, col, getCell(row, col)));
		}
	}

}
