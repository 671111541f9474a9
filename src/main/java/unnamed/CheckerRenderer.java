package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Paints a round piece, with a cross on it when <code>showKing</code> is set.
 */
public class CheckerRenderer extends Tile
{
	/**
	 * Set from king; when true, a cross is drawn over the disc.
	 */
	private boolean showKing;
	public Color highlight;

	/** Calls Tile(width, height, false). */
	public CheckerRenderer( int width, int height, Color highlight,
							boolean king )
	{
		super( width, height, false );
		this.highlight = highlight;
		this.showKing = king;
	}

	@Override
	public final void fillBackground( Graphics g, int width, int height, int bgColour )
	{
		int smallest = Math.min( width, height );
		int halfWidth = width >> 1;
		int halfHeight = height >> 1;
		// For an even size the centre moves one pixel left or up: width 20 gives 9, width 21 gives
		// 10.
		int centreX = halfWidth - ( 1 - ( width & 1 ) );
		int centreY = halfHeight - ( 1 - ( height & 1 ) );
		int radius = smallest / 6;
		// Smallest 24 gives radius 4 and a diameter of 16 + 1 = 17.
		int diam = ( radius << 2 ) + ( 1 - ( smallest & 1 ) );
		int left = centreX - radius;
		int top = centreY - radius;
		int right = centreX + radius;
		int bottom = centreY + radius;
		int ring = Color.GRAY.rgb;
		super.fillBackground( g, width, height, bgColour );
		g.setStrokeStyle( Graphics.SOLID );
		// The ring would vanish on a gray square, so black is used there.
		if( bgColour == ring )
		{
			ring = Color.BLACK.rgb;
		}
		g.setColor( ring );
		// The disc reaches twice the radius out from the centre.
		g.fillArc( left - radius - 1, top - radius - 1,
				   diam + 2, diam + 2, 0, 360 );
		int color;
		if( highlight == null )
		{
			color = ring;
		}
		else
		{
			color = highlight.rgb;
		}
		g.setColor( color );
		g.fillArc( left - radius, top - radius,
				   diam, diam, 0, 360 );
		if( showKing )
		{
			// The RGB inverse of the fill, so the cross contrasts with it. The inset line drawn
			// afterwards in the fill colour splits each stroke in two colours.
			g.setColor( color ^ 0x00FFFFFF );
			g.drawLine( left - 1,
						top, right - 1, bottom );
			g.drawLine( left,
						top, right, bottom );
			g.drawLine( left + 1,
						top, right + 1, bottom );
			g.drawLine( left - 1,
						bottom, right - 1, top );
			g.drawLine( left, bottom,
						right, top );
			g.drawLine( left + 1,
						bottom, right + 1, top );
			g.setColor( color );
			g.drawLine( left + 1,
						top + 1, right - 1, bottom - 1 );
			g.drawLine( left + 1,
						bottom - 1, right - 1, top + 1 );
		}
	}
}
