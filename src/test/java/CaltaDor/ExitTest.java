/*
 * Walks the ad screens. The right soft key skips the ad (18) to the title (9), and from the menu
 * it opens the exit ad (19). There, a centre tap and a bottom-left tap each hand the store link to
 * the host, and a bottom-right tap ends the MIDlet.
 */
package CaltaDor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ExitTest {

	@Test
	public void theAdScreensOpenTheLinkSkipToTheTitleAndExit() throws Exception {
		GameCanvas game = Harness.start();
		GameConstants.screenState = 18;
		game.keyPressed(-7);
		assertEquals(9, GameConstants.screenState);
		GameConstants.screenState = 1;
		game.keyPressed(-7);
		assertEquals(19, GameConstants.screenState);
		Harness.tap(160, 120);
		assertTrue(Harness.hostShowed("http://store.ovi.com/content/328061"));
		// Clears the recorded messages so the second check sees only the new request.
		Harness.shown.removeAllElements();
		Harness.tap(30, 230);
		assertTrue(Harness.hostShowed("http://store.ovi.com/content/328061"));
		Harness.tap(300, 230);
		assertTrue(Harness.ended());
	}
}
