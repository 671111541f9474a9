/*
 * Runs a checkers game on a persistent board-game midlet: it builds the CheckersCanvas board and
 * the rules screen, turns board taps into moves, chooses computer moves and maps the board's
 * outcome to a winner. The two sides are told apart by gameState: 1 uses getUpperMoves and pieces
 * 2 and 10, and 2 uses getLowerMoves and pieces -2 and -10. A tap either selects a start square,
 * kept in the board's selectedRow and selectedCol fields, or completes a move that is tried on the
 * board; after a successful move the turn toggles and playTurn may run the computer side. The
 * easy, medium and hard move methods play from getUpperMoves, trying capture moves (flag bit 0x10)
 * before all moves.
 */
package net.sf.pridara.game;

import java.util.Enumeration;
import java.util.Vector;

import net.sf.pridara.midlet.game.PersistentBoardGameMidlet;

import unnamed.Board;
import unnamed.Cell;
import unnamed.CheckersCanvas;
import unnamed.InstructionsScreen;
import unnamed.Move;

public class Checkers extends PersistentBoardGameMidlet {
	
	/**
	 * The board is a CheckersCanvas given this midlet, and getCheckersGame and applyMove cast the
	 * board back to that type.
	 */
	@Override
	public final Board createGameScreen() {
		return new CheckersCanvas(this);
	}
	
	public final CheckersCanvas getCheckersGame() {
		return (CheckersCanvas) getGameScreen();		
	}
	
	/**
	 * Takes the base class's screen and sets on it the rules text, built in a StringBuffer with
	 * blank lines between paragraphs.
	 */
	@Override
	public final InstructionsScreen createInstructionsScreen() {
		InstructionsScreen screen = super.createInstructionsScreen();
		StringBuffer text = new StringBuffer();
		text.append("Checkers\n");
		text.append('\n');
		
		text.append('\n');
		text.append("Use your 12 pieces to remove those of your opponent by hopping over an opponents piece diagonally to the free space behind it.\n");
		text.append("Black always moves first, and then players move alternately.");
		text.append(" The first player to be unable to hop in his turn loses the game.");
		
		text.append('\n');
		text.append('\n');
		text.append("If you can capture, you must do so, rather than make a non-capturing hop, and a capturing piece must keep on capturing until no longer able to do so.");
		
		text.append('\n');
		text.append('\n');
		text.append("When your one of your pieces reaches the farthest row, it becomes a king.");
		text.append(" A king can hop backward as well as forward.\n");
		text.append("On reaching the king row, a single man must stop there for at least one turn.\n");
		text.append("If he arrives by a capture, he may not continue capturing, as a king, in the same turn.");

		text.append('\n');
		text.append('\n');
		text.append("Programmed for J2ME by Sam Example, 2006.");

		screen.setText(text.toString());
		return screen;
	}
	
