import java.awt.image.BufferedImage;

import javax.microedition.midlet.MIDletStateChangeException;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEMutableImage;

/**
 * Runs the game in MicroEmulator, in-process, and plays it as a player does: keys and taps go to
 * whatever screen is current, and frames are painted on demand as well as by the game's own loop.
 */
final class Phone {

	/**
	 * The raw key codes the game's keyPressed tests for.
	 */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

	/** A first start, on an empty record store, with the saved game cleared as on a new install. */
	static FeetandFalling_M4 install() {
		// The game a test before left running would otherwise paint into this phone's new screen.
		MIDletAccess previous = MIDletBridge.getMIDletAccess();
		try {
			if (previous != null) {
				previous.destroyApp(true);
			}
		} catch (MIDletStateChangeException e) {
			throw new AssertionError(e);
		}
		// Statics outlive a MIDlet in the same JVM, so the saved game is reset here as on a new
		// install.
		HighScores.names = new String[] { "---", "---", "---", "---", "---", "---" };
		HighScores.scores = new int[6];
		HighScores.bestLevel = 1;
		HighScores.unlockedLevels = 1;
		// A memory record store starts empty on each install. The 240x320 screen matches the
		// canvases, and the JAD supplies app properties such as Score-Server-URL.
		Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory", "--resizableDevice", "240", "320",
				"--propertiesjad", "src/main/jad/FeetandFalling_M4.jad", "FeetandFalling_M4" });
		return shown();
	}

	/** Starts the game again on the same phone, so with the same record store. */
	static FeetandFalling_M4 restart() {
		((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		return shown();
	}

	/** The started game once its first screen is shown: Display.setCurrent takes effect on the event thread. */
	private static FeetandFalling_M4 shown() {
		FeetandFalling_M4 m = (FeetandFalling_M4) MIDletBridge.getCurrentMIDlet();
		waitFor(() -> m.display.getCurrent() != null);
		return m;
	}

	/** Waits, without painting, for what other threads do, looking each millisecond; false after five seconds. */
	static boolean waitFor(Condition c) {
		// 5000 checks 1 ms apart, so at least five seconds.
		for (int i = 0; i < 5000 && !c.holds(); i++) {
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		return c.holds();
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	/** Paints one frame of the current screen and waits for it. */
	static void paint() {
		display().repaint();
		// serviceRepaints returns only after the paint is done.
		display().serviceRepaints();
	}

	/** Two frames, so that input queued before them has been handled. */
	static void frame() {
		paint();
		paint();
	}

	static void frames(int n) {
		for (int i = 0; i < n; i++) {
			frame();
		}
	}

	/** Each key is held for a frame, as a finger does: the game acts on some keys in paint. */
	static void press(int... keys) {
		for (int key : keys) {
			display().keyPressed(key);
			frame();
			display().keyReleased(key);
			frame();
		}
	}

	static void hold(int key, int frames) {
		display().keyPressed(key);
		frames(frames);
		display().keyReleased(key);
		// A frame after the release lets the game see the key go up.
		frame();
	}

	/** Held for a frame, like a key. */
	static void tap(int x, int y) {
		display().pointerPressed(x, y);
		frame();
		display().pointerReleased(x, y);
		frame();
	}

	interface Condition {
		boolean holds();
	}

	/** Paints frames until the condition holds; false if it still doesn't after the given frames. */
	static boolean until(Condition c, int frames) {
		for (int i = 0; i < frames; i++) {
			if (c.holds()) {
				return true;
			}
			frame();
		}
		return c.holds();
	}

	/** Turns the skydiver with the turn keys until it faces the given sprite index. */
	static void face(LevelCanvas l, int index) {
		for (int i = 0; i < 16 && l.facing != index; i++) {
			// Turns the shorter way round the 16 directions. For example, from 14 to 2: (2 - 14 +
			// 16) % 16 = 4, so right. At most 16 presses are made.
			press((index - l.facing + 16) % 16 < 8 ? RIGHT : LEFT);
		}
	}

	/**
	 * Faces the skydiver to the slot's index, then holds it over the slot, the centre of its box on
	 * the centre of the slot's box (both given from the drawn corner), until the game docks it.
	 */
	static boolean dock(LevelCanvas l, int index, int slotX, int slotY, int bodyX, int bodyY, Condition docked) {
		face(l, index);
		// The position is set again before each of up to 40 paints, because the game moves the
		// skydiver between frames.
		for (int i = 0; i < 40 && !docked.holds(); i++) {
			// The player's corner is the formation plus the slot centre minus the body centre, so
			// the two centres coincide.
			l.playerX = l.formationX + slotX - bodyX;
			l.playerY = l.formationY + slotY - bodyY;
			paint();
		}
		return docked.holds();
	}

	/** The phone's screen as last painted. */
	static BufferedImage screen() {
		return (BufferedImage) ((J2SEMutableImage) DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage()).getImage();
	}

	/** How many pixels of the given colour the screen shows inside the rectangle. */
	static int count(int rgb, int x, int y, int w, int h) {
		BufferedImage s = screen();
		int n = 0;
		for (int i = x; i < x + w; i++) {
			for (int j = y; j < y + h; j++) {
				// Alpha is masked off so only the RGB is compared.
				n += (s.getRGB(i, j) & 0xffffff) == rgb ? 1 : 0;
			}
		}
		return n;
	}

	/** From level select or the preview, select until the opening sweep is over and play runs. */
	static void play(LevelCanvas l) {
		// Each select moves on one screen, until play starts.
		while (l.screenState != 0) {
			press(SELECT);
		}
		until(() -> l.phase == 0, 200);
	}

	/** From a first start through the loading bar and the intro to the main menu. */
	static FeetandFalling_M4 toMenu() {
		return toMenu(install());
	}

	static FeetandFalling_M4 toMenu(FeetandFalling_M4 m) {
		// The bar stays full until the loader thread has read the menu art, however fast frames come.
		waitFor(() -> m.fugu.menuTitleImage != null);
		// The intro comes within 100 frames of the art being read.
		until(() -> m.fugu.state.equals("intro"), 100);
		// Select leaves the intro for the main menu.
		press(SELECT);
		return m;
	}
}
