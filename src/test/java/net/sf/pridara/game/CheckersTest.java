/*
 * Drives the Checkers midlet through Host: keys, taps and commands pass through the emulator's
 * event queue, and each assert then reads the board, the shown displayable or the record store. In
 * these positions 2 is an upper man, -2 a player's man, -10 the player's king and 10 an upper
 * king. gameState 1 means the upper side is to move, 2 the lower side and 0 a finished game.
 * Host.setUp clears the board and sets the side to move, so most tests build their own position
 * after starting.
 */
package net.sf.pridara.game;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.BoardState;
import unnamed.CheckersCanvas;
import unnamed.Color;
import unnamed.InstructionsScreen;
import unnamed.OptionsScreen;

/** One test a job, through the MIDlet as MicroEmulator runs it. */
public class CheckersTest {

	@Test
	public void startShowsTheBoardWithThePhonesOpeningMove() throws Exception {
		Checkers game = Host.start(true);
		CheckersCanvas board = game.getCheckersGame();

		assertSame(board, Host.current());
		assertNull(board.status);
		// Every piece stands where row + col is odd, the squares paintSquare fills in the dark
		// colour.
		for (int row = 0; row < 8; row++)
			for (int col = 0; col < 8; col++)
				if (board.getCell(row, col) != 0)
					assertEquals(1, (row + col) & 1);
		assertEquals(12, Host.count(board, 2));
		assertEquals(12, Host.count(board, -2));
		// gameState 2: the phone has opened and the lower side is to play.
		assertEquals(2, game.gameState);

		// The phone's mark runs through the corner between its two squares.
		int pitch = board.cellWidth + board.cellGap;
		Image image = Image.createImage(board.getWidth(), board.getHeight());
		board.paintContent(image.getGraphics());
		int[] rgb = new int[1];
		// The pixel lies midway between the two squares: for a move from (2,1) to (3,2), x is
		// originX + (1 + 2 + 1) * pitch / 2 = originX + 2 * pitch and y is originY + 3 * pitch,
		// the corner those squares share.
		image.getRGB(rgb, 0, 1, board.originX + (board.blackMove.fromCol + board.blackMove.toCol + 1) * pitch / 2,
				board.originY + (board.blackMove.fromRow + board.blackMove.toRow + 1) * pitch / 2, 1, 1);
		assertEquals(Color.MAGENTA.rgb, rgb[0] & 0xFFFFFF);
	}

	@Test
	public void keysMoveTheCursorAndAPiece() throws Exception {
		Checkers game = Host.start(true);
		CheckersCanvas board = game.getCheckersGame();
		// The cursor stands on the phone's piece, on row 3 of an even column.
		int col = board.cursorCol;
		assertEquals(3, board.cursorRow);

		// Two DOWN presses take the cursor from row 3 to row 5 on the same column, onto a player's
		// man, which FIRE then selects.
		Host.key(Canvas.DOWN);
		Host.key(Canvas.DOWN);
		assertEquals(5, board.cursorRow);
		assertEquals(col, board.cursorCol);
		Host.key(Canvas.FIRE);
		assertEquals(5, board.selectedRow);

		// A square of the player's own is no target: nothing moves.
		Host.key(Canvas.DOWN);
		Host.key(Canvas.FIRE);
		// The selected man is still on (5, col), and the turn has not passed.
		assertEquals(-2, board.getCell(5, col));
		assertEquals(2, game.gameState);

		Host.key(Canvas.UP);
		Host.key(Canvas.FIRE);
		Host.key(Canvas.UP);
		Host.key(Canvas.FIRE);
		// After these presses the man has left (5, col) for (4, col + 1), and whiteMove holds the
		// player's move.
		assertEquals(0, board.getCell(5, col));
		assertEquals(-2, board.getCell(4, col + 1));
		assertNotNull(board.whiteMove);
	}

	@Test
	public void tapsMoveAPiece() throws Exception {
		Checkers game = Host.start(true);
		CheckersCanvas board = game.getCheckersGame();
		int col = board.cursorCol;

		// Host.tap lands 2 pixels inside a square's top left corner; the first tap selects the man
		// and the second moves it.
		Host.tap(board, 5, col);
		assertEquals(5, board.selectedRow);
		assertEquals(col, board.selectedCol);
		Host.tap(board, 4, col + 1);
		assertEquals(0, board.getCell(5, col));
		assertEquals(-2, board.getCell(4, col + 1));
	}