	/**
	 * Handles one tap; two taps make a move, the first choosing a start square and the second a
	 * target, with forced captures narrowing both.
	 */
	@Override
	public final void applyMove(Cell cell) {
		CheckersCanvas board = (CheckersCanvas) cell.owner;
		int row = cell.row;
		int col = cell.col;
		byte state = gameState;
		
		short piece = board.getCell(row, col);
		// The selection is read once here, so the tap that makes a first selection does not also
		// enter the end-square block, which tests these saved values and not the fields just set.
		int selRow = board.selectedRow;
		int selCol = board.selectedCol;
		
		Vector uniqueMoves = null;
		Vector duplicateMoves = null;
		Vector allMoves;
		// Only capture moves of the side to move are collected; any state other than 1 or 2
		// ignores the tap.
		switch (state) {
			case 1:
				allMoves = getCaptureMoves(board.getUpperMoves());
				break;
			case 2:
				allMoves = getCaptureMoves(board.getLowerMoves());
				break;
			default:
				return;
		}
		int numAllMoves = allMoves.size();
		
		// select start square
		if (selRow < 0 || selCol < 0) {
			// select any square containing the appropriate player's piece
			switch (state) {
				case 1:
					// A tap on an empty square or an opponent's piece returns with nothing
					// selected.
					if (piece != 2 && piece != 10)
						return;
					board.selectedRow = row;
					board.selectedCol = col;
					break;
				case 2:
					if (piece != -2 && piece != -10)
						return;
					board.selectedRow = row;
					board.selectedCol = col;
					break;
			}

			// if only 1 possible move then auto-select it
			if (numAllMoves == 1) {
				// With one capture available, its start square replaces the tapped one, whichever
				// piece was tapped.
				Move move = (Move)allMoves.elementAt(0);
				board.selectSquare(move.fromRow, move.fromCol);
				board.selectedRow = move.fromRow;
				board.selectedCol = move.fromCol;				
				return;
			}
			
			// if the chosen square starts no possible move, then auto-select one that does
			else if (numAllMoves > 1) {
				Move move;
				// If the tapped square starts any capture, the selection stands; the unique and
				// duplicate lists together cover all of allMoves.
				uniqueMoves = getUniqueMoves(allMoves);
				for (Enumeration e = uniqueMoves.elements(); e.hasMoreElements(); ) {
					move = (Move)e.nextElement();
					if (row != move.fromRow || col != move.fromCol)
						continue;
					return;
				}
				duplicateMoves = getDuplicateMoves(allMoves);
				for (Enumeration e = duplicateMoves.elements(); e.hasMoreElements(); ) {
					move = (Move)e.nextElement();
					if (row != move.fromRow || col != move.fromCol)
						continue;
					return;
				}
				// Otherwise the first capture with an unshared start wins, then the first with a
				// shared one: for captures from (2,1), (2,3) and (2,3), tapping (5,0) selects
				// (2,1).
				if (uniqueMoves.size() > 0) {
					move = (Move)uniqueMoves.elementAt(0);
					board.selectSquare(move.fromRow, move.fromCol);
					board.selectedRow = move.fromRow;
					board.selectedCol = move.fromCol;				
				} else if (duplicateMoves.size() > 0) {
					move = (Move)duplicateMoves.elementAt(0);
					board.selectSquare(move.fromRow, move.fromCol);
					board.selectedRow = move.fromRow;
					board.selectedCol = move.fromCol;				
				}
			}
		}
		
		// select end square
		if (selRow >= 0 && selCol >= 0) {
			Move move = null;
			
			// The selection is cleared before the target is checked, so a tap that returns early
			// or fails leaves nothing selected unless the duplicate branch sets it again.
			board.selectedRow = -1;
			board.selectedCol = -1;
			
			if (numAllMoves == 0) {
				move = new Move();
				move.fromRow = selRow;
				move.fromCol = selCol;
				move.toRow = row;
				move.toCol = col;
				// With no capture available, any target is built into a move; getMoveFlags fills
				// its flags, and tryMove's result chooses between applying it and the warning
				// sound.
				move.flags = board.getMoveFlags(move.fromRow, move.fromCol, move.toRow, move.toCol);
				
			} else if (numAllMoves == 1) {
				// With one capture, tapping the selected square again or that capture's target
				// plays it; any other square returns.
				move = (Move)allMoves.elementAt(0);
				if (selRow != row || selCol != col) {
					if (move.toRow != row || move.toCol != col)
						return;
				}
				
			} else {
				// Tapping the selected square again plays the capture that alone starts there;
				// when none matches, the loop leaves move on the last element visited, which is
				// why the next test rechecks its start.
				if (selRow == row && selCol == col) {
					if (uniqueMoves == null)
						uniqueMoves = getUniqueMoves(allMoves);
					for (Enumeration e = uniqueMoves.elements(); e.hasMoreElements(); ) {
						move = (Move)e.nextElement();
						if (selRow != move.fromRow || selCol != move.fromCol)
							continue;
						break;
					}
				}
				// Unique and duplicate moves split allMoves by start square, so the duplicates are
				// searched only when no unique move starts on the square.
				if (selRow == row && selCol == col
						&& (move == null || selRow != move.fromRow || selCol != move.fromCol)) {
					if (duplicateMoves == null)
						duplicateMoves = getDuplicateMoves(allMoves);
					for (Enumeration e = duplicateMoves.elements(); e.hasMoreElements(); ) {
						move = (Move)e.nextElement();
						if (selRow != move.fromRow || selCol != move.fromCol)
							continue;
			
						// The first listed capture from a shared start is played; the selection
						// and target highlight set here are cleared again if tryMove succeeds.
						board.selectedRow = selRow;
						board.selectedCol = selCol;
						board.selectSquare(move.toRow, move.toCol);
						break;
					}
				}
			}
		
			// apply move
			if (board.tryMove(move)) {
				// The landing square is selected so play continues from where the piece ended.
				row = move.toRow;
				col = move.toCol;
				board.selectedRow = -1;
				board.selectedCol = -1;
				board.selectSquare(row, col);

				board.finishMove();
				
				// Flushes the repaint of the finished move before toggleTurn and a possible
				// computer turn run in this same call.
				board.serviceRepaints();
				// This local opponent shadows the field of the same name; playTurn runs only when
				// toggleTurn returns 1 and the field is also 1.
				byte opponent = toggleTurn();

				// the game is over
				if (getWinner() != 0)
					return;
				// let the computer play its turn
				if (this.opponent != opponent || opponent != 1)
					return;
				playTurn();

			} else
				playWarningSound();
		}
	}
	
