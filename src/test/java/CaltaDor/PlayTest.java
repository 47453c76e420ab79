/*
 * Plays level one, or level five for the bumper, by firing a touch shot and then placing the ball
 * by hand to force outcomes. A hit on the opponent scores and wins. A miss hands the ball to the
 * opponent, whose shots grow stronger, and its miss returns the turn. The opponent's hit on the
 * last player loses, and the bumper turns the ball back only once per shot.
 */
package CaltaDor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PlayTest {

	private GameCanvas game;

	/** Starts the level and fires a shot by touch, up and to the right. */
	private Ball fire(int level) throws Exception {
		game = Harness.start();
		Harness.playLevel(level);
		Harness.frames(2);
		Harness.tap(160, 90);
		return game.balls[0];
	}

	@Test
	public void aHitKnocksTheOpponentDownScoresAndWinsTheLevel() throws Exception {
		Ball ball = fire(1);
		float velY = ball.velY;
		Harness.frames(1);
		// Gravity adds to velY once per frame.
		assertEquals(velY + GameConstants.gravity, ball.velY, 0.0001F);
		int score = game.totalScore;
		Projectile opponent = game.opponentFigures[0];
		ball.posX = opponent.x - 10.0F;
		ball.posY = opponent.y;
		ball.velX = 6.0F;
		ball.velY = 0.0F;
		Harness.frames(1);
		assertTrue(opponent.state > 0);
		// The hit scores 5, plus 7 for each of the 99 balls left.
		assertEquals(score + 5 + 7 * 99, game.totalScore);
		assertEquals(15, GameConstants.screenState);
		ScoreStore saved = new ScoreStore();
		assertEquals(game.totalScore, saved.loadScore());
		// The win saves the new score and unlocks level two.
		assertEquals(2, saved.loadLevel());
	}

	@Test
	public void theOpponentFiresBackEachShotStrongerAndAMissGivesTheTurnBack() throws Exception {
		Ball ball = fire(1);
		for (int i = 0; i < 600 && game.ballOwner == 0; i++) {
			Harness.frames(1);
		}
		assertEquals(1, game.ballOwner);
		// When the ball passes to the opponent, it waits 50 pixels left of the opponent's x.
		assertEquals(game.opponentFigures[0].x - 50.0F, ball.posX, 0.0F);
		for (int i = 0; i < 100 && game.power == 0.0F; i++) {
			Harness.frames(1);
		}
		// The opponent's first shot uses power 13, while opponentPower already reads 14, the power
		// its next shot later shows.
		assertEquals(13.0F, game.power, 0.0F);
		assertEquals(14, game.opponentPower);
		assertTrue(ball.velX < 0.0F && ball.velY < 0.0F);
		for (int i = 0; i < 600 && game.shooting; i++) {
			Harness.frames(1);
		}
		assertFalse(game.shooting);
		assertEquals(0, game.ballOwner);
		// The opponent's miss leaves the player standing and returns play to aiming.
		assertEquals(0, game.playerFigures[0].state);
		assertEquals(7, GameConstants.screenState);
		Harness.tap(160, 90);
		for (int i = 0; i < 800 && game.power != 14.0F; i++) {
			Harness.frames(1);
		}
		assertEquals(14.0F, game.power, 0.0F);
	}

	@Test
	public void theOpponentsHitOnTheLastPlayerLosesTheGame() throws Exception {
		Ball ball = fire(1);
		for (int i = 0; i < 800 && !(game.ballOwner == 1 && game.power > 0.0F); i++) {
			Harness.frames(1);
		}
		assertEquals(1, game.ballOwner);
		Projectile player = game.playerFigures[0];
		// Places the ball 18 right and 17 below the player's origin, moving left, so the next
		// frame counts it as a hit.
		ball.posX = player.x + 18.0F;
		ball.posY = player.y + 17.0F;
		ball.velX = -1.0F;
		ball.velY = 0.0F;
		Harness.frames(1);
		assertTrue(player.state > 0);
		assertEquals(14, GameConstants.screenState);
	}

	@Test
	public void theBumperTurnsTheBallBackOncePerShot() throws Exception {
		Ball ball = fire(5);
		Harness.frames(1);
		// Level five's bumper starts at x = 850.
		assertEquals(850.0F, game.bumperLeft, 0.0F);
		ball.posX = 900.0F;
		ball.posY = 172.0F;
		ball.velX = 2.0F;
		ball.velY = 3.0F;
		Harness.frames(1);
		// A ball falling at x = 900, y = 172 bounces off the bumper, and velY turns negative.
		assertTrue(ball.velY < 0.0F);
		// A second contact in the same shot, now left of the bumper, leaves velX as it was.
		ball.posX = 845.0F;
		ball.posY = 172.0F;
		ball.velY = 3.0F;
		Harness.frames(1);
		assertEquals(2.0F, ball.velX, 0.0F);
		// Clearing bumperHit lets the next contact reverse velX.
		game.bumperHit = false;
		ball.posX = 845.0F;
		ball.posY = 172.0F;
		ball.velY = 3.0F;
		Harness.frames(1);
		assertEquals(-2.0F, ball.velX, 0.0F);
	}
}
