package unnamed;

/**
 * A titled text, paged through by HelpScreen.
 */
public class TextScreen {

	public final String title;

	public final TextSource textSource;

	public TextScreen(final String title, final TextSource source) {
		this.title = title;
		textSource = source;
	}

}
