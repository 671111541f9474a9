/*
 * Passes the title "About" and the given text source to TextScreen.
 */
package unnamed;

public final class AboutScreen extends TextScreen
{
	public AboutScreen( TextSource source )
	{
		super( "About", source );
	}
}
