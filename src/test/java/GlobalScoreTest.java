/*
 * End-to-end tests of the score round trip. One test starts the stub server as a separate JVM on
 * port 8765, plays two games through the compete prompt, and checks the ranks and the fetched
 * list. The other runs with no server and checks the failure text and Back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.Socket;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

public class GlobalScoreTest {

	@Test
	public void eachSubmissionShowsItsRankAndTheGlobalScorecardListsThemBestFirst() throws Exception {
		Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ScoreServer.java", "8765").inheritIO().start();
		try {
			// Polls up to 300 times, 100 ms apart (about 30 s), until the stub accepts a
			// connection.
			for (int i = 0; i < 300 && !listening(); i++) {
				Thread.sleep(100);
			}
			FeetandFalling_M4 m = Phone.toMenu();
			LevelCanvas l = m.level;
			LevelTest.scoreLevelOneThenRunOutOfTime(l);
			// A total above the stored zeros makes the first select open name entry; the second
			// saves the default name and opens the compete prompt.
			Phone.press(Phone.SELECT, Phone.SELECT);
			int best = l.totalScore;
			// BOB's total is the only one the just-started stub holds, so it ranks first.
			assertEquals("Your rank: 1", submit(m, "BOB"));

			Phone.press(Phone.SELECT);
			Phone.play(l);
			assertTrue(Phone.until(() -> l.resultState == 1, 2000));
			// This game scores 0, which beats no stored score, so the two selects go from the
			// scorecard straight to the compete prompt.
			Phone.press(Phone.SELECT, Phone.SELECT);
			assertEquals("Your rank: 2", submit(m, "ANN"));

			Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.SELECT, Phone.LEFT_SOFT);
			GlobalScoreScreen list = m.scoreScreen;
			assertSame(list, m.display.getCurrent());
			// Waits for the second row, since run clears the form and then appends rows one by
			// one.
			assertTrue(Phone.waitFor(() -> text(list, 1) != null));
			assertEquals("1. BOB  " + best + "\n", text(list, 0));
			assertEquals("2. ANN  0\n", text(list, 1));
		} finally {
			server.destroy();
			server.waitFor();
		}
	}

	@Test
	public void withNoServerTheScreenShowsTheFailureAndBackReturnsToTheMenu() {
		FeetandFalling_M4 m = Phone.toMenu();
		Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.SELECT);
		Phone.tap(20, 200);
		GlobalScoreScreen list = m.scoreScreen;
		assertSame(list, m.display.getCurrent());
		// While the form is empty, text returns null and String.valueOf turns it into "null", so
		// the check stays false instead of throwing.
		assertTrue(Phone.waitFor(() -> String.valueOf(text(list, 0)).startsWith("Global Scorecard not retrieved")));
		Phone.display().commandAction(list.backCommand, list);
		// Setting the menu current takes effect on the event thread, so a frame is painted before
		// the check.
		Phone.frame();
		assertSame(m.fugu, m.display.getCurrent());
		assertEquals("menu", m.fugu.state);
	}

	/** The text of the screen's item i, or null while it has none: the fetch replaces the items as it goes. */
	private static String text(Form screen, int i) {
		try {
			return ((StringItem) screen.get(i)).getText();
		} catch (IndexOutOfBoundsException e) {
			return null;
		}
	}

	private static boolean listening() {
		// A connection that opens means the stub is listening; try-with-resources closes it at
		// once.
		try (Socket s = new Socket("localhost", 8765)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** At the compete prompt: Yes, the name, Submit; then Back to the menu with the answer it showed. */
	private static String submit(FeetandFalling_M4 m, String name) {
		assertEquals("wannacompete", m.fugu.state);
		Phone.press(Phone.LEFT_SOFT);
		CompeteScreen c = m.competeScreen;
		assertSame(c, m.display.getCurrent());
		c.nameField.setString(name);
		Phone.display().commandAction(c.submitCommand, c);
		// run replaces "Submitting..." with either the rank or the failure, so this waits on the
		// worker thread.
		assertTrue(Phone.waitFor(() -> !c.status.getText().startsWith("Submitting")));
		Phone.display().commandAction(c.backCommand, c);
		Phone.frame();
		// Read after Back, so this is the text the screen showed when it was left.
		return c.status.getText();
	}
}
