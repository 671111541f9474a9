package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

/**
 * The persistent data of a board game and its byte format.
 */
public final class BoardState
{
	/**
	 * Written first in version 1 streams; readFrom compares the first short against it.
	 */
	private static short MAGIC_HEADER = 0x1234;
	public byte difficulty = 0;
	public byte opponent = 0;
	public boolean firstPlayer = false;
	public boolean hintsEnabled = false;
	public byte gameState = 0;
	public short[][] cells = null;

	public final int getColumns()
	{
		if( cells == null || cells.length == 0 )
		{
			return 0;
		}
		return cells[0].length;
	}

	public final int getRows()
	{
		if( cells == null )
		{
			return 0;
		}
		return cells.length;
	}

	/**
	 * @see java.io.ByteArrayOutputStream
	 */
	public final byte[] toBytes()
	throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream stream = new DataOutputStream( out );
		writeTo( stream );
		// DataOutputStream does not buffer, so the array is complete before close.
		byte[] byteArray = out.toByteArray();
		stream.close();
		return byteArray;
	}

	/**
	 * @param bytes
	 * @see java.io.ByteArrayInputStream
	 */
	public final void fromBytes( byte[] bytes )
	throws IOException
	{
		ByteArrayInputStream in = new ByteArrayInputStream( bytes );
		DataInputStream stream = new DataInputStream(
			in );
		readFrom( stream );
		stream.close();
	}

	/**
	 * Writes the version 1 format:
	 * <ol>
	 * <li>header</li>
	 * <li>version</li>
	 * <li>difficulty</li>
	 * <li>opponent</li>
	 * <li>firstPlayer</li>
	 * <li>hintsEnabled</li>
	 * <li>gameState</li>
	 * <li>int rows</li>
	 * <li>int columns</li>
	 * <li>short[] cells</li>
	 * </ol>
	 */
	private void writeTo( DataOutput out )
	throws IOException
	{
		out.writeShort( MAGIC_HEADER );
		short version = 1;
		out.writeShort( version );
		out.writeByte( difficulty );
		out.writeByte( opponent );
		out.writeBoolean( firstPlayer );
		out.writeBoolean( hintsEnabled );
		out.writeByte( gameState );
		// Rows come from cells.length and columns from cells[0], so every row needs at least w
		// entries. An 8 x 8 board takes 2 + 2 + 5 + 8 + 128 = 145 bytes.
		int h = getRows();
		int w = getColumns();
		out.writeInt( h );
		out.writeInt( w );
		for( int r = 0; r < h; r++ )
		{
			short[] row = cells[r];
			for( int c = 0; c < w; c++ )
			{
				out.writeShort( row[c] );
			}
		}
	}

	private void readFrom( DataInput in )
	throws IOException
	{
		// Version 0 streams have no header; their first short holds the
		// difficulty and opponent bytes.
		short header = in.readShort();
		short version = 0;

		// A header followed by version 0 is read as legacy data, with the header bytes as
		// difficulty and opponent. Other versions leave every field unchanged.
		if( header == MAGIC_HEADER )
		{
			version = in.readShort();
		}
		if( version == 0 )
		{
			// For example, a first short of 0x0102 gives difficulty 1 and opponent 2.
			difficulty = (byte)( ( header >> 8 ) & 0xFF );
			opponent = (byte)( header & 0xFF );
			readLegacyBody( in );
		}
		else if( version == 1 )
		{
			readBody( in );
		}
	}

	private void readLegacyBody( DataInput in )
	throws IOException
	{
		firstPlayer = in.readBoolean();
		hintsEnabled = in.readBoolean();
		gameState = in.readByte();
		int h;
		int w;
		try
		{
			// Legacy sizes are shorts, and version 1 sizes are ints. If the stream ends inside the
			// grid, cells keeps its old value while the fields above are already replaced.
			h = in.readShort();
			w = in.readShort();
			short[][] grid = new short[h][w];
			for( int r = 0; r < h; r++ )
			{
				for( int c = 0; c < w; c++ )
				{
					grid[r][c] = in.readShort();
				}
			}
			cells = grid;
		}
		catch( EOFException e )
		{
		}
	}

	private void readBody( DataInput in )
	throws IOException
	{
		difficulty = in.readByte();
		opponent = in.readByte();
		firstPlayer = in.readBoolean();
		hintsEnabled = in.readBoolean();
		gameState = in.readByte();
		int h;
		int w;
		try
		{
			h = in.readInt();
			w = in.readInt();
			short[][] grid = new short[h][w];
			for( int r = 0; r < h; r++ )
			{
				for( int c = 0; c < w; c++ )
				{
					grid[r][c] = in.readShort();
				}
			}
			cells = grid;
		}
		catch( EOFException e )
		{
		}
	}
}
