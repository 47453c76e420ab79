/*
 * Checks that the right soft key (-7) on the exit ad screen, state 19, makes the host end the
 * MIDlet.
 */
package CaltaDor;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ExitKeyTest {

	@Test
	public void theRightSoftKeyOnTheExitAdEndsTheMidlet() throws Exception {
		GameCanvas game = Harness.start();
		GameConstants.screenState = 19;
		game.keyPressed(-7);
		assertTrue(Harness.ended());
	}
}
