package net.sf.pridara.game;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;

import unnamed.BoardCanvas;
import unnamed.BoardState;
import unnamed.CheckersCanvas;

/**
 * Runs Checkers in MicroEmulator without a window, as Headless does, and hands it keys, taps and
 * commands through the host's own event queue.
 */
public final class Host {

	public static final String STORE = "net.sf.pridara.game.Checkers";

	private static Common emulator;

	/** Starts Checkers anew; a fresh start first drops the saved game. */
	public static Checkers start(boolean fresh) throws Exception {
		if (emulator == null) {
			Field field = Headless.class.getDeclaredField("emulator");
			field.setAccessible(true);
			emulator = (Common) field.get(new Headless());
			emulator.initParams(new ArrayList(Arrays.asList("--rms", "memory", "--appclassloader", "system", STORE)),
					new DeviceEntry("Default device", null, DeviceImpl.DEFAULT_LOCATION, true, false), J2SEDevice.class);
		}
		if (fresh) {
			if (MIDletBridge.getCurrentMIDlet() instanceof Checkers)
				((Checkers) MIDletBridge.getCurrentMIDlet()).persistenceEnabled = false;
			try {
				RecordStore.deleteRecordStore(STORE);
			} catch (RecordStoreNotFoundException e) {
			}
		}
		emulator.initMIDlet(true);
		sync();
		return (Checkers) MIDletBridge.getCurrentMIDlet();
	}

	/** The game as the record store holds it. */
	public static BoardState saved() throws Exception {
		RecordStore store = RecordStore.openRecordStore(STORE, false);
		BoardState state = new BoardState();
		state.fromBytes(store.getRecord(1));
		store.closeRecordStore();
		return state;
	}

	public static DisplayAccess access() {
		return MIDletBridge.getMIDletAccess(MIDletBridge.getCurrentMIDlet()).getDisplayAccess();
	}

	public static Displayable current() {
		return access().getCurrent();
	}

	/** Waits until the host has handled every event queued so far, and what those queued. */
	public static void sync() throws InterruptedException {
		for (int i = 0; i < 3; i++) {
			CountDownLatch latch = new CountDownLatch(1);
			access().getDisplay().callSerially(latch::countDown);
			latch.await(5, TimeUnit.SECONDS);
		}
	}

	public static void key(int gameAction) throws InterruptedException {
		int keyCode = ((Canvas) current()).getKeyCode(gameAction);
		access().keyPressed(keyCode);
		access().keyReleased(keyCode);
		sync();
	}

	public static void tap(BoardCanvas board, int row, int col) throws InterruptedException {
		access().pointerPressed(board.originX + col * (board.cellWidth + board.cellGap) + 2,
				board.originY + row * (board.cellHeight + board.cellGap) + 2);
		sync();
	}

	public static void command(Command command) throws InterruptedException {
		access().commandAction(command, current());
		sync();
	}

	/** Puts the pieces, each {row, col, value}, on an empty board with the given side to move. */
	public static CheckersCanvas setUp(Checkers game, int gameState, int[][] pieces) {
		CheckersCanvas board = game.getCheckersGame();
		board.clear();
		for (int[] piece : pieces)
			board.setCell(piece[0], piece[1], (short) piece[2]);
		board.selectedRow = -1;
		board.selectedCol = -1;
		game.gameState = (byte) gameState;
		return board;
	}

	public static int count(CheckersCanvas board, int value) {
		int count = 0;
		for (short[] row : board.cells)
			for (short cell : row)
				if (cell == value)
					count++;
		return count;
	}
}
