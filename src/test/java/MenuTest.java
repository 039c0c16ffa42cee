/*
 * Drives the menu canvas from a fresh install through the loading bar, the intro sound, the right
 * soft key that waits for loading, the wrap over six items, and the page each item opens. It also
 * checks held-key scrolling, page text measured as white pixels, and exit from the menu or the
 * submenu. After exit, a new ResourceLoader reads the saved best level back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest {

	@Test
	public void startFillsTheLoadingBarThenPlaysTheIntroUntilATapGivesTheMenu() {
		FeetandFalling_M4 m = Phone.install();
		assertSame(m.fugu, m.display.getCurrent());
		// Frames come faster here than the game's own, so the bar can be full before the art is loaded.
		assertTrue(Phone.until(() -> m.fugu.loadProgress >= 105, 100));
		// Once the bar is full, either loading still holds the state or the menu art is already
		// in.
		assertTrue("intro before the menu art", m.fugu.state.equals("loading") || m.fugu.menuTitleImage != null);
		assertTrue(Phone.waitFor(() -> !m.fugu.loadThread.isAlive()));
		assertTrue(Phone.until(() -> m.fugu.state.equals("intro"), 2));
		Phone.frame();
		// One frame into the intro state the intro player is started, and a tap stops it and shows
		// the menu.
		assertEquals(Player.STARTED, m.introPlayer.getState());
		Phone.tap(120, 200);
		assertEquals("menu", m.fugu.state);
		assertTrue(m.introPlayer.getState() != Player.STARTED);
	}

	@Test
	public void theRightSoftKeyOrItsTapWaitsForTheLoadingBar() {
		FeetandFalling_M4 m = Phone.install();
		// Neither the key nor its tap at (220, 200) leaves the loading state while the bar fills.
		Phone.press(Phone.RIGHT_SOFT);
		Phone.tap(220, 200);
		assertEquals("loading", m.fugu.state);
		assertEquals("menu", Phone.toMenu(m).fugu.state);
	}

	@Test
	public void upAndDownWrapOverTheSixItemsAndSelectOpensEach() {
		FeetandFalling_M4 m = Phone.toMenu();
		assertEquals("menu", m.fugu.state);
		Phone.press(Phone.UP);
		// Up from item 0 wraps to 5 and down wraps back; taps at y 230 and 300 act as up and down.
		assertEquals(5, m.fugu.selectedIndex);
		Phone.press(Phone.DOWN);
		assertEquals(0, m.fugu.selectedIndex);
		Phone.tap(120, 230);
		assertEquals(5, m.fugu.selectedIndex);
		Phone.tap(120, 300);
		assertEquals(0, m.fugu.selectedIndex);
		// Items 1 to 4 open these pages in turn and right soft returns from each; the selection
		// stays, so four ups then reach item 0, which starts the game.
		String[] pages = { "instruction", "topscore", "HOF", "about" };
		for (String page : pages) {
			Phone.press(Phone.DOWN, Phone.SELECT);
			assertEquals(page, m.fugu.state);
			Phone.press(Phone.RIGHT_SOFT);
			assertEquals("menu", m.fugu.state);
		}
		Phone.press(Phone.UP, Phone.UP, Phone.UP, Phone.UP, Phone.SELECT);
		assertSame(m.level, m.display.getCurrent());
	}

	@Test
	public void instructionsScrollWhileUpOrDownIsHeldAndStopOnRelease() {
		FeetandFalling_M4 m = Phone.toMenu();
		Phone.press(Phone.DOWN, Phone.SELECT);
		// Three held frames scroll the page; after release five frames leave it still, and twenty
		// frames of up bring it back to 0, where it stops.
		Phone.hold(Phone.DOWN, 3);
		int scrolled = m.fugu.scrollOffset;
		assertTrue(scrolled < 0);
		Phone.frames(5);
		assertEquals(scrolled, m.fugu.scrollOffset);
		Phone.hold(Phone.UP, 20);
		assertEquals(0, m.fugu.scrollOffset);
		Phone.press(Phone.RIGHT_SOFT);
		assertEquals("menu", m.fugu.state);
	}

	@Test
	public void aboutAndGlobalScorecardPagesShowTheirText() {
		FeetandFalling_M4 m = Phone.toMenu();
		Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.SELECT);
		assertEquals("HOF", m.fugu.state);
		// Counts white pixels inside the 176-wide page area, which starts 32 px in, as the pages
		// are drawn.
		assertTrue(Phone.count(0xffffff, 32, 60, 176, 100) > 200);
		Phone.press(Phone.RIGHT_SOFT, Phone.DOWN, Phone.SELECT);
		assertEquals("about", m.fugu.state);
		assertTrue(Phone.count(0xffffff, 32, 60, 176, 130) > 400);
	}

	@Test
	public void exitFromTheMenuOrTheSubmenuSavesTheBestLevelAndEndsTheGame() {
		FeetandFalling_M4 m = Phone.toMenu();
		Phone.press(Phone.UP);
		// Select goes straight to the display without frames, as exit ends the MIDlet; its context
		// vanishing shows that it ended.
		Phone.display().keyPressed(Phone.SELECT);
		assertTrue(Phone.waitFor(() -> MIDletBridge.getMIDletContext(m) == null));

		FeetandFalling_M4 again = Phone.toMenu();
		// With level 2 unlocked, the second game reaches it before exit, and the test expects exit
		// to save 2 as the best level.
		HighScores.unlockedLevels = 2;
		Phone.press(Phone.SELECT, Phone.SELECT, Phone.DOWN);
		assertEquals(2, again.level.level);
		Phone.press(Phone.LEFT_SOFT, Phone.UP);
		Phone.display().keyPressed(Phone.SELECT);
		assertTrue(Phone.waitFor(() -> MIDletBridge.getMIDletContext(again) == null));
		// Reset in memory, so the 2 read back must come from the record store.
		HighScores.bestLevel = 1;
		new ResourceLoader();
		assertEquals(2, HighScores.bestLevel);
	}
}
