package CaltaDor;

import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitKeyTest {

	@Test
	public void theRightSoftKeyOnTheExitAdEndsTheMidlet() throws Exception {
		GameCanvas game = Harness.start();
		GameConstants.currentLevel = 19;
		game.keyPressed(-7);
		for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == Harness.midlet; i++) {
			Thread.sleep(20);
		}
		assertNotSame(Harness.midlet, MIDletBridge.getCurrentMIDlet());
	}
}
