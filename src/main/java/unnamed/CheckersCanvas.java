/*
 * Shows an 8 by 8 checkers board whose cells hold piece codes 2 and 10 for one side and -2 and -10
 * for the other, with 10 and -10 drawn by the king painters. The constructor places the starting
 * pieces on squares whose row + column is odd, and the cursor keys move only between such squares.
 * Move rules are delegated to a CheckersBoard built lazily over the cells array. tryMove applies a
 * move through it, clears the stored jump lists and records the move's final step, which
 * paintContent then draws as a dotted line. computeOutcome reads the cells and the jump lists to
 * decide a winner, and getGameResult maps that to -1, 0 or 1.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import net.sf.pridara.game.Checkers;

public final class CheckersCanvas extends BoardCanvas
{
	/**
	 * One painter per piece code: 2 uses blackManPainter, 10 blackKingPainter, -2 whiteManPainter
	 * and -10 whiteKingPainter.
	 */
	private Tile blackManPainter;
	private Tile whiteManPainter;
	private Tile blackKingPainter;
	private Tile whiteKingPainter;
	/**
	 * Square that paintBoard outlines as selected; -1 means none, and drawSelection returns early
	 * for any negative row or column.
	 */
	public int selectedRow = -1;
	public int selectedCol = -1;
	private Color highlightColor;
	/**
	 * Final step of the latest applied move for pieces 2/10 (blackMove) and -2/-10 (whiteMove),
	 * set by tryMove and drawn by paintMoveMarks.
	 */
	public Move blackMove;
	public Move whiteMove;
	/**
	 * Created on first use by getMoveFinder over the cells array, and set to null by release.
	 */
	private CheckersBoard moveFinder;

	public CheckersCanvas( Checkers commandListener )
	{
		// The painters read cellWidth and cellHeight, so they are created after the superclass
		// constructor, and pieces are placed last.
		super( commandListener, 8, 8, true );
		blackManPainter = createBlackManPainter();
		whiteManPainter = createWhiteManPainter();
		blackKingPainter = createBlackKingPainter();
		whiteKingPainter = createWhiteKingPainter();
		placePieces();
	}

	private Tile createBlackManPainter()
	{
		return new BorderTile( cellWidth, cellHeight, false );
	}

	private Tile createWhiteManPainter()
	{
		return new KingCellPainter( cellWidth, cellHeight, false );
	}

	private Tile createBlackKingPainter()
	{
		return new BorderTile( cellWidth, cellHeight, true );
	}

	private Tile createWhiteKingPainter()
	{
		return new KingCellPainter( cellWidth, cellHeight, true );
	}

	@Override
	public final void paintBoard( Graphics g, int row, int col,
		short val, int left, int top, int width, int height )
	{
		int sum;
		boolean isDark;
		// Squares with an odd row + column count as dark; the starting pieces are placed only on
		// those, and each piece painter gets the square's colour as its background.
		sum = row + col;
		isDark = ( sum & 1 ) == 1;
		super.paintSquare( g, row, col, left, top, width, height );
		// Piece codes: 2 and 10 for one side, -2 and -10 for the other.
		if( val == 2 )
		{
			if( isDark )
			{
				blackManPainter.draw(
					g, left, top, darkSquareColor );
			}
			else
			{
				blackManPainter.draw(
					g, left, top, getLightSquareColor() );
			}
		}
		else if( val == 10 )
		{
			if( isDark )
			{
				blackKingPainter.draw(
					g, left, top, darkSquareColor );
			}
			else
			{
				blackKingPainter.draw(
					g, left, top, getLightSquareColor() );
			}
		}
		else if( val == -2 )
		{
			if( isDark )
			{
				whiteManPainter.draw(
					g, left, top, darkSquareColor );
			}
			else
			{
				whiteManPainter.draw(
					g, left, top, getLightSquareColor() );
			}
		}
		else if( val == -10 )
		{
			if( isDark )
			{
				whiteKingPainter.draw(
					g, left, top, darkSquareColor );
			}
			else
			{
				whiteKingPainter.draw(
					g, left, top, getLightSquareColor() );
			}
		}
		// The selection outline is drawn after the piece, so it lies on top of it.
		if( row == selectedRow && col == selectedCol )
		{
			drawSelection( g, row, col, left, top, width, height );
		}
	}

	/**
	 * @return 2 or -2 for the side that has won, -1 for a tie, 0 otherwise.
	 */
	public final short computeOutcome()
	{
		int blackCount = 0;
		int whiteCount = 0;
		int blackKingCount = 0;
		int whiteKingCount = 0;
		// Counts pieces per side, with kings counted both in the side total and in the separate
		// king count.
		for( int r = 0; r < cells.length; r++ )
		{
			short[] row = cells[r];

			for( int c = 0; c < row.length; c++ )
			{
				switch( row[c] )
				{
					case 2:
						blackCount++;
						break;
					case 10:
						blackCount++;
						blackKingCount++;
						break;
					case -2:
						whiteCount++;
						break;
					case -10:
						whiteCount++;
						whiteKingCount++;
						break;
				}
			}
		}
		// One side with pieces and the other with none wins outright.
		if( blackCount > 0 && whiteCount == 0 )
		{
			return 2;
		}
		if( blackCount == 0 && whiteCount > 0 )
		{
			return -2;
		}
		// With equal counts, a side with no moves loses. For example, 3 pieces each with an empty
		// upper list and 2 lower moves returns -2. If neither side can move, more kings wins, and
		// equal kings is a tie (-1). Unequal non-zero counts fall through to 0.
		if( blackCount == whiteCount )
		{
			Vector upper = getUpperMoves();
			Vector lower = getLowerMoves();
			int upperCount = upper.size();
			int lowerCount = lower.size();
			if( upperCount == 0 )
			{
				if( lowerCount == 0 )
				{
					if( blackKingCount > whiteKingCount )
					{
						return 2;
					}
					if( blackKingCount < whiteKingCount )
					{
						return -2;
					}
					return -1;
				}
				else
				{
					return -2;
				}
			}
			else if( lowerCount == 0 )
			{
				return 2;
			}
			else
			{
				return 0;
			}
		}
		return 0;
	}

	@Override
	public final short getGameResult()
	{
		// 0 (undecided) becomes -1, a win for either side becomes 1, a tie becomes 0, and any
		// other value goes to the superclass.
		short result = computeOutcome();
		if( result == 0 )
		{
			return -1;
		}
		else if( result == 2 )
		{
			return 1;
		}
		else if( result == -2 )
		{
			return 1;
		}
		else if( result == -1 )
		{
			return 0;
		}
		else
		{
			return super.getGameResult();
		}
	}

	/**
	 * Puts 2 on the first three rows and -2 on the last three, only where row + column is odd. Row
	 * 0 gets columns 1, 3, 5, 7 and row 1 gets 0, 2, 4, 6; on 8 rows the -2 rows are 5 to 7.
	 */
	private void placePieces()
	{
		int row;
		int col;
		for( row = 0; row < 3; row++ )
		{
			col = ( row + 1 ) & 1;
			while( col < columns )
			{
				setCell( row, col, (short)2 );
				col += 2;
			}
		}
		for( row = rows - 3; row < rows; row++ )
		{
			col = ( row + 1 ) & 1;
			while( col < columns )
			{
				setCell( row, col, (short)-2 );
				col += 2;
			}
		}
	}

	@Override
	public final void keyReleased( int keyCode )
	{
		if( !isShown() )
		{
			return;
		}
		int row = cursorRow;
		int col = cursorCol;
		switch( getGameAction( keyCode ) )
		{
			// Moves one row down, wrapping from the last row to row 0, and shifts the column by
			// one to the next odd-sum square. For example, from (2,1) the cursor goes to (3,0);
			// with no cursor it uses the first odd-sum column of the new row.
			case DOWN:
				if( row < 0 )
				{
					row = 0;
				}
				else if( row + 1 >= rows )
				{
					row = 0;
				}
				else
				{
					row++;
				}
				if( col < 0 )
				{
					col = 1 - ( row & 1 );
				}
				else if( ( col & 1 ) == 0 )
				{
					col++;
				}
				else
				{
					col--;
				}
				setCursor( row, col );
				break;
			// Steps two columns left. Past the left edge it wraps to the last odd-sum column,
			// columns - (row & 1) - 1, which is 7 for row 0 and 6 for row 1.
			case LEFT:
				if( row < 0 )
				{
					row = 0;
				}
				if( col < 0 )
				{
					col = 1 - ( row & 1 );
				}
				else if( col - 2 < 0 )
				{
					col = columns - ( row & 1 ) - 1;
				}
				else
				{
					col -= 2;
				}
				setCursor( row, col );
				break;
			// Steps two columns right. Past the right edge it wraps to the first odd-sum column,
			// which is 1 for even rows and 0 for odd rows.
			case RIGHT:
				if( row < 0 )
				{
					row = 0;
				}
				if( col < 0 )
				{
					col = 1 - ( row & 1 );
				}
				else if( col + 2 >= columns )
				{
					col = 1 - ( row & 1 );
				}
				else
				{
					col += 2;
				}
				setCursor( row, col );
				break;
			// Mirrors DOWN but wraps from row 0 to the last row.
			case UP:
				if( row < 0 )
				{
					row = 0;
				}
				else if( row - 1 < 0 )
				{
					row = rows - 1;
				}
				else
				{
					row--;
				}
				if( col < 0 )
				{
					col = 1 - ( row & 1 );
				}
				else if( ( col & 1 ) == 0 )
				{
					col++;
				}
				else
				{
					col--;
				}
				setCursor( row, col );
				break;
			// Every other action, FIRE included, goes to the superclass.
			default:
				super.keyReleased( keyCode );
		}
	}

	// The cursor actions only apply to squares where row + column is odd.
	@Override
	public final void onLeft( boolean isRepeated )
	{
		// Since & binds more loosely than +, this tests the parity of cursorRow + cursorCol.
		if( ( cursorRow + cursorCol & 1 ) == 0 )
		{
			return;
		}
		super.onLeft( isRepeated );
	}

	@Override
	public final void onRight( boolean isRepeated )
	{
		if( ( cursorRow + cursorCol & 1 ) == 0 )
		{
			return;
		}
		super.onRight( isRepeated );
	}

	@Override
	public final void onUp( boolean isRepeated )
	{
		if( ( cursorRow + cursorCol & 1 ) == 0 )
		{
			return;
		}
		super.onUp( isRepeated );
	}

	/**
	 * @param top Pixel
	 * @param left Pixel
	 * @param width Pixels
	 * @param height Pixels
	 */
	private void drawSelection( Graphics g, int row, int col, int left,
								int top, int width, int height )
	{
		if( row < 0 || col < 0 )
		{
			return;
		}
		// The highlight colour is made once and then reused on later paints.
		if( highlightColor == null )
		{
			highlightColor = new Color( 128, 128, 0 );
		}
		g.setColor( highlightColor.rgb );
		g.setStrokeStyle( Graphics.SOLID );
		int offset;
		// Draws the same cell bounds eleven times, with corner arc sizes 0 through 10.
		for( offset = 0; offset <= 10; offset++ )
		{
			g.drawRoundRect( left, top, width -
							 1, height - 1, offset, offset );
		}
	}

	/** Delegates to the move finder. */
	public final int getMoveFlags( int fromRow, int fromCol, int toRow, int toCol )
	{
		return getMoveFinder().getMoveFlags( fromRow, fromCol, toRow, toCol );
	}

	public final Vector getUpperMoves()
	{
		// computeOutcome gives the win to -2 when only this list is empty, and to 2 when only the
		// backward list is empty.
		return getMoveFinder().getForwardJumps();
	}

	public final Vector getLowerMoves()
	{
		return getMoveFinder().getBackwardJumps();
	}

	private CheckersBoard getMoveFinder()
	{
		if( moveFinder == null )
		{
			// Built once over the current cells array and kept until release.
			moveFinder = new CheckersBoard( cells );
		}
		return moveFinder;
	}

	@Override
	public final void reset()
	{
		// Drops the finder's stored jump lists before the superclass reset; going through
		// getMoveFinder creates the finder if it does not exist yet.
		getMoveFinder().forwardJumps = null;
		getMoveFinder().backwardJumps = null;
		super.reset();
	}

	@Override
	public final void paintContent( Graphics g )
	{
		// The move marks are painted after the board, so they lie over the squares.
		super.paintContent( g );
		paintMoveMarks( g );
	}

	private void paintMoveMarks( Graphics g )
	{
		int left = originX;
		int top = originY;
		// Each mark runs between cell centres, with the gap included in the pitch. For example,
		// with originX 0, cellWidth 20 and cellGap 2, column 3 centres at 3 * 22 + 11 = 77.
		int width = cellWidth + cellGap;
		int height = cellHeight + cellGap;
		int halfWidth = width >> 1;
		int halfHeight = height >> 1;
		Move lastMove;
		Line arrow;
		int x0;
		int y0;
		int x1;
		int y1;
		// Each side's latest step is drawn dotted and one unit wide, magenta for 2/10 and pink for
		// -2/-10.
		lastMove = blackMove;
		if( lastMove != null )
		{
			x0 = left + lastMove.fromCol * width + halfWidth;
			y0 = top + lastMove.fromRow * height +
				 halfHeight;
			x1 = left + lastMove.toCol * width + halfWidth;
			y1 = top + lastMove.toRow * height + halfHeight;
			arrow = new Line( new PixelPoint(
								  x0, y0 ), new PixelPoint( x1, y1 ) );
			arrow.stroke = new ShadeSetting( Graphics.DOTTED, Color.MAGENTA );
			arrow.paint( g );
		}
		lastMove = whiteMove;
		if( lastMove != null )
		{
			x0 = left + lastMove.fromCol * width + halfWidth;
			y0 = top + lastMove.fromRow * height +
				 halfHeight;
			x1 = left + lastMove.toCol * width + halfWidth;
			y1 = top + lastMove.toRow * height + halfHeight;
			arrow = new Line( new PixelPoint(
								  x0, y0 ), new PixelPoint( x1, y1 ) );
			arrow.stroke = new ShadeSetting( Graphics.DOTTED, Color.PINK );
			arrow.paint( g );
		}
	}

	/**
	 * Applies the move and remembers its last step as the latest move of the
	 * side whose piece ended there.
	 */
	public final boolean tryMove( Move move )
	{
		if( move == null )
		{
			return false;
		}
		// Starts from the first step's target and is replaced by each later step in the chain.
		int row = move.toRow;
		int col = move.toCol;
		boolean applied = getMoveFinder().applyMove( move );
		// Follow the chain of steps to the last one.
		while( true )
		{
			if( move.next == null )
			{
				break;
			}
			move = move.next;
			row = move.toRow;
			col = move.toCol;
		}
		if( applied )
		{
			// The move lists were worked out before the move: drop them.
			reset();
			// The piece now on the final square decides which side's move is remembered; any other
			// value records neither.
			short movedPiece = getCell( row, col );
			if( movedPiece == 10 ||
					movedPiece == 2 )
			{
				blackMove = move;
			}
			else if( movedPiece == -10 || movedPiece ==
					 -2 )
			{
				whiteMove = move;
			}
			// After a move, the cursor follows the moved piece to its final square.
			setCursor( row, col );
		}
		return applied;
	}

	@Override
	public final void release()
	{
		// getMoveFinder rebuilds the finder if it is needed again after this.
		super.release();
		blackManPainter = null;
		whiteManPainter = null;
		blackKingPainter = null;
		whiteKingPainter = null;
		moveFinder = null;
	}
}
