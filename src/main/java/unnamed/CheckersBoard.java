/*
 * Models a checkers position as a grid of shorts: 2 and 10 are the pawn and king of the side
 * moving towards higher rows, -2 and -10 those of the side moving towards row 0, and 0 is empty.
 * getMoveFlags classifies one step or jump. getForwardJumps and getBackwardJumps collect the legal
 * moves of one side into a cached Vector. evaluateJump scores each move by applying it in place,
 * measuring boardScore, chaining the best follow-up capture and restoring the touched rows.
 * applyMove performs a move, its capture, any promotion and its chained follow-ups.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public final class CheckersBoard {

	private static final int[] centreWeightsOdd = {
			0,   162, 0,   160, 0,   161, 0,   164
	};

	private static final int[] centreWeightsEven = {
			145, 0,   141, 0,   140, 0,   143, 0
	};

	private static final int[] edgeWeightsOdd = {
			0,   123, 0,   120, 0,   121, 0,   126
	};

	private static final int[] edgeWeightsEven = {
			107, 0,   101, 0,   100, 0,   104, 0
	};

	private static final int[] sideWeightsOdd = {
			0,   50,  0,   41,  0,   44,  0,   56
	};

	private static final int[] sideWeightsEven = {
			50,  0,   36,  0,   31,  0,   42,  0
	};

	private static final int[] cornerWeightsOdd = {
			0,   36,  0,   22,  0,   28,  0,   44
	};

	private static final int[] cornerWeightsEven = {
			41,  0,   22,  0,   14,  0,   31,  0
	};

	/**
	 * Board row r uses squareWeights[r], so boardScore handles at most 8 rows and 8 columns. In
	 * every row the nonzero weights sit only on squares where row plus column is odd.
	 */
	private static final int[][] squareWeights = {
			centreWeightsOdd, centreWeightsEven,
			edgeWeightsOdd, edgeWeightsEven,
			sideWeightsOdd, sideWeightsEven,
			cornerWeightsOdd, cornerWeightsEven
	};

	/**
	 * applyMove and evaluateJump change this array in place.
	 */
	public short[][] board;

	/**
	 * Each list is filled on first request and returned unchanged afterwards until it is set back
	 * to null.
	 */
	public Vector forwardJumps, backwardJumps;

	public CheckersBoard(final short[][] board) {
		super();

		this.board = board;
	}

	private int rowCount() {
		return board.length;
	}

	private int columnCount() {
		return board[0].length;
	}

	/**
	 * Returns the flags of a move, or zero if it is not possible: 3 marks a legal
	 * move, 4 a piece of the side moving towards higher rows, 16 a capture, 32 a
	 * move to a higher column and 64 a move to a higher row.
	 */
	public final int getMoveFlags(final int x1, final int y1, final int x2, final int y2) {
		// x is a row index and y a column index.
		final int rows = rowCount(), columns = columnCount();
		// Any square off the board gives 0, so callers can probe targets two squares away without
		// their own bounds checks.
		if (x1 < 0 || y1 < 0 || x1 >= rows || y1 >= columns || x2 < 0 || y2 < 0 || x2 >= rows || y2 >= columns) {
			return 0;
		}

		int flags = 0;
		final short p1 = board[x1][y1];
		final short p2 = board[x2][y2];
		final int dX = x2 - x1;
		final int dY = y2 - y1;

		// An occupied target also gives 0. Each king case tests its extra direction first and then
		// falls through to its side's pawn case, which handles the pawn direction.
		if (p2 == 0) {
			switch (p1) {
				case -10: // King of the side moving towards row 0
					if (dX == 1) {
						flags = 64;

						if (dY == -1) {
							return 67;
						}
						if (dY == 1) {
							return 99;
						}
					}
					if (dX == 2) {
						flags = 80;
						final int middleX = x1 + 1;
						// middleY stays -1 unless dY is -2 or 2; -1 marks a sideways distance that
						// is not a jump.
						int middleY = -1;

						if (dY == -2) {
							middleY = y1 - 1;
						}
						else if (dY == 2) {
							middleY = y1 + 1;
							flags = 112;
						}

						final short p3;
						if (middleY >= 0 && ((p3 = board[middleX][middleY]) == 2 || p3 == 10)) {
							return flags | 3;
						}
					}
					// Don't break

				case -2: { // Pawn moving towards row 0
					if (dX == -1) {
						if (dY == -1) {
							break;
						}
						if (dY == 1) {
							return flags | 3 | 32;
						}
					}
					// When a king test failed, flags such as 64 or 80 carry over, so this returns
					// a nonzero value without the low bits. Callers reject that by testing flags &
					// 3.
					if (dX != -2) {
						return flags;
					}
					flags |= 16;
					final int middleX = x1 - 1;
					int middleY = -1;

					if (dY == -2) {
						middleY = y1 - 1;
					}
					else if (dY == 2) {
						middleY = y1 + 1;
						flags |= 32;
					}

					final short p3;
					// Only an enemy piece (2 or 10) in the middle square makes the jump legal;
					// otherwise the returned flags lack bits 3.
					if (middleY < 0 || (p3 = board[middleX][middleY]) != 2 && p3 != 10) {
						return flags;
					}
					break;
				}

				case 10: // King of the side moving towards higher rows
					flags = 4;
					if (dX == -1) {
						if (dY == -1) {
							return 7;
						}
						if (dY == 1) {
							return 39;
						}
					}
					if (dX == -2) {
						flags = 20;
						final int middleX = x1 - 1;
						int middleY = -1;

						if (dY == -2) {
							middleY = y1 - 1;
						}
						else if (dY == 2) {
							middleY = y1 + 1;
							flags = 52;
						}

						final short p3;
						if (middleY >= 0 && ((p3 = board[middleX][middleY]) == -2 || p3 == -10)) {
							return flags | 3;
						}
					}
					// Don't break

				case 2: // Pawn moving towards higher rows
					flags |= 4;
					if (dX == 1) {
						flags |= 64;

						if (dY == -1) {
							break;
						}
						if (dY == 1) {
							return flags | 3 | 32;
						}
					}
					// For example, a 2 at (2,1) stepping to (3,2) gives 4 | 64 | 32 | 3 = 103.
					// Jumping to (4,3) over a -2 at (3,2) gives 4 | 64 | 16 | 32 | 3 = 119.
					if (dX == 2) {
						flags = flags | 16 | 64;
						final int middleX = x1 + 1;
						int middleY = -1;

						if (dY == -2) {
							middleY = y1 - 1;
						}
						else if (dY == 2) {
							middleY = y1 + 1;

							flags |= 32;
						}

						final short p3;
						if (middleY >= 0 && ((p3 = board[middleX][middleY]) == -2 || p3 == -10)) {
							return flags | 3;
						}
					}
					return flags;

				default:
					return flags;
			}

			// Reached by a break in a pawn case, after a step to a lower column or a confirmed
			// jump, and marks the move legal. For example, a -2 stepping from (5,2) to (4,1)
			// returns 3.
			flags |= 3;
		}

		return flags;
	}

	/**
	 * Collects moves for pieces 2 and 10, single steps as well as jumps. Through the fall-through
	 * a 10 tries all eight targets, while a 2 tries only the four towards higher rows. Each move
	 * is scored before the list is cached.
	 */
	public final Vector getForwardJumps() {
		final int rows = rowCount(), columns = columnCount();
		if (forwardJumps != null) {
			return forwardJumps;
		}
		final Vector result = new Vector();

		for (int x1 = 0; x1 < rows; x1++) {
			for (int y1 = 0; y1 < columns; y1++) {
				switch (board[x1][y1]) {
					case 10:
						addJump(result, x1, y1, x1 - 1, y1 - 1);
						addJump(result, x1, y1, x1 - 1, y1 + 1);
						addJump(result, x1, y1, x1 - 2, y1 - 2);
						addJump(result, x1, y1, x1 - 2, y1 + 2);
						// Don't break

					case 2:
						addJump(result, x1, y1, x1 + 1, y1 - 1);
						addJump(result, x1, y1, x1 + 1, y1 + 1);
						addJump(result, x1, y1, x1 + 2, y1 - 2);
						addJump(result, x1, y1, x1 + 2, y1 + 2);
						break;
				}
			}
		}

		for (final Enumeration e = result.elements(); e.hasMoreElements();) {
			evaluateJump((Move) e.nextElement());
		}

		forwardJumps = result;
		return result;
	}

	/**
	 * Mirrors getForwardJumps for pieces -2 and -10, whose pawns move towards row 0.
	 */
	public final Vector getBackwardJumps() {
		final int rows = rowCount(), columns = columnCount();
		int y1, x1;
		if (backwardJumps != null) {
			return backwardJumps;
		}

		final Vector result = new Vector();

		for (x1 = 0; x1 < rows; x1++) {
			for (y1 = 0; y1 < columns; y1++) {
				switch (board[x1][y1]) {
					case -10:
						addJump(result, x1, y1, x1 + 1, y1 - 1);
						addJump(result, x1, y1, x1 + 1, y1 + 1);
						addJump(result, x1, y1, x1 + 2, y1 - 2);
						addJump(result, x1, y1, x1 + 2, y1 + 2);
						// Don't break

					case -2:
						addJump(result, x1, y1, x1 - 1, y1 - 1);
						addJump(result, x1, y1, x1 - 1, y1 + 1);
						addJump(result, x1, y1, x1 - 2, y1 - 2);
						addJump(result, x1, y1, x1 - 2, y1 + 2);
						break;
				}
			}
		}

		for (final Enumeration e = result.elements(); e.hasMoreElements();) {
			evaluateJump((Move) e.nextElement());
		}

		backwardJumps = result;
		return result;
	}

	/**
	 * With a null list the move is only built and returned, which evaluateJump uses for follow-up
	 * captures. An illegal move gives null.
	 */
	private Move addJump(final Vector jumps, final int x1, final int y1, final int x2, final int y2) {
		int flags;
		if (((flags = getMoveFlags(x1, y1, x2, y2)) & 3) != 0) {
			final Move jump = new Move();
			jump.piece = board[x1][y1];

			jump.fromRow = x1;
			jump.fromCol = y1;
			jump.toRow = x2;
			jump.toCol = y2;

			jump.flags = flags;
			if (jumps != null) {
				jumps.addElement(jump);
			}

			return jump;
		}

		return null;
	}

	/**
	 * Scores a move and, for a capture, picks the best follow-up capture as its next move.
	 */
	private void evaluateJump(final Move jump) {
		if (jump == null) {
			return;
		}

		final int rows = rowCount(), columns = columnCount();
		final int endX = jump.toRow, endY = jump.toCol;
		final int flags = jump.flags;
		final short startPiece = board[jump.fromRow][jump.fromCol], endPiece;
		short[][] backupBoard;

		// Only the rows from the start to the end of the move are backed up, since neither a step
		// nor a jump changes anything outside them.
		backupBoard = new short[rows][columns];

		Move firstJump = null, secondJump = null, thirdJump = null, fourthJump = null, bestJump = null;

		final int startRow = jump.fromRow, endRow = jump.toRow;

		final int startScore = boardScore();

		copyRows(board, backupBoard, startRow, endRow);

		applyMove(jump);
		endPiece = board[jump.toRow][jump.toCol];

		// gain is the change in boardScore; it is positive when the move favours the side with
		// positive pieces.
		jump.gain = boardScore() - startScore;
		jump.total = jump.gain;

		// A promotion changes the piece, so the chain stops there. Only a capture by an unchanged
		// piece looks for more captures from its landing square.
		final boolean extendedWithSamePiece = (flags & 16) == 16 && startPiece == endPiece;

		if (extendedWithSamePiece) {
			switch (endPiece) {
				case -10:
					thirdJump = addJump(null, endX, endY, endX + 2, endY - 2);
					fourthJump = addJump(null, endX, endY, endX + 2, endY + 2);
					// Don't break

				case -2:
					firstJump = addJump(null, endX, endY, endX - 2, endY - 2);
					secondJump = addJump(null, endX, endY, endX - 2, endY + 2);
					break;

				case 10:
					firstJump = addJump(null, endX, endY, endX - 2, endY - 2);
					secondJump = addJump(null, endX, endY, endX - 2, endY + 2);
					// Don't break

				case 2:
					thirdJump = addJump(null, endX, endY, endX + 2, endY - 2);
					fourthJump = addJump(null, endX, endY, endX + 2, endY + 2);
					break;
			}

			// The first candidate is always taken. A later one replaces it only with a strictly
			// better total, so ties keep the earlier one. Multiplying by endPiece makes a lower total
			// the better one for the side moving towards row 0.
			Move jump2 = firstJump;

			if (jump2 != null) {
				// Each recursive call applies and then restores its own move, so on return the
				// board is back to the state just after jump.
				evaluateJump(jump2);

				jump.depth = Math.max(jump.depth, jump2.depth + 1);
				jump.total += jump2.total;
				bestJump = jump2;
			}

			jump2 = secondJump;

			if (jump2 != null) {
				evaluateJump(jump2);

				if (bestJump == null || bestJump.total * endPiece < jump2.total * endPiece) {
					jump.depth = jump2.depth + 1;
					jump.total = jump.gain + jump2.total;
					bestJump = jump2;
				}
			}

			jump2 = thirdJump;

			if (jump2 != null) {
				evaluateJump(jump2);

				if (bestJump == null || bestJump.total * endPiece < jump2.total * endPiece) {
					jump.depth = jump2.depth + 1;
					jump.total = jump.gain + jump2.total;
					bestJump = jump2;
				}
			}

			jump2 = fourthJump;

			if (jump2 != null) {
				evaluateJump(jump2);

				if (bestJump == null || bestJump.total * endPiece < jump2.total * endPiece) {
					jump.depth = jump2.depth + 1;
					jump.total = jump.gain + jump2.total;
					bestJump = jump2;
				}
			}

			jump.next = bestJump;
		}

		// Undoes this move's changes, leaving board as it was before evaluateJump.
		copyRows(backupBoard, board, startRow, endRow);
	}

	/**
	 * Returns false for null or an illegal move. Otherwise it also applies the chained next move
	 * and returns true.
	 */
	public final boolean applyMove(final Move move) {
		if (move == null) {
			return false;
		}

		final int flags;
		if (((flags = move.flags) & 3) == 0) {
			return false;
		}

		final short startPiece = board[move.fromRow][move.fromCol], endPiece;

		// A 2 promotes to 10 on the last row and a -2 to -10 on row 0; flag 4 tells the two sides
		// apart.
		if ((flags & 4) == 4 && startPiece == 2 && move.toRow == rowCount() - 1) {
			endPiece = 10;
		}
		else if ((flags & 4) == 0 && startPiece == -2 && move.toRow == 0) {
			endPiece = -10;
		}
		else {
			endPiece = startPiece;
		}

		board[move.fromRow][move.fromCol] = 0;
		board[move.toRow][move.toCol] = endPiece;

		// The captured square is one row towards the target (flag 64 means higher) and one column
		// towards it (flag 32 means higher). With flags 119 from (2,1), it is (3,2).
		if ((flags & 16) == 16) {
			int x2 = move.fromRow;
			int y2;

			if ((flags & 64) == 64) {
				x2++;
				if ((flags & 32) == 32) {
					y2 = move.fromCol + 1;
				}
				else {
					y2 = move.fromCol - 1;
				}
			}
			else {
				x2--;
				if ((flags & 32) == 32) {
					y2 = move.fromCol + 1;
				}
				else {
					y2 = move.fromCol - 1;
				}
			}
			board[x2][y2] = 0;
		}

		applyMove(move.next);

		return true;
	}

	private static void copyRows(final short[][] source, final short[][] dest, final int startRow, final int endRow) {
		// Both bounds are inclusive, so a jump copies three rows and a step copies two.
		final int firstRow = Math.min(startRow, endRow), lastRow = Math.max(startRow, endRow);
		for (int row = firstRow; row <= lastRow; row++) {
			System.arraycopy(source[row], 0, dest[row], 0, source[row].length);
		}
	}

	private int boardScore() {
		int total = 0;

		final int rows = rowCount(), columns = columnCount();

		for (int row = 0; row < rows; row++) {
			for (int j = 0; j < columns; j++) {
				// Pieces of the row-0 side are negative and lower the total. For example, a 2 at
				// row 0 column 1 adds 162 × 2 = 324.
				total += squareWeights[row][j] * board[row][j];
			}
		}

		return total;
	}

}
