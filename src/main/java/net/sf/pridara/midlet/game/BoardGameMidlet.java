/*
 * Runs a two-side board game on a lazily built game screen and sends menu commands to the options
 * screen, the instructions screen or a new game. It tracks turns in gameState, which is 0 once a
 * game is over and otherwise 1 or 2. Subclasses supply the board, how a move is applied, the
 * winner test and three levels of computer move. resetGame builds a fresh board and calls playTurn
 * when the player is not first and opponent is 1. onMove applies each move, and showResult ends
 * the game with an alert. Pausing drops the options and instructions screens and pauses the board,
 * and starting resumes the board.
 */
package net.sf.pridara.midlet.game;

import java.util.Random;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDletStateChangeException;

import net.sf.pridara.midlet.AbstractMidlet;

import unnamed.Board;
import unnamed.Cell;
import unnamed.InstructionsScreen;
import unnamed.OptionsScreen;

public abstract class BoardGameMidlet extends AbstractMidlet {

	// -- Commands --

	public final Command newGameCommand = new Command("New Game", Command.SCREEN, 0);

	public final Command configureCommand = new Command("Configure", Command.SCREEN, 9);

	public final Command instructionsCommand = new Command("Instructions", Command.HELP, 9);

	// -- State --

	private Board gameScreen;

	private OptionsScreen optionsScreen;

	private InstructionsScreen instructionsScreen;

	public byte difficulty = 0;

	public byte opponent = 0;

	public boolean firstPlayer = false;

	public boolean hintsEnabled = false;

	/**
	 * 0 means the game is over; 1 and 2 alternate as turns and are set by setFirstPlayer and
	 * toggleTurn.
	 */
	public byte gameState = 0;

	public final Random random = new Random();

	// -- Initialisation --

	/**
	 * Constructor
	 */
	public BoardGameMidlet() {
		new Command("Undo", Command.BACK, 1);
		difficulty = 0;
		setOpponent((byte) 1);
		setFirstPlayer(false);
		hintsEnabled = false;
		gameState = 1;
	}

	// -- Screens --

	@Override
	public final Displayable getDisplayable() {
		return getGameScreen();
	}

	/**
	 * The screen is built once and reused until releaseGameScreen; the "Loading..." status stays
	 * until resetGame clears it.
	 */
	public final Board getGameScreen() {
		if (gameScreen == null) {
			gameScreen = createGameScreen();

			attachCommands(gameScreen);

			gameScreen.setCommandListener(this);
			gameScreen.attach(this);
			gameScreen.setStatus("Loading...");
		}

		return gameScreen;
	}

	public final void attachCommands(final Board screen) {
		screen.addCommand(exitCommand);
		screen.addCommand(newGameCommand);
		screen.addCommand(configureCommand);
		screen.addCommand(instructionsCommand);
	}

	/**
	 * The old screen is detached, so the next getGameScreen call creates, wires and returns a new
	 * one.
	 */
	public final void releaseGameScreen() {
		if (gameScreen != null) {
			gameScreen.detach(this);
		}

		gameScreen = null;
	}

	public abstract Board createGameScreen();

	@Override
	public void startSession() {
		super.startSession();

		// Every session starts on a fresh board with the turn set from firstPlayer.
		resetGame();
	}

	// -- Command Handlers --

	@Override
	public void commandAction(final Command command, final Displayable displayable) {
		super.commandAction(command, displayable);

		switch (command.getCommandType()) {
			case Command.CANCEL:
				break;

			case Command.SCREEN:
				// The options screen is filled with the current settings: opponent 1 or 2 becomes
				// index 0 or 1, and difficulty 0 to 2 is copied. Any other value leaves the
				// screen's index as it was.
				if (command == configureCommand) {
					final OptionsScreen options = getOptionsScreen();
					switch (opponent) {
						case 1:
							options.setOpponentIndex((byte) 0);
							break;

						case 2:
							options.setOpponentIndex((byte) 1);
							break;
					}

					switch (difficulty) {
						case 0:
							options.setDifficultyIndex((byte) 0);
							break;

						case 1:
							options.setDifficultyIndex((byte) 1);
							break;

						case 2:
							options.setDifficultyIndex((byte) 2);
							break;
					}

					options.setFirstPlayer(firstPlayer);
					options.setHintsEnabled(hintsEnabled);

					options.setVisible(true);
				}
				else if (command == newGameCommand) {
					resetGame();
				}

				break;

			case Command.HELP:
				if (command == instructionsCommand) {
					if (instructionsScreen == null) {
						instructionsScreen = createInstructionsScreen();
					}

					instructionsScreen.setVisible(true);
				}

				break;

			// An options screen that pauseApp() dropped while it was showing is taken back, so its
			// choices apply.
			case Command.OK:
				if (displayable instanceof OptionsScreen) {
					optionsScreen = (OptionsScreen) displayable;
					applyOptions();
				}
				break;
		}
	}

