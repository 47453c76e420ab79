/*
 * Checks the screens after a level ends. From a win, the left soft key or the next-level button
 * starts the following level at state 17. After level ten neither control does anything. The back
 * button or right soft key returns to level select (state 3) from the won, lost and finished
 * screens.
 */
package CaltaDor;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

public class AfterLevelTest {

	private GameCanvas game;

	@Before
	public void start() throws Exception {
		game = Harness.start();
	}

	/** Wins the level as a player does: the ball knocks down every opponent still standing. */
	private void win(int level) throws Exception {
		Harness.playLevel(level);
		Harness.knockDownOpponents();
		// Levels below ten end on the won screen, state 15; level ten ends on state 6, the
		// finished screen.
		assertEquals(level < 10 ? 15 : 6, GameConstants.screenState);
	}

	@Test
	public void theNextLevelButtonOrLeftSoftKeyStartsTheNextLevel() throws Exception {
		win(1);
		game.keyPressed(-6);
		assertEquals(17, GameConstants.screenState);
		assertEquals(2, game.level);
		win(2);
		Harness.tap(40, 216);
		assertEquals(17, GameConstants.screenState);
		assertEquals(3, game.level);
	}

	@Test
	public void afterTheLastLevelThereIsNoNextLevel() throws Exception {
		win(10);
		// Puts level ten on the won screen so both next-level inputs are tried there.
		GameConstants.screenState = 15;
		game.keyPressed(-6);
		Harness.tap(40, 216);
		assertEquals(15, GameConstants.screenState);
		assertEquals(10, game.level);
	}

	@Test
	public void backReturnsToLevelSelectFromWonLostAndFinished() throws Exception {
		win(1);
		Harness.tap(300, 226);
		assertEquals(3, GameConstants.screenState);
		win(1);
		game.keyPressed(-7);
		assertEquals(3, GameConstants.screenState);
		GameConstants.screenState = 14;
		Harness.tap(300, 216);
		assertEquals(3, GameConstants.screenState);
		GameConstants.screenState = 14;
		game.keyPressed(-7);
		assertEquals(3, GameConstants.screenState);
		win(10);
		Harness.tap(300, 216);
		assertEquals(3, GameConstants.screenState);
	}
}
