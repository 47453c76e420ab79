/*
 * With the ad server silent, the logo (0) gives way to the ad (18) after 52 frames. A release at
 * the bottom right then skips to the title (9), and 52 more frames reach the menu (1).
 */
package CaltaDor;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

public class StartTest {

	@BeforeClass
	public static void adServerDoesNotAnswer() {
		Harness.silentAdServer();
	}

	@Test(timeout = 20000)
	public void logoThenAdThenTitleThenMenu() throws Exception {
		GameCanvas game = Harness.start();
		assertEquals(0, GameConstants.screenState);
		Harness.frames(52);
		assertEquals(18, GameConstants.screenState);
		game.pointerReleased(310, 230);
		assertEquals(9, GameConstants.screenState);
		Harness.frames(52);
		assertEquals(1, GameConstants.screenState);
	}
}
