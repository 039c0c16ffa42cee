/*
 * Plays levels through the Phone harness: level select and preview, the in-play countdown and
 * pause, turning and docking, and all ten formations with their medal panels and final scorecard.
 * It also covers running out of time, the in-game submenu, and replaying level ten. complete and
 * dockAll hold the skydiver over each slot of the level in play. They compute where the hit boxes
 * meet from the level's offset and target tables, so no test depends on hand flying.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LevelTest {

	@Test
	public void startGameShowsTheIntroTextThenLevelSelectOverTheUnlockedLevelsThenThePreview() {
		FeetandFalling_M4 m = Phone.toMenu();
		LevelCanvas l = m.level;
		// Set before the game starts, so level select offers levels 1 to 3.
		HighScores.unlockedLevels = 3;
		Phone.press(Phone.SELECT);
		assertSame(l, m.display.getCurrent());
		assertEquals(2, l.screenState);
		// Holding down for four frames scrolls the intro text up, making textScrollY negative.
		Phone.hold(Phone.DOWN, 4);
		assertTrue(l.textScrollY < 0);
		Phone.press(Phone.SELECT);
		assertEquals(1, l.screenState);
		while (l.level != 3) {
			Phone.press(Phone.DOWN);
		}
		// From level 3, the highest unlocked, down wraps to 1 and up wraps back to 3.
		Phone.press(Phone.DOWN);
		assertEquals(1, l.level);
		Phone.press(Phone.UP);
		assertEquals(3, l.level);
		Phone.press(Phone.SELECT);
		assertEquals(1, l.menuState);
		Phone.press(Phone.UP);
		assertEquals(3, l.level);
		Phone.press(Phone.SELECT);
		assertEquals(0, l.screenState);
		// The opening sweep runs until phase reaches 0, given up to 200 frames.
		assertTrue(Phone.until(() -> l.phase == 0, 200));
	}

	@Test
	public void playCountsDownPausesTurnsAndDocksByKeysIntoTheNextLevel() {
		FeetandFalling_M4 m = Phone.toMenu();
		LevelCanvas l = m.level;
		Phone.press(Phone.SELECT);
		Phone.play(l);
		Phone.press(Phone.RIGHT_SOFT);
		int score = l.scoreCountdown;
		// The countdown starts at 20000 and loses 10 a frame, e.g. 17000 after 300 frames.
		assertEquals(20000 - 10 * l.frameCount, score);
		Phone.frames(5);
		// While paused, five frames leave the countdown alone; the second right soft resumes it.
		assertEquals(score, l.scoreCountdown);
		Phone.press(Phone.RIGHT_SOFT);
		Phone.frames(5);
		assertTrue(l.scoreCountdown < score);

		// Level 1 as a player flies it: fall a while, turn to fly right while the sky scrolls,
		// until the slot lies on the down-left diagonal, then turn to face it (index 11).
		Phone.until(() -> l.playerY >= 30, 300);
		Phone.press(Phone.LEFT, Phone.LEFT, Phone.LEFT);
		Phone.tap(60, 260);
		assertEquals(5, l.facing);
		assertEquals(3, l.pathState);
		// Waits up to 400 frames for the formation's x+y to fall more than 20 below the player's.
		assertTrue(Phone.until(() -> l.formationX + l.formationY - l.playerX - l.playerY < -20, 400));
		Phone.press(Phone.RIGHT, Phone.RIGHT, Phone.RIGHT, Phone.RIGHT, Phone.RIGHT);
		Phone.tap(170, 260);
		assertEquals(11, l.facing);
		assertTrue(Phone.until(() -> l.levelComplete == 1, 300));
		score = l.scoreCountdown;
		Phone.frames(3);
		assertEquals(score, l.levelScores[0]);
		// Level 1 is the first scored, so its score is the whole total.
		assertEquals(score, l.totalScore);
		Phone.press(Phone.SELECT);
		assertEquals(2, l.level);
		assertEquals(1, l.screenState);

		Phone.play(l);
		Phone.face(l, 1);
		Phone.press(Phone.LEFT);
		// Facing indices run 1 to 16, so left from 1 wraps to 16 and right comes back to 1, each
		// with its own pathState.
		assertEquals(16, l.facing);
		assertEquals(8, l.pathState);
		Phone.press(Phone.RIGHT);
		assertEquals(1, l.facing);
		assertEquals(1, l.pathState);
		// Left soft opens the submenu, and the third item goes to the menu, whose first item then
		// offers to continue.
		Phone.press(Phone.LEFT_SOFT, Phone.DOWN, Phone.DOWN, Phone.SELECT);
		assertEquals("menu", m.fugu.state);
		assertEquals("Continue", m.fugu.mainMenuItems[0]);
	}

	@Test
	public void everyLevelsFormationCanBeCompletedWithAMedalPanelAfterEachRoundThenTheScorecard() {
		FeetandFalling_M4 m = Phone.toMenu();
		LevelCanvas l = m.level;
		Phone.press(Phone.SELECT);
		// Indexed by level. A nonzero colour must fill the whole 30x30 square at (46, 26), 900
		// pixels, on the panel after that level; zero means no check.
		int[] medals = { 0, 0, 0, 0xaa6e32, 0, 0, 0xbebec8, 0, 0, 0, 0xe6be1e };
		for (int level = 1; level <= 10; level++) {
			complete(l);
			assertEquals(level, l.level);
			// One frame, so the panel is painted before its pixels are counted.
			Phone.frame();
			if (medals[level] != 0) {
				assertTrue("medal " + level, Phone.count(medals[level], 46, 26, 30, 30) == 900);
			}
			Phone.press(Phone.SELECT);
		}
		assertEquals(1, l.showScorecard);
		assertEquals(10, HighScores.unlockedLevels);
		int total = 0;
		for (int score : l.levelScores) {
			assertTrue(score > 0);
			total += score;
		}
		assertEquals(total, l.totalScore);
		assertEquals(6, l.scrollLimit);
		Phone.press(Phone.DOWN);
		// One down scrolls the scorecard 25 pixels and one up brings it back to 0.
		assertEquals(-25, l.textScrollY);
		Phone.press(Phone.UP);
		assertEquals(0, l.textScrollY);
		Phone.press(Phone.SELECT);
		// A positive total beats the stored zeros, so select leaves the scorecard for name entry.
		assertSame(m.scoreEntry, m.display.getCurrent());
	}

	@Test
	public void runningOutOfTimeShowsTheFailureThenTheScorecardThenThePromptWhenNoStoredScoreIsBeaten() {
		FeetandFalling_M4 m = Phone.toMenu();
		LevelCanvas l = m.level;
		Phone.press(Phone.SELECT);
		Phone.play(l);
		assertTrue(Phone.until(() -> l.resultState == 1, 2000));
		assertTrue(l.frameCount >= 1800);
		Phone.press(Phone.SELECT);
		assertEquals(1, l.showScorecard);
		// A failed first level leaves the total at 0, which beats no stored score, so the next
		// select skips name entry for the compete prompt.
		assertEquals(0, l.totalScore);
		Phone.press(Phone.SELECT);
		assertSame(m.fugu, m.display.getCurrent());
		assertEquals("wannacompete", m.fugu.state);
		// Right soft declines at the prompt; the first menu item then offers Play Again.
		Phone.press(Phone.RIGHT_SOFT);
		assertEquals("Play Again", m.fugu.mainMenuItems[0]);
	}

	@Test
	public void theInGameSubmenuContinuesStartsANewGameOrGoesToTheMenu() {
		FeetandFalling_M4 m = Phone.toMenu();
		LevelCanvas l = m.level;
		Phone.press(Phone.SELECT);
		Phone.play(l);
		Phone.press(Phone.LEFT_SOFT);
		assertSame(m.fugu, m.display.getCurrent());
		assertEquals("submenu", m.fugu.state);
		Phone.press(Phone.SELECT);
		assertSame(l, m.display.getCurrent());
		assertEquals(0, l.screenState);
		// The submenu's second item starts a new game at level select, where a tap at (20, 200)
		// opens the submenu as left soft does.
		Phone.press(Phone.LEFT_SOFT, Phone.DOWN, Phone.SELECT);
		assertSame(l, m.display.getCurrent());
		assertEquals(1, l.screenState);
		assertEquals(0, l.menuState);
		Phone.tap(20, 200);
		assertEquals("submenu", m.fugu.state);
		// Two ups and select take the submenu entry that returns to the menu.
		Phone.press(Phone.UP, Phone.UP, Phone.SELECT);
		assertEquals("menu", m.fugu.state);
	}

	@Test
	public void levelTenCanBeCompletedAgainInANewGame() {
		FeetandFalling_M4 m = Phone.toMenu();
		LevelCanvas l = m.level;
		HighScores.unlockedLevels = 10;
		// Two selects pass the intro text to level select, where up from level 1 wraps to 10.
		Phone.press(Phone.SELECT, Phone.SELECT, Phone.UP);
		for (int game = 0; game < 2; game++) {
			assertEquals(10, l.level);
			complete(l);
			// After level ten is done, left soft, down and select start a new game, and up reaches
			// level 10 again.
			Phone.press(Phone.LEFT_SOFT, Phone.DOWN, Phone.SELECT, Phone.UP);
		}
	}

	/** From the main menu: a game that scores level 1 and runs out of time on level 2, up to its scorecard. */
	static void scoreLevelOneThenRunOutOfTime(LevelCanvas l) {
		Phone.press(Phone.SELECT);
		complete(l);
		Phone.press(Phone.SELECT);
		Phone.play(l);
		// Level 2 is left unflown until time runs out, within 3000 frames.
		assertTrue(Phone.until(() -> l.resultState == 1, 3000));
		Phone.press(Phone.SELECT);
	}

	/** Plays the level from its select or preview screen until its formation is complete. */
	static void complete(LevelCanvas l) {
		Phone.play(l);
		assertTrue("level " + l.level, dockAll(l));
		// Allows 60 frames after the last dock for levelComplete to be set.
		assertTrue(Phone.until(() -> l.levelComplete == 1, 60));
	}

	interface Slot {
		boolean docked(int slot);
	}

	/** Docks every slot of the level in play, slot by slot, each facing the index the level asks for it. */
	static boolean dockAll(LevelCanvas l) {
		// Each layout has eight values, as slots reads them: the slot box's shift and size, then
		// the skydiver box's shift and size.
		int[] narrow = { -2, 0, 14, 10, -2, 0, 10, 6 };
		int[] level3 = { -2, -2, 12, 14, -2, -2, 9, 9 };
		switch (l.level) {
		case 1:
			// Levels 1 and 2 give their offsets and targets inline; entry 0 of every table is
			// never read, because slots starts at 1.
			return slots(l, new int[] { 0, 11 }, new int[][] { {}, { 40, 30 } }, new int[][] { {}, { 8, 27 } }, level3, i -> l.formationDone);
		case 2:
			return slots(l, new int[] { 0, 12, 7 }, new int[][] { {}, { 31, 3 }, { 38, -16 } }, new int[][] { {}, { 2, 22 }, { 25, 27 } }, level3,
					i -> i == 1 ? l.firstStageDone : l.secondStageDone);
		case 3:
			// A zero index is skipped, so level 3 docks only the even slots.
			return slots(l, new int[] { 0, 0, 2, 0, 4, 0, 6, 0, 8, 0, 10, 0, 12, 0, 14, 0, 16 }, l.slotOffsets, l.slotTargets, level3, i -> l.slotFilled[i]);
		case 4:
			return slots(l, new int[] { 0, 12, 12, 6, 6 }, l.pentaSlotOffsets, l.pentaTargets, new int[] { -2, -2, 14, 14, -2, -2, 10, 10 }, i -> l.pentaHit[i]);
		case 5:
			return slots(l, new int[] { 0, 9, 9, 9, 9, 9, 1, 1, 1, 1, 1 }, l.stereoSlotOffsets, l.stereoTargets, narrow, i -> l.stereoHit[i]);
		case 7:
			return slots(l, new int[] { 0, 6, 6, 6, 6, 4, 4, 4, 4 }, l.snowSlotOffsets, l.snowTargets, new int[] { -1, -1, 12, 12, -1, 0, 8, 8 }, i -> l.snowHit[i]);
		case 9:
			return slots(l, new int[] { 0, 7, 9, 9, 11, 3, 1, 1, 15 }, l.zipSlotOffsets, l.zipTargets, narrow, i -> l.zipHit[i]);
		case 10:
			return slots(l, new int[] { 0, 9, 9, 13, 5, 5 }, l.otterSlotOffsets, l.otterTargets, narrow, i -> l.otterHit[i]);
		// Levels 6 and 8 fall here and use the quad tables.
		default:
			return slots(l, new int[] { 0, 9, 9, 9, 9, 1, 1, 1, 1 }, l.quadSlotOffsets, l.quadTargets, narrow, i -> l.quadHit[i]);
		}
	}

	/**
	 * box: where the level's hit test puts the slot's box (moved from the slot offset, and its size)
	 * and the skydiver's (moved from the target offset, and its size).
	 */
	private static boolean slots(LevelCanvas l, int[] index, int[][] offsets, int[][] targets, int[] box, Slot slot) {
		for (int i = 1; i < index.length; i++) {
			int s = i;
			// Worked for level 1, slot 1: the slot box centre is (40-2+6, 30-2+7) = (44, 35) and
			// the body's is (8-2+4, 27-2+4) = (10, 29). So the skydiver is held at the formation
			// plus (34, 6).
			if (index[i] != 0 && !Phone.dock(l, index[i], offsets[i][0] + box[0] + box[2] / 2, offsets[i][1] + box[1] + box[3] / 2,
					targets[i][0] + box[4] + box[6] / 2, targets[i][1] + box[5] + box[7] / 2, () -> slot.docked(s))) {
				// Stops at the first slot that fails to dock, so the caller's assertion names the
				// level.
				return false;
			}
		}
		return true;
	}
}
