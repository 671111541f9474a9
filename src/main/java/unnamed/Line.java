package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A straight line between two points, drawn with a stroke setting.
 */
public final class Line
{
	public ShadeSetting stroke;
	public Point start;
	public Point end;

	public Line( Point start, Point end )
	{
		this.start = start;
		this.end = end;
	}

	/**
	 * Paints the line with the stroke's color, style and thickness; thick
	 * lines are drawn as several parallel lines.
	 */
	public final void paint( Graphics g )
	{
		if( stroke == null )
		{
			// A missing stroke is replaced and stored, so later paints reuse it.
			stroke = new ShadeSetting( 0, Color.BLACK );
		}
		int weight = stroke.count;
		if( weight <= 0 )
		{
			return;
		}
		if( start == null || end == null )
		{
			return;
		}
		int x0 = (int)start.x;
		int y0 = (int)start.y;
		int x1 = (int)end.x;
		int y1 = (int)end.y;
		g.setColor( stroke.colour.rgb );
		g.setStrokeStyle( stroke.index );
		if( weight == 1 )
		{
			g.drawLine( x0, y0, x1, y1 );
			return;
		}
		// Copies run from -back to forward - 1 around the line, weight copies in all. Weight 4 gives
		// back 2 and forward 2, so a vertical line is drawn at x0 - 2 through x0 + 1.
		int stepbx = weight >> 1;
		int stepfx = stepbx;
		if( ( weight & 1 ) == 1 )
		{
			stepfx++;
		}
		int stepby = stepbx;
		int stepfy = stepfx;
		int boundary_back = -stepbx;
		int fromOldX = x0 - stepbx;
		int toOldX = x0 + stepfx;
		int fromOldY = y0 - stepby;
		int toOldY = y0 + stepfy;
		int step;
		int diam = 0;
		int radius_dec = 0;
		int radius_inc_back = 0;
		if( x0 == x1 )
		{
			for( step = fromOldX; step < toOldX; step++ )
			{
				g.drawLine( step, y0, step, y1 );
			}
			return;
		}
		if( y0 == y1 )
		{
			for( step = fromOldY; step < toOldY; step++ )
			{
				g.drawLine( x0, step, x1, step );
			}
			return;
		}
		// Copies are offset along the other diagonal. A second pass, shifted one pixel and one
		// step shorter, adds lines between them.
		if( x0 < x1 )
		{
			for( step = boundary_back; step < stepfx; step++ )
			{
				g.drawLine( x0 + step, y0 - step, x1 + step, y1 - step );
			}
			x0++;
			if( y0 < y1 )
			{
				y1--;
			}
			else
			{
				y1++;
			}
			stepfx--;
			for( step = boundary_back; step < stepfx; step++ )
			{
				g.drawLine( x0 + step, y0 - step, x1 + step, y1 - step );
			}
		}
		else
		{
			for( step = boundary_back; step < stepfx; step++ )
			{
				g.drawLine( x0 + step, y0 + step, x1 + step, y1 + step );
			}
			x0--;
			if( y0 < y1 )
			{
				y1--;
			}
			else
			{
				y1++;
			}
			stepbx--;
			boundary_back++;
			for( step = boundary_back; step < stepfx; step++ )
			{
				g.drawLine( x0 + step, y0 + step, x1 + step, y1 + step );
			}
		}
	}
}
