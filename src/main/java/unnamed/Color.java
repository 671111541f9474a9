/*
 * Wraps a packed 0xRRGGBB integer and provides named constants. Equality and hashCode both depend
 * only on that integer, so separate instances with the same value compare equal.
 */
package unnamed;

/**
 * An RGB color value.
 */
public final class Color
{
	public int rgb;
	public static final Color WHITE = new Color( 0xFFFFFF );
	public static final Color LIGHT_GRAY = new Color( 0xC0C0C0 );
	public static final Color GRAY = new Color( 0x808080 );
	public static final Color DARK_GRAY = new Color( 0x404040 );
	public static final Color BLACK = new Color( 0x000000 );
	public static final Color RED = new Color( 0xFF0000 );
	public static final Color PINK = new Color( 0xFFAFAF );
	public static final Color ORANGE = new Color( 0xFFC800 );
	public static final Color YELLOW = new Color( 0xFFFF00 );
	public static final Color GREEN = new Color( 0x00FF00 );
	public static final Color MAGENTA = new Color( 0xFF00FF );
	public static final Color CYAN = new Color( 0x00FFFF );
	public static final Color BLUE = new Color( 0x0000FF );

	public Color( int value )
	{
		rgb = value;
	}

	public Color( int r, int g, int b )
	{
		// Each channel is masked to 0-255 and shifted into place. For example, (128, 128, 0) packs
		// to 0x808000.
		this( ( r & 255 ) << 16 | ( g & 255 ) << 8 | b & 255 );
	}

	@Override
	public final int hashCode()
	{
		return rgb;
	}

	@Override
	public final String toString()
	{
		return String.valueOf( rgb );
	}

	@Override
	public final boolean equals( Object o )
	{
		if( o == null || !( o instanceof Color ) )
		{
			// Null and non-Color arguments fall back to the identity comparison of Object, which
			// gives false.
			return super.equals( o );
		}
		Color c = (Color)o;
		if( rgb == c.rgb )
		{
			return true;
		}
		return false;
	}
}