	@Test
	public void capturesAreForcedChainedAndCrown() throws Exception {
		Checkers game = Host.start(true);
		game.setOpponent((byte) 2);
		// The player moves against a human: player men on (5,0) and (5,6), upper men on (4,1),
		// (2,3) and (0,7). Only (5,0) can capture, over (4,1) and then over (2,3).
		CheckersCanvas board = Host.setUp(game, 2, new int[][] {
				{ 5, 0, -2 }, { 5, 6, -2 }, { 4, 1, 2 }, { 2, 3, 2 }, { 0, 7, 2 } });

		// The other piece is picked, and the first landing square tapped: the only capture is
		// taken whole.
		Host.tap(board, 5, 6);
		assertEquals(5, board.selectedRow);
		assertEquals(0, board.selectedCol);
		// Tapping just the first landing square plays the whole chain: the man ends on (1,4) and
		// both jumped men are gone.
		Host.tap(board, 3, 2);
		assertEquals(-2, board.getCell(1, 4));
		assertEquals(-2, board.getCell(5, 6));
		assertEquals(0, board.getCell(5, 0));
		assertEquals(0, board.getCell(4, 1));
		assertEquals(0, board.getCell(2, 3));

		// The upper side moves (0,7) to (1,6); the player's man then steps from (1,4) onto row 0
		// and is crowned -10.
		Host.tap(board, 0, 7);
		Host.tap(board, 1, 6);
		Host.tap(board, 1, 4);
		Host.tap(board, 0, 3);
		assertEquals(-10, board.getCell(0, 3));

		// The king wears a cross, drawn in black on the white piece.
		Image image = Image.createImage(board.getWidth(), board.getHeight());
		board.paintContent(image.getGraphics());
		int pitch = board.cellWidth + board.cellGap;
		int[] rgb = new int[1];
		// One pixel left of the square's centre on its middle row: for cellWidth 29 the offset is
		// 14 - 0 - 1 = 13, and for 30 it is 15 - 1 - 1 = 13.
		image.getRGB(rgb, 0, 1, board.originX + 3 * pitch + (board.cellWidth >> 1) - (1 - (board.cellWidth & 1)) - 1,
				board.originY + (board.cellHeight >> 1) - (1 - (board.cellHeight & 1)), 1, 1);
		assertEquals(Color.BLACK.rgb, rgb[0] & 0xFFFFFF);

		Host.tap(board, 1, 6);
		Host.tap(board, 2, 7);
		Host.tap(board, 0, 3);
		Host.tap(board, 1, 2);
		// After the upper side's (1,6) to (2,7), the king steps from row 0 to row 1, toward higher
		// rows, and keeps its value.
		assertEquals(-10, board.getCell(1, 2));

		// Of two follow-up captures the chain takes the one better for the player: the king.
		board = Host.setUp(game, 2, new int[][] {
				{ 6, 1, -2 }, { 5, 2, 2 }, { 3, 2, 2 }, { 3, 4, 10 } });
		Host.tap(board, 6, 1);
		Host.tap(board, 6, 1);
		assertEquals(-2, board.getCell(2, 5));
		assertEquals(0, board.getCell(3, 4));
		assertEquals(2, board.getCell(3, 2));
	}

	@Test
	public void thePhoneRepliesAtEachDifficulty() throws Exception {
		Checkers game = Host.start(true);
		for (byte difficulty = 0; difficulty <= 2; difficulty++) {
			game.difficulty = difficulty;
			CheckersCanvas board = Host.setUp(game, 2, new int[][] {
					{ 1, 0, 2 }, { 1, 4, 2 }, { 2, 1, 2 }, { 2, 5, 2 },
					{ 3, 2, -2 }, { 3, 6, -2 }, { 5, 6, -2 }, { 7, 0, -2 } });
			Host.tap(board, 7, 0);
			Host.tap(board, 6, 1);

			// A single capture from (2,1) and a double one from (2,5) are open: Easy takes either,
			// Medium and Hard the double.
			boolean single = board.getCell(4, 3) == 2 && board.getCell(3, 2) == 0;
			// The double capture goes from (2,5) over (3,6) to (4,7), then over (5,6) to (6,5);
			// the single one goes from (2,1) over (3,2) to (4,3).
			boolean twice = board.getCell(6, 5) == 2 && board.getCell(3, 6) == 0 && board.getCell(5, 6) == 0;
			assertTrue(difficulty == 0 ? single || twice : twice);
			assertEquals(2, game.gameState);
		}

		// (0,3) has two follow-ups and (0,5) one: only the better one counts, so (0,5) scores more.
		for (byte difficulty = 1; difficulty <= 2; difficulty++) {
			game.difficulty = difficulty;
			CheckersCanvas board = Host.setUp(game, 2, new int[][] { { 0, 3, 2 }, { 0, 5, 2 },
					{ 1, 4, -2 }, { 3, 4, -2 }, { 3, 6, -2 }, { 5, 6, -2 }, { 7, 0, -2 } });
			Host.tap(board, 7, 0);
			Host.tap(board, 6, 1);
			// (0,5) jumps (1,4), (3,4) and (5,6) and ends on (6,7); (0,3) stays where it was.
			assertEquals(2, board.getCell(0, 3));
			assertEquals(2, board.getCell(6, 7));
		}
	}

