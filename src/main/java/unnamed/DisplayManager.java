package unnamed;

import java.util.Stack;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * Keeps the displayable a midlet shows, and the ones to go back to.
 */
public final class DisplayManager {

	public final Display display;

	private final Stack previous = new Stack();

	private Displayable current;

	public DisplayManager(final MIDlet midlet) {
		display = Display.getDisplay(midlet);
	}

	public Displayable getCurrent() {
		return current;
	}

	public void setCurrent(final Displayable displayable) {
		current = displayable;
		display.setCurrent(displayable);
	}

	/**
	 * Remembers the current displayable and shows the given one.
	 */
	public void push(final Displayable displayable) {
		previous.push(current);
		setCurrent(displayable);
	}

	/**
	 * Returns the displayable remembered last, or null when there is none.
	 */
	public Displayable pop() {
		return previous.empty() ? null : (Displayable) previous.pop();
	}

	/**
	 * Shows the current displayable again, as a resumed midlet needs.
	 */
	public void refresh() {
		display.setCurrent(current);
	}

}
