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
			stroke = new ShadeSetting( Graphics.SOLID, Color.BLACK );
		}
		int weight = stroke.width;
		if( weight <= 0 )
		{
			return;
		}
		if( start == null || end == null )
		{
			return;
		}
		int x0 = start.x;
		int y0 = start.y;
		int x1 = end.x;
		int y1 = end.y;
		g.setColor( stroke.colour.rgb );
		g.setStrokeStyle( stroke.style );
		if( weight == 1 )
		{
			g.drawLine( x0, y0, x1, y1 );
			return;
		}
		// Copies run from -back to forward - 1 around the line, weight copies in all. Weight 4 gives
		// back 2 and forward 2, so a vertical line is drawn at x0 - 2 through x0 + 1.
		int back = weight >> 1;
		int forward = back;
		if( ( weight & 1 ) == 1 )
		{
			forward++;
		}
		int firstStep = -back;
		int fromX = x0 - back;
		int toX = x0 + forward;
		int fromY = y0 - back;
		int toY = y0 + forward;
		int step;
		if( x0 == x1 )
		{
			for( step = fromX; step < toX; step++ )
			{
				g.drawLine( step, y0, step, y1 );
			}
			return;
		}
		if( y0 == y1 )
		{
			for( step = fromY; step < toY; step++ )
			{
				g.drawLine( x0, step, x1, step );
			}
			return;
		}
		// Copies are offset along the other diagonal. A second pass, shifted one pixel and one
		// step shorter, adds lines between them.
		if( x0 < x1 )
		{
			for( step = firstStep; step < forward; step++ )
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
			forward--;
			for( step = firstStep; step < forward; step++ )
			{
				g.drawLine( x0 + step, y0 - step, x1 + step, y1 - step );
			}
		}
		else
		{
			for( step = firstStep; step < forward; step++ )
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
			back--;
			firstStep++;
			for( step = firstStep; step < forward; step++ )
			{
				g.drawLine( x0 + step, y0 + step, x1 + step, y1 + step );
			}
		}
	}
}