	@Test
	public void theOnlyCaptureOpenedByThePhonesReplyIsPreselected() throws Exception {
		Checkers game = Host.start(true);
		// As many pieces a side, so that the game-over check works out both move lists before
		// the phone's reply; its only move, (2,7) to (3,6), opens a capture for (4,5).
		CheckersCanvas board = Host.setUp(game, 2, new int[][] {
				{ 2, 7, 2 }, { 7, 6, 2 }, { 4, 5, -2 }, { 6, 1, -2 } });
		Host.tap(board, 6, 1);
		Host.tap(board, 5, 0);

		// The phone's man has reached (3,6), and (4,5), which can jump it, is already selected.
		assertEquals(2, board.getCell(3, 6));
		assertEquals(4, board.selectedRow);
		assertEquals(5, board.selectedCol);
	}

	@Test
	public void takingTheLastPieceEndsTheGame() throws Exception {
		Checkers game = Host.start(true);
		CheckersCanvas board = Host.setUp(game, 2, new int[][] { { 3, 6, 2 }, { 4, 5, -2 } });
		Host.tap(board, 4, 5);
		Host.tap(board, 2, 7);

		// Taking the last upper man shows a Game Over alert and sets gameState to 0.
		Alert alert = (Alert) Host.current();
		assertEquals("Game Over", alert.getTitle());
		assertEquals("You win!", alert.getString());
		assertEquals(0, game.gameState);

		Host.access().commandAction(Alert.DISMISS_COMMAND, alert);
		Host.sync();
		assertSame(board, Host.current());
		// A tap on the finished board starts a new game on a new board, with twelve player men and
		// the lower side to move.
		Host.tap(board, 4, 5);
		assertNotSame(board, game.getCheckersGame());
		assertSame(game.getCheckersGame(), Host.current());
		assertEquals(12, Host.count(game.getCheckersGame(), -2));
		assertEquals(2, game.gameState);
	}

	@Test
	public void newGameStartsAFreshBoard() throws Exception {
		Checkers game = Host.start(true);
		CheckersCanvas board = Host.setUp(game, 2, new int[][] { { 3, 6, 2 }, { 4, 5, -2 } });
		Host.command(game.newGameCommand);

		CheckersCanvas fresh = game.getCheckersGame();
		assertNotSame(board, fresh);
		assertSame(fresh, Host.current());
		assertEquals(12, Host.count(fresh, 2));
		// blackMove is set, so the phone has already opened on the new board.
		assertNotNull(fresh.blackMove);
	}

	@Test
	public void configureAppliesOnOkAndNotOnCancel() throws Exception {
		Checkers game = Host.start(true);
		CheckersCanvas board = game.getCheckersGame();
		Host.command(game.configureCommand);
		OptionsScreen options = (OptionsScreen) Host.current();
		// Items 0 and 1 are the opponent and difficulty groups because both are offered; index 0
		// is Phone and Easy.
		ChoiceGroup opponent = (ChoiceGroup) options.get(0);
		ChoiceGroup difficulty = (ChoiceGroup) options.get(1);
		assertEquals(0, opponent.getSelectedIndex());
		assertEquals(0, difficulty.getSelectedIndex());

		difficulty.setSelectedIndex(2, true);
		Host.command(options.cancelCommand);
		assertSame(board, Host.current());
		assertEquals(0, game.difficulty);

		Host.command(game.configureCommand);
		// The cancelled choice is gone: the reopened form shows difficulty 0 again.
		assertEquals(0, difficulty.getSelectedIndex());
		opponent.setSelectedIndex(1, true);
		difficulty.setSelectedIndex(2, true);
		Host.command(options.okCommand);
		// Opponent index 1 (Human) is stored as opponent 2; OK also starts a new board and saves
		// the new settings.
		assertEquals(2, game.opponent);
		assertEquals(2, game.difficulty);
		assertNotSame(board, game.getCheckersGame());
		assertSame(game.getCheckersGame(), Host.current());

		BoardState saved = Host.saved();
		assertEquals(2, saved.difficulty);
		assertEquals(2, saved.opponent);
	}

