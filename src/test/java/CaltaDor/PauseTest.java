/*
 * Checks pause and sound during level one. The button at (128, 30) or the '#' key toggles between
 * aiming (7) and pause (4), and the ball holds still while paused. The button at (184, 30) or the
 * '*' key flips muted between 0 and 1, both in play and in pause, without changing the state.
 */
package CaltaDor;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

public class PauseTest {

	private GameCanvas game;

	@Before
	public void toAiming() throws Exception {
		game = Harness.start();
		Harness.playLevel(1);
	}

	@Test
	public void thePauseButtonFreezesTheGameAndPlayResumesIt() {
		Harness.tap(160, 90);
		Harness.tap(128, 30);
		assertEquals(4, GameConstants.screenState);
		float x = game.balls[0].posX;
		Harness.frames(5);
		assertEquals(x, game.balls[0].posX, 0.0F);
		Harness.tap(128, 30);
		assertEquals(7, GameConstants.screenState);
		Harness.frames(1);
		// One frame after resuming moves the ball by exactly its x velocity.
		assertEquals(x + game.balls[0].velX, game.balls[0].posX, 0.001F);
	}

	@Test
	public void hashPausesAndResumes() {
		game.keyPressed('#');
		assertEquals(4, GameConstants.screenState);
		game.keyPressed('#');
		assertEquals(7, GameConstants.screenState);
	}

	@Test
	public void theSoundButtonAndStarTurnTheMusicOffAndOn() {
		Harness.tap(184, 30);
		assertEquals(1, game.muted);
		assertEquals(7, GameConstants.screenState);
		Harness.tap(184, 30);
		assertEquals(0, game.muted);
		game.keyPressed('*');
		assertEquals(1, game.muted);
		GameConstants.screenState = 4;
		game.keyPressed('*');
		assertEquals(0, game.muted);
		Harness.tap(184, 30);
		assertEquals(1, game.muted);
	}
}
