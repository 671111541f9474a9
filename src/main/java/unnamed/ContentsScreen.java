/*
 * Builds a TextScreen from the given source, passing it the string "Contents".
 */
package unnamed;

public final class ContentsScreen extends TextScreen {

	public ContentsScreen(final TextSource source) {
		super("Contents", source);
	}

}
