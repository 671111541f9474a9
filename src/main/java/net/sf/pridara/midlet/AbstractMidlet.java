package net.sf.pridara.midlet;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.DisplayManager;

public abstract class AbstractMidlet extends MIDlet implements CommandListener {
	
	/** Common command: exit. */
	public final Command exitCommand = new Command("Exit", Command.EXIT, 0);

	private final DisplayManager displayManager = new DisplayManager(this);
	
	/**
	 * MIDP calls startApp again on each resume, so startSession runs only on the first start. The
	 * display is refreshed every time.
	 */
	private boolean started;
	
	public Displayable currentDisplayable;
	
	/**
	 * Initialize and start this MIDlet.
	 */
	public void startApp() throws MIDletStateChangeException {
		if (!started) {
			started = true;
			startSession();
		}
		refreshDisplay();
	}
	
	/**
	 * Called once, the first time this MIDlet starts.
	 */
	public void startSession() {
	}
	
	/**
	 * Pause this MIDlet.
	 */
	public void pauseApp() {
	}
	
	/**
	 * Destroy this MIDlet.
	 */
	public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
		// Passing null installs the default displayable rather than clearing the screen.
		setDisplayable(null);
	}

	public void commandAction(Command command, Displayable screen) {
		// Any EXIT-type command quits, not only exitCommand. notifyDestroyed is skipped if
		// destroyApp throws.
		if (command.getCommandType() == Command.EXIT) {
			try {
				destroyApp(true);
				notifyDestroyed();
			} catch (MIDletStateChangeException e) {
				e.printStackTrace();
			}
		}
	}
	
	public abstract Displayable getDisplayable();

    /**
     * Gets the current displayable.
     */
	public final Displayable getCurrentDisplayable() {
		return displayManager.getCurrent();
	}

    /**
     * Sets the current displayable, or the default one when null.
     * @param displayable the new displayable
     */
	public final void setDisplayable(Displayable displayable) {
		if (displayable == null)
			displayable = getDisplayable();
		displayManager.setCurrent(displayable);
	}

	public final void pushDisplayable(Displayable displayable) {
		displayManager.push(displayable);
	}
	
	public final Displayable getPreviousDisplayable() {
		return displayManager.pop();
	}
	
	public final void refreshDisplay() {
		displayManager.refresh();
	}
	
	public final Display getDisplay() {
		return displayManager.display;
	}
	
	/**
	 * Shows the displayable, the default one for null; an alert returns to the current one.
	 */
	public final void show(Displayable displayable) {
		if (displayable instanceof Alert)
			showAlert((Alert) displayable);
		else
			setDisplayable(displayable);
	}

	/**
	 * Returns to the displayable shown before, or to the default one.
	 */
	public final void goBack() {
		setDisplayable(getPreviousDisplayable());
	}

	public final void showAlert(Alert alert) {
		// After the alert is dismissed, the display returns to the current displayable.
		getDisplay().setCurrent(alert, getCurrentDisplayable());
	}
}
