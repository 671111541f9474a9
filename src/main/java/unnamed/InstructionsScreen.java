/*
 * A form screen that swaps the OK and Cancel commands for a Back command. It holds one item at
 * index 0, which setText replaces with the given text.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.StringItem;

import net.sf.pridara.midlet.AbstractMidlet;

/**
 * Displays the instructions of the game.
 */
public final class InstructionsScreen extends FormScreen {

	public final Command backCommand = new Command("Back", Command.BACK, 0);

	public InstructionsScreen(final AbstractMidlet parent, final String title) {
		super(parent, title);

		removeCommand(okCommand);
		removeCommand(cancelCommand);
		addCommand(backCommand);

		append("");
	}

	public final void setText(final String text) {
		set(0, new StringItem(null, text));
	}

}
