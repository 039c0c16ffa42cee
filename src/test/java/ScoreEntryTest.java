/*
 * Drives the game through Phone: seeds and saves a six-row score table, plays level one until time
 * runs out, enters a name, then wipes the in-memory table and restarts to check that the saved
 * table was reloaded, best first.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class ScoreEntryTest {

	@Test
	public void aTotalThatBeatsAStoredScoreTakesTheNameIntoTheSavedTableBestFirstKeptBetweenRuns() {
		FeetandFalling_M4 m = Phone.toMenu();
		LevelCanvas l = m.level;
		HighScores.names = new String[] { "ACE", "BEN", "CAT", "DAN", "EVE", "---" };
		HighScores.scores = new int[] { 30000, 10000, 5000, 100, 50, 0 };
		HighScores.save();

		LevelTest.scoreLevelOneThenRunOutOfTime(l);
		Phone.press(Phone.SELECT);
		int total = l.totalScore;
		// This range places the total second, between 30000 and 10000, which the final assertions
		// rely on.
		assertTrue(total > 10000 && total < 30000);
		assertSame(m.scoreEntry, m.display.getCurrent());

		Phone.press(Phone.UP, Phone.RIGHT, Phone.DOWN, Phone.RIGHT, Phone.RIGHT);
		Phone.tap(120, 230);
		Phone.press(Phone.LEFT);
		Phone.tap(120, 260);
		assertSame(m.fugu, m.display.getCurrent());
		assertEquals("wannacompete", m.fugu.state);

		// Clearing the arrays before restarting means matching rows can only have come from
		// storage.
		HighScores.names = new String[] { "---", "---", "---", "---", "---", "---" };
		HighScores.scores = new int[6];
		FeetandFalling_M4 again = Phone.toMenu(Phone.restart());
		Phone.press(Phone.DOWN, Phone.DOWN, Phone.SELECT);
		assertEquals("topscore", again.fugu.state);
		assertArrayEquals(new String[] { "ACE", "BZB", "BEN", "CAT", "DAN" }, Arrays.copyOf(HighScores.names, 5));
		assertArrayEquals(new int[] { 30000, total, 10000, 5000, 100 }, Arrays.copyOf(HighScores.scores, 5));
	}
}