	/**
	 * Copies, in order, the moves whose flags have bit 0x10 set into a new Vector; the input is
	 * left as is and an empty input gives an empty result.
	 */
	private static final Vector getCaptureMoves(Vector allMoves) {
		Vector moves = new Vector();
		Move move;
		for (Enumeration e = allMoves.elements(); e.hasMoreElements(); ) {
			move = (Move)e.nextElement();

			// choose a capturing move
			if ((move.flags & 0x10) != 0)
				moves.addElement(move);
		}
		return moves;
	}

	/**
	 * Keeps moves whose start square no other element shares, testing every pair, so the cost
	 * grows with the square of the count; for starts (2,1), (2,3), (2,3) only the first is kept.
	 */
	private static final Vector getUniqueMoves(Vector allMoves) {
		Vector moves = new Vector();
		Move move;
		Move move2;

		for (Enumeration e = allMoves.elements(); e.hasMoreElements(); ) {
			move = (Move)e.nextElement();
			boolean unique = true;
			
			// a start square shared with another move is not unique
			for (Enumeration e2 = allMoves.elements(); e2.hasMoreElements(); ) {
				move2 = (Move)e2.nextElement();
				// Comparing by identity stops an element from matching itself.
				if (move == move2 
					|| move.fromRow != move2.fromRow 
					|| move.fromCol != move2.fromCol)
					continue;
				unique = false;
				break;
			}
			
			// choose a unique move
			if (unique)
				moves.addElement(move);
		}
		return moves;
	}

	/**
	 * The complement of getUniqueMoves by the same pairwise test; for the example there, it keeps
	 * the two moves from (2,3).
	 */
	private static final Vector getDuplicateMoves(Vector allMoves) {
		Vector moves = new Vector();
		Move move;
		Move move2;

		for (Enumeration e = allMoves.elements(); e.hasMoreElements(); ) {
			move = (Move)e.nextElement();
			boolean duplicate = false;
			
			// a move whose start square is shared with another move is a duplicate
			for (Enumeration e2 = allMoves.elements(); e2.hasMoreElements(); ) {
				move2 = (Move)e2.nextElement();
				if (move == move2 
					|| move.fromRow != move2.fromRow 
					|| move.fromCol != move2.fromCol)
					continue;
				duplicate = true;
				break;
			}
			
			// find a duplicate move
			if (duplicate)
				moves.addElement(move);
		}
		return moves;
	}

	@Override
	public final byte getWinner() {
		// Outcome 0 yields 0, 2 yields 1, -2 yields 2 and -1 yields 3; 2 and -2 match the piece
		// codes of the sides that gameState 1 and 2 move, and other values go to the base class.
		short winner = getCheckersGame().computeOutcome();
		if (winner == 0)
			return 0;
		if (winner == 2)
			return 1;
		if (winner == -2)
			return 2;
		if (winner == -1)
			return 3;
		return super.getWinner();
	}

	@Override
	public final void playEasyMove() {
        CheckersCanvas board = getCheckersGame();
		Vector allMoves = board.getUpperMoves();
		Vector moves;
		int count;
		
		// prefer captures
		moves = getCaptureMoves(allMoves);
		count = moves.size();
		if (count > 0) {
			// nextInt % count lies in -(count-1)..count-1, so its absolute value is a valid index:
			// count 3 and nextInt -7 give -1, then index 1.
			Move move = (Move)moves.elementAt(Math.abs(random.nextInt() % count));
			board.tryMove(move);
			return;
		}

		// no capture, move at random
		moves = allMoves;
		count = moves.size();
		if (count > 0) {
			Move move = (Move)moves.elementAt(Math.abs(random.nextInt() % count));
			board.tryMove(move);
		}
	}
	
