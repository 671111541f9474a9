/*
 * A Point built directly from pixel x and y coordinates.
 */
package unnamed;

public final class PixelPoint extends Point
{
	public PixelPoint( int x, int y )
	{
		super( x, y );
	}
}
