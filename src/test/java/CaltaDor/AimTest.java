/*
 * Drives aiming on level one by touch and by keys. A drag sets launchAngle, and the release fires
 * a ball whose speed follows the drag length. Holding UP or DOWN turns the aim one degree per
 * frame. Holding fire charges aimCharge up to a cap of thirty, and a quick tap of fire shoots
 * nothing. Each test starts at aiming with two frames painted.
 */
package CaltaDor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

public class AimTest {

	private GameCanvas game;

	@Before
	public void toAiming() throws Exception {
		game = Harness.start();
		Harness.playLevel(1);
		Harness.frames(2);
	}

	@Test
	public void aDragAimsAndTheReleaseFiresFromTheGunTip() {
		Projectile player = game.playerFigures[game.playerIndex];
		// The drag length is measured from the point 12 pixels right of the player's x, at its y.
		float fromX = player.x + 12.0F;
		float fromY = player.y;
		game.pointerPressed(150, 100);
		game.pointerDragged(160, 90);
		assertTrue(game.launchAngle > 0.0F && game.launchAngle < 90.0F);
		float angle = game.launchAngle;
		game.pointerReleased(160, 90);
		assertTrue(game.shooting);
		// Each shot takes one ball from a stock of 100.
		assertEquals(99, game.remainingBalls);
		double drag = Math.sqrt((160 - fromX) * (160 - fromX) + (90 - fromY) * (90 - fromY));
		Ball ball = game.balls[0];
		assertEquals(drag / GameConstants.dragDivisor * 5.0, Math.sqrt(ball.velX * ball.velX + ball.velY * ball.velY), 0.01);
		assertTrue(ball.velX > 0.0F && ball.velY < 0.0F);
		double turn = Math.toRadians(angle + 45.0F);
		// The ball starts at the point 5 left of and 20 below the player's origin, less a (50, 50)
		// offset turned by the aim angle plus 45 degrees.
		assertEquals(player.x - 5.0F - (50.0 * Math.cos(turn) - 50.0 * Math.sin(turn)), ball.posX, 0.01);
		assertEquals(player.y + 20.0F - (50.0 * Math.cos(turn) + 50.0 * Math.sin(turn)), ball.posY, 0.01);
	}

	@Test
	public void theAimStaysWithinNoughtAndOneHundredTwenty() {
		Projectile player = game.playerFigures[game.playerIndex];
		// A press below the player gives the top clamp of 120, and a drag up and left of it gives
		// the bottom clamp of 0.
		game.pointerPressed((int) player.x + 12, (int) player.y + 50);
		assertEquals(120.0F, game.launchAngle, 0.0F);
		game.pointerDragged((int) player.x - 30, (int) player.y - 40);
		assertEquals(0.0F, game.launchAngle, 0.0F);
	}

	@Test
	public void holdingUpOrDownTurnsTheAim() {
		// After the first frame the aim reads 60, then it rises one degree for each frame DOWN is
		// held: three frames give 63.
		game.keyRepeated(game.getKeyCode(Canvas.DOWN));
		Harness.frames(1);
		assertEquals(60.0F, game.launchAngle, 0.0F);
		Harness.frames(3);
		assertEquals(63.0F, game.launchAngle, 0.0F);
		game.keyReleased(game.getKeyCode(Canvas.DOWN));
		// With UP held, five frames take the aim from 63 down to 58, and after release it holds
		// still.
		game.keyRepeated(game.getKeyCode(Canvas.UP));
		Harness.frames(5);
		assertEquals(58.0F, game.launchAngle, 0.0F);
		game.keyReleased(game.getKeyCode(Canvas.UP));
		Harness.frames(2);
		assertEquals(58.0F, game.launchAngle, 0.0F);
	}

	@Test
	public void holdingFireChargesUpToThirtyAndTheReleaseFires() {
		int fire = game.getKeyCode(Canvas.FIRE);
		game.keyPressed(fire);
		for (int i = 0; i < 40; i++) {
			game.keyRepeated(fire);
		}
		// Forty repeats still leave the charge at its cap of thirty.
		assertEquals(30, game.aimCharge);
		float angle = game.launchAngle;
		game.keyReleased(fire);
		assertTrue(game.shooting);
		assertEquals(0, game.aimCharge);
		assertEquals(99, game.remainingBalls);
		// The velocity is the charge along the aim, with angle times 0.01 used as radians; a
		// negative y velocity moves the ball up the screen.
		assertEquals(30.0 * Math.cos(angle * 0.01), game.balls[0].velX, 0.001);
		assertEquals(-30.0 * Math.sin(angle * 0.01), game.balls[0].velY, 0.001);
	}

	@Test
	public void aTapOfFireLaunchesNothing() {
		Harness.press(Canvas.FIRE);
		assertFalse(game.shooting);
		assertEquals(100, game.remainingBalls);
		// A ball that was never launched stays at x = -100, off screen.
		assertEquals(-100.0F, game.balls[0].posX, 0.0F);
	}
}
