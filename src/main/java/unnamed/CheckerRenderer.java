package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Paints a round piece, with a cross on it when <code>showKing</code> is set.
 */
public class CheckerRenderer extends Tile
{
	/**
	 * Set from isSinglePiece; when true, a cross is drawn over the disc.
	 */
	private boolean showKing;
	public Color highlight;

	/** Calls Tile(horizontal, vertical, false). */
	public CheckerRenderer( int horizontal, int vertical, Color highlight,
							boolean isSinglePiece )
	{
		super( horizontal, vertical, false );
		this.highlight = highlight;
		this.showKing = isSinglePiece;
	}

	@Override
	public final void fillBackground( Graphics g, int sq, int usq, int rgb )
	{
		int smallest = Math.min( sq, usq );
		int column = sq >> 1;
		int row = usq >> 1;
		// For an even size the centre moves one pixel left or up: width 20 gives 9, width 21 gives
		// 10.
		int xa = column - ( 1 - ( sq & 1 ) );
		int ya = row - ( 1 - ( usq & 1 ) );
		int radius = smallest / 6;
		// Smallest 24 gives radius 4 and a diameter of 16 + 1 = 17.
		int diam = ( radius << 2 ) + ( 1 - ( smallest & 1 ) );
		int left = xa - radius;
		int top = ya - radius;
		int right = xa + radius;
		int bottom = ya + radius;
		int bg = Color.GRAY.rgb;
		super.fillBackground( g, sq, usq, rgb );
		g.setStrokeStyle( Graphics.SOLID );
		// The ring would vanish on a gray square, so black is used there.
		if( rgb == bg )
		{
			bg = Color.BLACK.rgb;
		}
		g.setColor( bg );
		// The disc reaches twice the radius out from the centre.
		g.fillArc( left - radius - 1, top - radius - 1,
				   diam + 2, diam + 2, 0, 360 );
		int color;
		if( highlight == null )
		{
			color = bg;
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
