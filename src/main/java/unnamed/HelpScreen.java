/*
 * Splits the caller's text into TextPage pages that fit the screen and shows one page at a time.
 * layoutPages runs on construction and on each size change and then shows page 0. Back and Next,
 * and the LEFT and RIGHT keys, step through the pages and call midlet.goBack past either end. UP
 * and DOWN jump to the first and last page.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import net.sf.pridara.midlet.AbstractMidlet;

/** Shows the text of a text screen one page at a time. */
public final class HelpScreen extends BaseScreen implements CommandListener
{
	private AbstractMidlet midlet;
	private final Command backCommand;
	private final Command nextCommand;
	private TextScreen textScreen;
	private Vector pages;
	private StringBuffer text;
	private int pageIndex = 0;

	public HelpScreen( AbstractMidlet midlet, TextScreen caller )
	{
		backCommand = new Command( "Back", Command.BACK, 0 );
		nextCommand = new Command( "Next", Command.OK, 1 );
		// The commands are created before this check, so a null midlet fails only after they
		// exist.
		if( midlet == null )
		{
			throw new IllegalArgumentException(
				"display manager required" );
		}
		this.midlet = midlet;
		addCommand( backCommand );
		addCommand( nextCommand );
		setCommandListener( this );
		textScreen = caller;
		layoutPages();
	}

	public final void commandAction( Command c, Displayable source )
	{
		if( c == backCommand )
		{
			// Back on page 0 leaves the screen instead of changing page.
			int nextPage = pageIndex - 1;
			if( nextPage < 0 )
			{
				midlet.goBack();
			}
			else
			{
				showPage( nextPage );
			}
			return;
		}
		if( c == nextCommand )
		{
			int nextPage = pageIndex + 1;
			if( nextPage < 0 || nextPage >= getPageCount() )
			{
				midlet.goBack();
			}
			else
			{
				showPage( nextPage );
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
		// The superclass handles the key first, and the game action is then mapped to a page
		// change.
		super.keyReleased( keyCode );
		switch( getGameAction( keyCode ) )
		{
			case UP:
				showPage( 0 );
				break;
			case LEFT:
				commandAction( backCommand, this );
				break;
			case RIGHT:
				commandAction( nextCommand, this );
				break;
			case DOWN:
				showPage( getPageCount() - 1 );
				break;
		}
	}

	private void showPage( int index )
	{
		// An out-of-range index leaves the current page unchanged, which also covers an empty page
		// list.
		if( index < 0 || index >= getPageCount() )
		{
			return;
		}
		pageIndex = index;
		refresh();
	}

	private Vector getPages()
	{
		if( pages == null )
		{
			pages = new Vector();
		}
		return pages;
	}

	private void addPage( TextPage page )
	{
		getPages().addElement( page );
		// Any page change sets the stored text to null, so the next getText rebuilds it from the
		// source.
		invalidateText();
	}

	private void clearPages()
	{
		if( pages != null )
		{
			getPages().removeAllElements();
		}
		invalidateText();
	}

	private int getPageCount()
	{
		return getPages().size();
	}

	private TextPage getPage( int index )
	{
		return (TextPage)getPages().elementAt( index );
	}

	private void invalidateText()
	{
		text = null;
	}

	private StringBuffer getText()
	{
		if( text == null )
		{
			text = buildText( textScreen.textSource );
		}
		return text;
	}

	private static StringBuffer buildText( TextSource source )
	{
		StringBuffer sb = null;
		if( source != null )
		{
			// The source's buffer is normalized in place, so the change stays in that buffer.
			sb = source.getText();
			TextSource.normalizeNewlines( sb );
		}
		return sb;
	}

	@Override
	public final void paintContent( Graphics g )
	{
		// With no pages there is nothing to paint.
		if( pageIndex < 0 || getPageCount() == 0 )
		{
			return;
		}
		g.setClip( 0, 0, getWidth(),
				   getHeight() );
		getPage( pageIndex ).paint( g );
	}

	public final void sizeChanged( int w, int h )
	{
		layoutPages();
	}

	/**
	 * Splits the text into pages that fit the screen and shows the first one.
	 */
	private void layoutPages()
	{
		// The text is taken before clearPages sets the stored copy to null; the local sb keeps it
		// for this layout.
		StringBuffer sb = getText();
		int offset = 0;
		TextPage last = null;
		int width = getWidth();
		int height = getHeight();
		clearPages();
		if( sb == null || sb.length() == 0 )
		{
			return;
		}
		TextPage page = new TextPage( sb, 0, width, height );
		// Each page takes as many characters as fit, starting at offset. Layout stops at an empty
		// page or when the summed charCount reaches the text length; for example, 900 characters
		// in pages of 400, 400 and 100 give three pages.
		while( true )
		{
			if( page.isEmpty() )
			{
				break;
			}
			addPage( page );
			offset += page.charCount;
			if( offset >= sb.length() )
			{
				break;
			}
			page = new TextPage( sb, offset, width,
								 height );
		}
		showPage( 0 );
	}
}
