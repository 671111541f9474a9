/*
 * Records the owning board plus a row and column position.
 */
package unnamed;

public final class Cell
{
	public int row;
	public int col;
	public Board owner;

	public Cell( Board board, int newRow, int newCol, short newVal )
	{
		owner = board;
		row = newRow;
		col = newCol;
	}
}
