package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import net.sf.pridara.midlet.AbstractMidlet;

/**
 * A form shown over the midlet's screen. Each command returns to the screen before and then
 * reaches the midlet, with this form as the displayable.
 */
public class FormScreen extends Form implements CommandListener {

	public final Command okCommand = new Command("OK", Command.OK, 0);

	public final Command cancelCommand = new Command("Cancel", Command.CANCEL, 1);

	private final AbstractMidlet parent;

	public FormScreen(final AbstractMidlet parent, final String title) {
		super(title);

		this.parent = parent;
		addCommand(okCommand);
		addCommand(cancelCommand);
		setCommandListener(this);
	}

	public final void setVisible(final boolean visible) {
		if (visible) {
			parent.pushDisplayable(this);
		}
		else {
			parent.goBack();
		}
	}

	public final void commandAction(final Command command, final Displayable displayable) {
		// Back first: the midlet may show a new screen of its own, which must stay.
		setVisible(false);
		parent.commandAction(command, this);
	}

}
