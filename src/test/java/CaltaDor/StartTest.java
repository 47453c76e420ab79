package CaltaDor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {

	@Test
	public void logoThenAdThenTitleThenMenu() throws Exception {
		GameCanvas game = Harness.start();
		assertEquals(0, GameConstants.currentLevel);
		Harness.frames(52);
		assertEquals(18, GameConstants.currentLevel);
		game.pointerReleased(310, 230);
		assertEquals(9, GameConstants.currentLevel);
		Harness.frames(52);
		assertEquals(1, GameConstants.currentLevel);
	}
}