	@Test
	public void twoPlayersMoveInTurn() throws Exception {
		Checkers game = Host.start(true);
		game.setOpponent((byte) 2);
		game.resetGame();
		CheckersCanvas board = game.getCheckersGame();
		assertNull(board.blackMove);
		assertEquals(1, game.gameState);

		// The upper side moves first: a piece of the lower side can't be picked.
		Host.tap(board, 5, 0);
		assertEquals(-1, board.selectedRow);
		Host.tap(board, 2, 1);
		Host.tap(board, 3, 0);
		assertEquals(2, board.getCell(3, 0));
		assertEquals(12, Host.count(board, -2));
		assertEquals(2, game.gameState);

		Host.tap(board, 5, 2);
		Host.tap(board, 4, 3);
		assertEquals(-2, board.getCell(4, 3));
		assertEquals(1, game.gameState);
		assertEquals(0, board.getCell(3, 2));
		assertEquals(0, board.getCell(3, 4));
	}

	@Test
	public void instructionsShowTheRulesUntilBack() throws Exception {
		Checkers game = Host.start(true);
		CheckersCanvas board = game.getCheckersGame();
		Host.command(game.instructionsCommand);
		InstructionsScreen screen = (InstructionsScreen) Host.current();
		assertTrue(((StringItem) screen.get(0)).getText().startsWith("Checkers\n"));

		Host.command(screen.backCommand);
		assertSame(board, Host.current());
	}

	@Test
	public void exitSavesTheGameAndEndsTheMidlet() throws Exception {
		Checkers game = Host.start(true);
		CheckersCanvas board = game.getCheckersGame();
		Host.command(game.exitCommand);

		// Exit ends the midlet, and the record it leaves holds the board's cells with the lower
		// side to move.
		assertNotSame(game, MIDletBridge.getCurrentMIDlet());
		BoardState saved = Host.saved();
		assertArrayEquals(board.cells, saved.cells);
		assertEquals(2, saved.gameState);
	}

	@Test
	public void aSavedGameComesBack() throws Exception {
		Checkers game = Host.start(true);
		game.difficulty = 1;
		game.setOpponent((byte) 2);
		CheckersCanvas board = Host.setUp(game, 1, new int[][] { { 2, 1, 2 }, { 5, 0, -10 } });
		short[][] cells = new short[8][];
		for (int row = 0; row < 8; row++)
			cells[row] = board.cells[row].clone();

		// start(false) keeps the record store, so the new midlet restores the cells, the turn and
		// the settings, and its form shows opponent 2 as index 1.
		game = Host.start(false);
		assertArrayEquals(cells, game.getCheckersGame().cells);
		assertEquals(1, game.gameState);
		assertEquals(1, game.difficulty);
		assertEquals(2, game.opponent);
		Host.command(game.configureCommand);
		assertEquals(1, ((OptionsScreen) Host.current()).getOpponentIndex());
		Host.command(((OptionsScreen) Host.current()).cancelCommand);

		// The older format: no header, the sizes as shorts.
		game.persistenceEnabled = false;
		RecordStore store = RecordStore.openRecordStore(Host.STORE, false);
		// Five leading bytes, two 2-byte sizes, then 2 bytes for each of 64 cells: 5 + 4 + 128 =
		// 137.
		byte[] legacy = new byte[5 + 4 + 2 * 64];
		legacy[0] = 2; // difficulty
		legacy[1] = 1; // opponent
		legacy[4] = 2; // turn
		// Each size is written high byte first, so its value 8 sits in bytes 6 and 8.
		legacy[6] = 8;
		legacy[8] = 8;
		// Cells run from byte 9 in row order: (4,3) is cell 4 * 8 + 3 = 35, with its high byte at
		// 9 + 70 = 79 and its low byte at 80.
		legacy[9 + 2 * (8 * 4 + 3) + 1] = 2; // a man on (4,3)
		store.setRecord(1, legacy, 0, legacy.length);
		store.closeRecordStore();

		game = Host.start(false);
		assertEquals(2, game.difficulty);
		assertEquals(1, game.opponent);
		assertEquals(2, game.gameState);
		assertEquals(2, game.getCheckersGame().getCell(4, 3));
		assertEquals(1, Host.count(game.getCheckersGame(), 2));
	}
}