	/**
	 * Scores captures first, then all upper moves; if both lists are empty, no move is made.
	 */
	@Override
	public final void playMediumMove() {
        CheckersCanvas board = getCheckersGame();
		Vector allMoves = board.getUpperMoves();
		Vector moves;
		
		moves = getCaptureMoves(allMoves);
		if (playBestCapture(moves, board)) 
			return;

		moves = allMoves;
		if (playBestCapture(moves, board))
			return;
	}

	/**
	 * Same order as playMediumMove, but scores with playBestMove.
	 */
	@Override
	public final void playHardMove() {
        CheckersCanvas board = getCheckersGame();
		Vector allMoves = board.getUpperMoves();
		Vector moves;
		
		moves = getCaptureMoves(allMoves);
		if (playBestMove(moves, board))
			return;

		moves = allMoves;
		if (playBestMove(moves, board))
			return;
	}
	
	/**
	 * Starting from MIN_VALUE, the first move always becomes the best; tied indices gather in
	 * choices, which a higher total resets. Totals 3, 5, 5, 2 give choices [1, 2], one drawn at
	 * random. Returns false only for an empty list, and tryMove's result is not checked.
	 */
	private boolean playBestCapture(Vector moves, CheckersCanvas board) {
		int bestIndex = 0;
		int bestValue = Integer.MIN_VALUE;
		Vector choices = null;
		Move move;
		int value;

		int count = moves.size();
		if (count > 0) {
			// choose the best-scoring move, randomly among ties
			for (int i = 0; i < count; i++) {
				move = (Move)moves.elementAt(i);
				value = move.total;
				if (value > bestValue) {
					bestIndex = i;
					bestValue = value;
					choices = null;
				} else if (value == bestValue) {
					if (choices == null) {
						choices = new Vector();
						choices.addElement(new Integer(bestIndex));
					}
					choices.addElement(new Integer(i));
				}
			}
			if (choices != null)
				bestIndex = ((Integer)choices.elementAt(Math.abs(random.nextInt() % choices.size()))).intValue();
			board.tryMove((Move)moves.elementAt(bestIndex));
			return true;
		}
		return false;
	}
	
	/**
	 * Chooses exactly as playBestCapture does; playHardMove is its only caller here.
	 */
	private boolean playBestMove(Vector moves, CheckersCanvas board) {
		int bestIndex = 0;
		int bestValue = Integer.MIN_VALUE;
		Vector choices = null;
		Move move;
		int value;

		int count = moves.size();
		if (count > 0) {
			// choose the best-scoring move, randomly among ties
			for (int i = 0; i < count; i++) {
				move = (Move)moves.elementAt(i);
				value = move.total;
				if (value > bestValue) {
					bestIndex = i;
					bestValue = value;
					choices = null;
				} else if (value == bestValue) {
					if (choices == null) {
						choices = new Vector();
						choices.addElement(new Integer(bestIndex));
					}
					choices.addElement(new Integer(i));
				}
			}
			if (choices != null)
				bestIndex = ((Integer)choices.elementAt(Math.abs(random.nextInt() % choices.size()))).intValue();
			board.tryMove((Move)moves.elementAt(bestIndex));
			return true;
		}
		return false;
	}

	@Override
	public final boolean hasHints() {
		return true;
	}
	
	@Override
	public final void playTurn() {
		super.playTurn();
        CheckersCanvas board = getCheckersGame();
		
		// In state 2 at difficulty 0 to 2, a single available capture for the lower side is
		// preselected as a hint, as a first tap in applyMove would do; other states and
		// difficulties add nothing to the base turn.
		switch (gameState) {
			case 2:
				switch (difficulty) {
					case 0:
					case 1:
					case 2:
						// show hint, only capture moves
						Vector moves = getCaptureMoves(board.getLowerMoves());
						if (moves.size() == 1) {
							Move move = (Move)moves.elementAt(0);
							board.selectSquare(move.fromRow, move.fromCol);
							board.selectedRow = move.fromRow;
							board.selectedCol = move.fromCol;				
						}
				}
				break;
		}
	}

}
