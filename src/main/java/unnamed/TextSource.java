package unnamed;

/**
 * Text that is built the first time it is needed.
 */
public abstract class TextSource
{
	public StringBuffer text;

	/**
	 * If text has not yet been created, create, cache, and return it.
	 */
	public final StringBuffer getText()
	{
		// fillText runs only once. Later edits to the returned buffer stay cached.
		if( text == null )
		{
			text = new StringBuffer();
			fillText( text );
		}
		return text;
	}

	/** Override this to append the text. */
	public void fillText( StringBuffer sb )
	{
	}

	/**
	 * Turns CR and CR LF into LF, drops spaces before line breaks and tabs
	 * before LF, and turns single line breaks into spaces while double line
	 * breaks are kept.
	 */
	public static void normalizeNewlines( StringBuffer sb )
	{
		int i; // Position in text.
		char curr; // Current character.
		char next; // Next character.
		// The last character is never taken as the current one, as it has no next one.
		int len = sb.length() - 1;
		for( i = 0; i < len; i++ )
		{
			curr = sb.charAt( i );
			next = sb.charAt( i + 1 );
			switch( curr )
			{
				case 13: // CR
					if( next == 10 ) // LF
					{
						sb.deleteCharAt( i );
						// Stepping back makes the loop examine index i again, which now holds the
						// following character.
						i--;
						len--;
					}
					else
					{
						sb.setCharAt( i, (char)10 ); // LF
					}
					break;
				case 32: // ' '
					switch( next )
					{
						case 10:
							sb.deleteCharAt( i );
							i--;
							len--;
							break;
						case 13:
							sb.deleteCharAt( i );
							i--;
							len--;
							break;
					}
					break;
			}
		}
		len = sb.length() - 1;
		for( i = 0; i < len; i++ )
		{
			curr = sb.charAt( i );
			next = sb.charAt( i + 1 );
			switch( curr )
			{
				case 9: //same as (int)'\t' - tab
					if( next == '\n' ) // LF
					{
						sb.deleteCharAt( i );
						i--;
						len--;
					}
					break;
				case 10: //same as (int)'\n' -newline
					if( next == '\n' )
					{
						// Skips the second LF so a blank line stays. For example, "a\nb" becomes
						// "a b" and "a\n\nb" is kept.
						i++;
					}
					else
					{
						sb.setCharAt( i, ' ' );
					}
					break;
			}
		}
	}
}
