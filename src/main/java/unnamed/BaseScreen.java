package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A canvas whose subclasses paint their content.
 */
public abstract class BaseScreen extends Canvas {

	protected final void paint(final Graphics g) {
		paintContent(g);
	}

	public abstract void paintContent(Graphics g);

	public final void refresh() {
		repaint();
	}

}
