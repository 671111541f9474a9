/*
 * Builds the options form from up to four choice groups, each appended only when its flag is true,
 * so the form's item indices shift with the flags. Each setter keeps its value in a field and,
 * where the group exists, selects it there. Each getter reads the group, or the kept field when
 * the group was never added. Callers therefore set every value before the form is shown and read
 * them back after OK.
 */
package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;

import net.sf.pridara.midlet.game.BoardGameMidlet;

/**
 * The game's options. Each flag tells whether a setting is offered; a setting that is not keeps
 * the value set.
 */
public final class OptionsScreen extends FormScreen {

	private final ChoiceGroup opponentGroup;

	private final ChoiceGroup difficultyGroup;

	private final ChoiceGroup firstPlayerGroup;

	private final ChoiceGroup hintsGroup;

	private byte opponentIndex;

	private byte difficultyIndex;

	private boolean firstPlayer;

	private boolean hintsEnabled;

	public OptionsScreen(final BoardGameMidlet midlet, final boolean hasOpponent, final boolean hasDifficulty,
			final boolean hasFirstPlayer, final boolean hasHints) {
		super(midlet, "Options");

		opponentGroup = hasOpponent ? addGroup("Opponent", Choice.EXCLUSIVE, new String[] { "Phone", "Human" }) : null;
		difficultyGroup = hasDifficulty ? addGroup("Difficulty", Choice.EXCLUSIVE, new String[] { "Easy", "Medium", "Hard" }) : null;
		firstPlayerGroup = hasFirstPlayer ? addGroup(null, Choice.MULTIPLE, new String[] { "Play first" }) : null;
		// Hints need both the flag and the midlet's hasHints(); with either false the group is
		// null and isHintsEnabled returns the last value set.
		hintsGroup = hasHints && midlet.hasHints() ? addGroup(null, Choice.MULTIPLE, new String[] { "Hints" }) : null;
	}

	private ChoiceGroup addGroup(final String label, final int type, final String[] choices) {
		final ChoiceGroup group = new ChoiceGroup(label, type, choices, null);
		append(group);
		return group;
	}

	/**
	 * Selects the choice of the given index, where the group is offered and has it.
	 */
	private static void select(final ChoiceGroup group, final int index, final boolean selected) {
		// An index out of range is ignored rather than thrown: with three difficulties,
		// setDifficultyIndex((byte) 3) stores 3 but changes no selection, and the getter then
		// reports the group's own choice.
		if (group != null && index >= 0 && index < group.size()) {
			group.setSelectedIndex(index, selected);
		}
	}

	private static int selectedIndex(final ChoiceGroup group, final int value) {
		return group == null ? value : group.getSelectedIndex();
	}

	private static boolean isSelected(final ChoiceGroup group, final boolean value) {
		// Each flag group holds one MULTIPLE choice, so index 0 is its checkbox.
		return group == null ? value : group.isSelected(0);
	}

	public void setOpponentIndex(final byte index) {
		opponentIndex = index;
		select(opponentGroup, index, true);
	}

	public byte getOpponentIndex() {
		return (byte) selectedIndex(opponentGroup, opponentIndex);
	}

	public void setDifficultyIndex(final byte index) {
		difficultyIndex = index;
		select(difficultyGroup, index, true);
	}

	public byte getDifficultyIndex() {
		return (byte) selectedIndex(difficultyGroup, difficultyIndex);
	}

	public void setFirstPlayer(final boolean first) {
		firstPlayer = first;
		select(firstPlayerGroup, 0, first);
	}

	public boolean isFirstPlayer() {
		return isSelected(firstPlayerGroup, firstPlayer);
	}

	public void setHintsEnabled(final boolean enabled) {
		hintsEnabled = enabled;
		select(hintsGroup, 0, enabled);
	}

	public boolean isHintsEnabled() {
		return isSelected(hintsGroup, hintsEnabled);
	}

}
