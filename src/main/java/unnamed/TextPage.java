package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * As many characters of a text, from an offset on, as fit a page in the default font. Lines are
 * broken at spaces and line feeds; the space or line feed at a break is counted but not drawn.
 */
public final class TextPage {

	/** The characters this page takes from the text, breaks included. */
	public int charCount;

	private final int width;

	private final int height;

	private final Vector lines = new Vector();

	private final Font font = Font.getDefaultFont();

	public TextPage(final StringBuffer text, final int offset, final int width, final int height) {
		this.width = width;
		this.height = height;

		final String string = text.toString();
		final int length = string.length();
		int start = offset;
		for (int count = height / font.getHeight(); count > 0 && start < length; count--) {
			int end = start;
			int lastSpace = -1;
			while (end < length && string.charAt(end) != '\n' && font.substringWidth(string, start, end + 1 - start) <= width) {
				if (string.charAt(end) == ' ') {
					lastSpace = end;
				}
				end++;
			}
			int next = end;
			if (end < length) {
				final char c = string.charAt(end);
				if (c == '\n' || c == ' ') {
					next = end + 1;
				}
				else if (lastSpace > start) {
					// The line is full inside a word: break at the last space.
					end = lastSpace;
					next = end + 1;
				}
			}
			if (next == start) {
				// Not even one character fits.
				break;
			}
			lines.addElement(string.substring(start, end));
			start = next;
		}
		charCount = start - offset;
	}

	public boolean isEmpty() {
		return charCount == 0;
	}

	public void paint(final Graphics g) {
		g.setColor(Color.WHITE.rgb);
		g.fillRect(0, 0, width, height);
		g.setColor(Color.BLACK.rgb);
		g.setFont(font);
		for (int i = 0; i < lines.size(); i++) {
			g.drawString((String) lines.elementAt(i), 0, i * font.getHeight(), Graphics.TOP | Graphics.LEFT);
		}
	}

}
