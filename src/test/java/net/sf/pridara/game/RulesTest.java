/*
 * JUnit tests drive the checkers game through the Host helper. Each test starts a game, places
 * pieces or presses keys, and then checks board cells, the cursor, the selection or the current
 * screen. Host.setUp lays out pieces from {row, column, value} triples, and Host.tap works by
 * cell. One test draws a Line into an image and measures its width in pixels. Another writes a
 * record to the store before a restart.
 */
package net.sf.pridara.game;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

import unnamed.CheckersCanvas;
import unnamed.Color;
import unnamed.Line;
import unnamed.PixelPoint;
import unnamed.ShadeSetting;

public class RulesTest {

	@Test
	public void theCursorWrapsAtTheEdges() throws Exception {
		CheckersCanvas board = Host.start(true).getCheckersGame();
		board.setCursor(0, 1);
		// From row 0, UP wraps to row 7 and the column shifts from 1 to 0; every expected position
		// has an odd row plus column.
		Host.key(Canvas.UP);
		assertEquals(7, board.cursorRow);
		assertEquals(0, board.cursorCol);
		Host.key(Canvas.LEFT);
		// LEFT from column 0 wraps to 6, so a step along a row moves two columns.
		assertEquals(6, board.cursorCol);
		Host.key(Canvas.RIGHT);
		assertEquals(0, board.cursorCol);
		Host.key(Canvas.DOWN);
		assertEquals(0, board.cursorRow);
		assertEquals(1, board.cursorCol);
	}

	@Test
	public void withSeveralCapturesThePickedPieceMustCapture() throws Exception {
		Checkers game = Host.start(true);
		CheckersCanvas board = Host.setUp(game, 2, new int[][] {
				{ 4, 1, 2 }, { 4, 5, 2 }, { 0, 7, 2 }, { 5, 0, -2 }, { 5, 6, -2 }, { 7, 2, -2 } });

		// A piece with no capture hands the selection to one that has.
		Host.tap(board, 7, 2);
		assertEquals(5, board.selectedRow);
		assertEquals(0, board.selectedCol);
		// A plain move is refused.
		Host.tap(board, 6, 3);
		assertEquals(-2, board.getCell(7, 2));
		assertEquals(-1, board.selectedRow);

		// The first tap selects (5,6) and the second plays its capture, which lands on (3,4) and
		// removes (4,5).
		Host.tap(board, 5, 6);
		Host.tap(board, 5, 6);
		assertEquals(-2, board.getCell(3, 4));
		assertEquals(0, board.getCell(4, 5));

		// Beside a piece with two captures, the piece with one plays its own.
		board = Host.setUp(game, 2, new int[][] {
				{ 4, 1, 2 }, { 4, 3, 2 }, { 5, 6, 2 }, { 5, 2, -2 }, { 6, 7, -2 } });
		// Two taps on (6,7) take the piece on (5,6) and land on (4,5).
		Host.tap(board, 6, 7);
		Host.tap(board, 6, 7);
		assertEquals(-2, board.getCell(4, 5));
		assertEquals(0, board.getCell(5, 6));
	}

	@Test
	public void aThickLineIsAsWideAsItsStroke() throws Exception {
		Host.start(true);
		for (int weight = 3; weight <= 4; weight++) {
			Image image = Image.createImage(20, 10);
			Line line = new Line(new PixelPoint(10, 0), new PixelPoint(10, 9));
			line.stroke = new ShadeSetting(Graphics.SOLID, Color.BLACK);
			line.stroke.width = weight;
			line.paint(image.getGraphics());
			int[] rgb = new int[20];
			// Reads the pixel row at y = 5, midway down the line; the mask drops the alpha byte so
			// that only black pixels are counted.
			image.getRGB(rgb, 0, 20, 0, 5, 20, 1);
			int width = 0;
			for (int pixel : rgb)
				if ((pixel & 0xFFFFFF) == 0)
					width++;
			assertEquals(weight, width);
		}
	}

	@Test
	public void gameOverSaysWhoWon() throws Exception {
		Checkers game = Host.start(true);
		game.difficulty = 1;
		CheckersCanvas board = Host.setUp(game, 2, new int[][] { { 3, 4, 2 }, { 5, 2, -2 } });
		Host.tap(board, 5, 2);
		Host.tap(board, 4, 3);
		assertEquals("Phone wins!", ((Alert) Host.current()).getString());

		game.setOpponent((byte) 2);
		board = Host.setUp(game, 1, new int[][] { { 3, 4, 2 }, { 4, 3, -2 } });
		// The first game's result alert is dismissed before the second board is tapped.
		Host.access().commandAction(Alert.DISMISS_COMMAND, Host.current());
		Host.sync();
		Host.tap(board, 3, 4);
		// The piece on (3,4) jumps the one on (4,3), leaving the other side with no pieces.
		Host.tap(board, 5, 2);
		assertEquals("First player wins!", ((Alert) Host.current()).getString());
	}

	@Test
	public void anUnreadableSaveLeavesAFreshGame() throws Exception {
		Checkers game = Host.start(true);
		// Persistence is switched off on this instance before the four-byte record is written for
		// the restart to load.
		game.persistenceEnabled = false;
		RecordStore store = RecordStore.openRecordStore(Host.STORE, true);
		store.addRecord(new byte[] { 0x12, 0x34, 0, 1 }, 0, 4);
		store.closeRecordStore();

		game = Host.start(false);
		CheckersCanvas board = game.getCheckersGame();
		assertSame(board, Host.current());
		assertNull(board.status);
		// Twelve pieces on each side means the restart set up the opening position rather than the
		// stored data.
		assertEquals(12, Host.count(board, 2));
		assertEquals(12, Host.count(board, -2));
	}
}
