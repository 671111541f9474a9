/*
 * Builds a TextScreen from the given source, passing it the string "Title".
 */
package unnamed;

import javax.microedition.lcdui.Font;

public final class TitleScreen extends TextScreen {

	public TitleScreen(final TextSource source) {
		super("Title", source);

		Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	}

}
