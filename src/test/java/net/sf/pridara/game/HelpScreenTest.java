/*
 * Checks the help screen's paging against TextPage and a text source. A long text is split into
 * pages by building TextPage after TextPage, and that page count fixes how many key presses keep
 * the screen up before it returns to the board. An empty text and the tidying of line breaks are
 * checked as well.
 */
package net.sf.pridara.game;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import unnamed.AboutScreen;
import unnamed.Board;
import unnamed.HelpScreen;
import unnamed.TextPage;
import unnamed.TextSource;

public class HelpScreenTest {

	private static final TextSource LONG_TEXT = new TextSource() {
		public void fillText(StringBuffer sb) {
			for (int i = 0; i < 20; i++)
				sb.append("Paragraph ").append(i).append(" has a few words, \r\nand a second line.\n\n");
		}
	};

	@Test
	public void helpScreenPagesThroughTheText() throws Exception {
		Checkers game = Host.start(true);
		Board board = game.getCheckersGame();
		HelpScreen help = new HelpScreen(game, new AboutScreen(LONG_TEXT));

		// The pages take every character once, in order.
		StringBuffer text = LONG_TEXT.getText();
		int pages = 0;
		// Each page must take at least one character and never run past the end, so the loop ends
		// with the text covered once.
		for (int offset = 0; offset < text.length(); pages++) {
			TextPage page = new TextPage(text, offset, help.getWidth(), help.getHeight());
			assertFalse(page.isEmpty());
			offset += page.charCount;
			assertTrue(offset <= text.length());
		}
		assertTrue(pages > 2);

		game.pushDisplayable(help);
		for (int i = 1; i < pages; i++)
			Host.key(Canvas.RIGHT);
		assertSame(help, Host.current());
		// After pages - 1 RIGHT presses the screen is still up; one more returns to the board.
		Host.key(Canvas.RIGHT);
		assertSame(board, Host.current());

		game.pushDisplayable(help);
		Host.key(Canvas.DOWN);
		for (int i = 1; i < pages; i++)
			Host.key(Canvas.LEFT);
		assertSame(help, Host.current());
		Host.key(Canvas.LEFT);
		assertSame(board, Host.current());

		game.pushDisplayable(help);
		Host.key(Canvas.DOWN);
		Host.key(Canvas.UP);
		Host.key(Canvas.LEFT);
		assertSame(board, Host.current());
	}

	@Test
	public void anEmptyTextHasNoPage() throws Exception {
		Checkers game = Host.start(true);
		HelpScreen help = new HelpScreen(game, new AboutScreen(new TextSource() {
		}));
		game.pushDisplayable(help);
		Host.sync();
		// Painting an empty text must not throw, and a single RIGHT leaves at once.
		help.paintContent(Image.createImage(help.getWidth(), help.getHeight()).getGraphics());
		Host.key(Canvas.RIGHT);
		assertSame(game.getCheckersGame(), Host.current());
	}

	@Test
	public void normalizeNewlinesTidiesLineBreaks() {
		StringBuffer sb = new StringBuffer("one \r\ntwo\n\nthree\rfour\t\nfive six");
		TextSource.normalizeNewlines(sb);
		// A lone line break, with any space, tab or carriage return beside it, becomes one space;
		// a blank line stays as two line feeds.
		assertEquals("one two\n\nthree four five six", sb.toString());
	}
}
