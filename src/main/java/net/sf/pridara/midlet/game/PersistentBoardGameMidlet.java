/*
 * Keeps a resumable game in a RecordStore named after the concrete class. saveGame writes the
 * settings, turn state and board cells as one record, and loadGame reads them back onto the board.
 * Loading runs after the base session start has already reset the game, so a saved record replaces
 * that fresh game. Saving runs on pause, on destroy and after options are applied. Both methods
 * open and close the store on each call, print and swallow storage and I/O errors, and clear the
 * board status when done.
 */
package net.sf.pridara.midlet.game;

import java.io.IOException;

import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import unnamed.Board;
import unnamed.BoardState;

/**
 * Extends <code>{@link BoardGameMidlet}</code> to add automatic persistence of
 * the state of the game and allow the game to be resumed.
 */
public abstract class PersistentBoardGameMidlet extends BoardGameMidlet {

	/**
	 * Tells whether resumable games should be supported.
	 */
	public boolean persistenceEnabled = true;

	/**
	 * Constructor.
	 */
	public PersistentBoardGameMidlet() {
	}

	// -- BoardGameMidlet --

	@Override
	public final void startSession() {
		super.startSession();

		loadGame();
	}

	@Override
	public void pauseApp() {
		// Saving runs before the base pause, which drops the option screens and pauses the board.
		saveGame();

		super.pauseApp();
	}

	@Override
	public void destroyApp(final boolean unconditional) throws MIDletStateChangeException {
		saveGame();

		super.destroyApp(unconditional);
	}

	// -- Persistence --

	public final String getRecordStoreName() {
		// RecordStore names hold at most 32 characters. Leading package segments are dropped one
		// per pass, and a name without dots is cut to 32. For example,
		// "net.sf.pridara.midlet.game.SampleCheckersMidlet" (44) becomes
		// "midlet.game.SampleCheckersMidlet" (32).
		String className = this.getClass().getName();

		int index;
		while (className.length() > 32) {
			if ((index = className.indexOf('.')) >= 0) {
				className = className.substring(index + 1);
			}
			else if (className.length() > 32) {
				className = className.substring(0, 32);
			}
		}

		return className;
	}

	public final void loadGame() {
		if (!persistenceEnabled) {
			return;
		}

		RecordStore store = null;

		try {
			final BoardState state;
			byte[] data;
			getGameScreen().setStatus("Loading...");

			store = RecordStore.openRecordStore(getRecordStoreName(), true);

			// An empty store leaves the fresh game from startSession in place. Only record 1 is
			// read, because saveGame keeps a single record.
			if (store.getNumRecords() > 0) {
				data = store.getRecord(1);

				state = createGameState();
				state.fromBytes(data);
				restoreStateFrom(state);

				final short result = getGameScreen().getGameResult();
				if (isResumable() && result != -1) {
					resetGame();
				}

				show(null);
			}
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		catch (RecordStoreException e) {
			e.printStackTrace();
		}
		finally {
			if (store != null) {
				try {
					store.closeRecordStore();
				}
				catch (RecordStoreException re) {
				}
			}
			getGameScreen().setStatus(null);
		}
	}

	public final void saveGame() {
		if (!persistenceEnabled) {
			return;
		}

		RecordStore store = null;

		try {
			byte[] data;
			getGameScreen().setStatus("Saving...");

			store = RecordStore.openRecordStore(getRecordStoreName(), true);

			final BoardState state = createGameState();
			saveStateTo(state);
			data = state.toBytes();

			// The first addRecord on a new store gets record ID 1, which setRecord and loadGame
			// then reuse.
			if (store.getNumRecords() == 0) {
				store.addRecord(data, 0, data.length);
			}
			else {
				store.setRecord(1, data, 0, data.length);
			}
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		catch (RecordStoreException e) {
			e.printStackTrace();
		}
		finally {
			if (store != null) {
				try {
					store.closeRecordStore();
				}
				catch (RecordStoreException e) {
				}
			}
			getGameScreen().setStatus(null);
		}
	}

	public static BoardState createGameState() {
		return new BoardState();
	}

	public final void saveStateTo(final BoardState state) {
		state.hintsEnabled = hintsEnabled;
		state.difficulty = difficulty;
		state.opponent = opponent;
		state.firstPlayer = firstPlayer;

		state.gameState = gameState;

		// The state holds a reference to the board's own array, and toBytes serialises it right
		// after.
		state.cells = getGameScreen().cells;
	}

	public final void restoreStateFrom(final BoardState state) {
		final Board view = getGameScreen();

		hintsEnabled = state.hintsEnabled;
		difficulty = state.difficulty;

		// setOpponent runs before setFirstPlayer so that the stored firstPlayer wins. The stored
		// gameState then replaces the value setFirstPlayer derived.
		setOpponent(state.opponent);
		setFirstPlayer(state.firstPlayer);

		gameState = state.gameState;

		final int rows = state.getRows();
		final int cols = state.getColumns();

		final short[][] cells;
		// A null cells array restores only the settings and leaves the board as it is.
		if ((cells = state.cells) != null) {
			final Board board;
			// A stored board of another size needs a new screen from createGameScreen; one of the
			// same size is cleared and refilled.
			if (rows != view.rows || cols != view.columns) {
				releaseGameScreen();
				board = getGameScreen();
			}
			else {
				board = view;
				view.clear();
			}

			for (int row = 0; row < rows; row++) {
				final short[] rowData = cells[row];
				for (int col = 0; col < cols; col++) {
					board.setCell(row, col, rowData[col]);
				}
			}
		}
	}

	// -- BoardGameMidlet --

	@Override
	public final void applyOptions() {
		super.applyOptions();

		// After super has started the new game, the new options are saved at once.
		saveGame();
	}

	// -- PersistentBoardGameMidlet --

	/**
	 * Tells whether a restored game is restarted when the board's game result is not -1.
	 */
	public boolean isResumable() {
		return false;
	}

}