	/**
	 * Maps the chosen indices back to settings (opponent index 0 to 1, index 1 to 2) and then
	 * starts a new game with them. An index outside the listed cases keeps the current setting.
	 */
	public void applyOptions() {
		final OptionsScreen options = getOptionsScreen();

		switch (options.getOpponentIndex()) {
			case 0:
				setOpponent((byte) 1);
				break;

			case 1:
				setOpponent((byte) 2);
				break;
		}

		// This runs after setOpponent, so this option decides firstPlayer even when opponent 2 has
		// just cleared it.
		setFirstPlayer(options.isFirstPlayer());

		switch (options.getDifficultyIndex()) {
			case 0:
				difficulty = 0;
				break;

			case 1:
				difficulty = 1;
				break;

			case 2:
				difficulty = 2;
				break;
		}

		hintsEnabled = options.isHintsEnabled();

		resetGame();
	}

	/**
	 * Builds a new board and sets the turn from firstPlayer. If the player is not first against
	 * opponent 1, the computer moves before the status is cleared.
	 */
	public final void resetGame() {
		setFirstPlayer(firstPlayer);

		releaseGameScreen();

		show(null);

		if (!firstPlayer && opponent == 1) {
			playTurn();
		}

		getGameScreen().setStatus(null);
	}

	/**
	 * Opponent 2 always clears firstPlayer, which sets gameState to 1.
	 */
	public final void setOpponent(final byte opponent) {
		if (opponent == 2) {
			setFirstPlayer(false);
		}

		this.opponent = opponent;
	}

	public final void setFirstPlayer(final boolean first) {
		firstPlayer = first;
		// A first player starts in state 2, otherwise 1. A finished game's state 0 is replaced
		// here as well.
		gameState = first ? (byte) 2 : (byte) 1;
	}

	// -- Options/Instructions --

	public final OptionsScreen getOptionsScreen() {
		if (optionsScreen == null) {
			optionsScreen = createOptionsScreen();
			optionsScreen.setOpponentIndex(opponent);
			optionsScreen.setDifficultyIndex(difficulty);
		}

		return optionsScreen;
	}

	public final OptionsScreen createOptionsScreen() {
		return new OptionsScreen(this, true, true, false, true);
	}

	public InstructionsScreen createInstructionsScreen() {
		return new InstructionsScreen(this, "Instructions");
	}

	// -- Board --

	public final void onMove(final Cell move) {
		// After a game ends, the next move on the board starts a new game instead of being played.
		if (gameState == 0) {
			resetGame();
			return;
		}

		applyMove(move);

		showResult();
	}

	public final void showResult() {
		final byte winner;
		// Winner 0 means play goes on, 3 is a draw, and 1 or 2 name a side. Against opponent 1,
		// winner 1 is the phone. Otherwise the winner's name depends on firstPlayer, so winner 1
		// is the first player only when firstPlayer is false.
		if ((winner = getWinner()) != 0) {
			gameState = 0;

			final String titleText = "Game Over";
			final String messageText;

			if (winner == 3) {
				messageText = "It's a draw! Game is tied.";
			}
			else if (opponent == 1) {
				messageText = winner == 1 ? "Phone wins!" : "You win!";
			}
			else if (winner == 1) {
				messageText = !firstPlayer ? "First player wins!" : "Second player wins!";
			}
			else {
				messageText = firstPlayer ? "First player wins!" : "Second player wins!";
			}

			final Alert alert = new Alert(titleText, messageText, null, AlertType.INFO);
			// FOREVER keeps the alert up until the user dismisses it.
			alert.setTimeout(Alert.FOREVER);
			show(alert);
		}
	}

	public final byte toggleTurn() {
		// Any state other than 1, including 0, becomes 1.
		if (gameState == 1) {
			gameState = 2;
		}
		else {
			gameState = 1;
		}

		return gameState;
	}

	public abstract void applyMove(Cell move);

	/**
	 * Tells whether the game can show hints, so that the options offer them.
	 */
	public boolean hasHints() {
		return false;
	}

	public byte getWinner() {
		return 0;
	}

	// -- Computer Moves --

	public void playTurn() {
		// A difficulty outside 0 to 2 plays nothing and leaves the turn unchanged.
		switch (difficulty) {
			case 0:
				playEasyMove();
				toggleTurn();
				break;

			case 1:
				playMediumMove();
				toggleTurn();
				break;

			case 2:
				playHardMove();
				toggleTurn();
				break;
		}
	}

	public abstract void playEasyMove();

	public abstract void playMediumMove();

	public abstract void playHardMove();

	public final void playWarningSound() {
		AlertType.WARNING.playSound(getDisplay());
	}

	// -- Lifecycle --

	@Override
	public void pauseApp() {
		super.pauseApp();

		// Both screens are rebuilt on next use; the board is kept and only paused.
		optionsScreen = null;
		instructionsScreen = null;

		getGameScreen().pause();
	}

	@Override
	public void startApp() throws MIDletStateChangeException {
		super.startApp();

		getGameScreen().resume();
	}

}
