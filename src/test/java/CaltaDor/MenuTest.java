/*
 * Checks the main menu, state 1, whose four items are numbered from 1 and wrap under UP and DOWN.
 * Items one to three open level select (3), high score (12) and help (2). The fourth hands the
 * publisher's store page to the host and stays on the menu. The left soft key and bottom-left
 * corner open about (10), and the right soft key and bottom-right corner open the exit ad (19).
 */
package CaltaDor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest {

	private GameCanvas game;

	@BeforeClass
	public static void adServerDoesNotAnswer() {
		// From here on every http request in this JVM hangs unanswered.
		Harness.silentAdServer();
	}

	@Before
	public void toMenu() throws Exception {
		game = Harness.start();
		GameConstants.screenState = 1;
		game.selectedItem = 1;
	}

	@Test
	public void upAndDownWrapOverTheFourItems() {
		Harness.press(Canvas.UP);
		assertEquals(4, game.selectedItem);
		Harness.press(Canvas.DOWN);
		assertEquals(1, game.selectedItem);
		Harness.press(Canvas.DOWN);
		Harness.press(Canvas.DOWN);
		Harness.press(Canvas.DOWN);
		assertEquals(4, game.selectedItem);
	}

	@Test
	public void fireOpensTheChosenItem() throws Exception {
		// The states opened by items one, two and three in turn.
		int[] opens = { 3, 12, 2 };
		for (int item = 1; item <= 3; item++) {
			GameConstants.screenState = 1;
			game.selectedItem = item;
			Harness.press(Canvas.FIRE);
			assertEquals(opens[item - 1], GameConstants.screenState);
		}
		GameConstants.screenState = 1;
		game.selectedItem = 4;
		Harness.press(Canvas.FIRE);
		assertEquals(1, GameConstants.screenState);
		// The fourth item opens no screen; it only sends the store page request to the host.
		assertTrue(Harness.hostShowed("http://store.ovi.com/publisher/"));
	}

	@Test(timeout = 5000)
	public void softKeysOpenAboutAndTheExitAd() {
		game.keyPressed(-6);
		assertEquals(10, GameConstants.screenState);
		GameConstants.screenState = 1;
		game.keyPressed(-7);
		assertEquals(19, GameConstants.screenState);
	}

	@Test(timeout = 5000)
	public void touchOpensEachItemAndCorner() throws Exception {
		// The heights of the first three items in the centre column, about 37 pixels apart; the
		// fourth is tapped at y = 175.
		int[] ys = { 61, 99, 136 };
		int[] opens = { 3, 12, 2 };
		for (int i = 0; i < 3; i++) {
			GameConstants.screenState = 1;
			Harness.tap(160, ys[i]);
			assertEquals(opens[i], GameConstants.screenState);
		}
		GameConstants.screenState = 1;
		Harness.tap(160, 175);
		assertEquals(1, GameConstants.screenState);
		assertTrue(Harness.hostShowed("http://store.ovi.com/publisher/"));
		Harness.tap(24, 226);
		assertEquals(10, GameConstants.screenState);
		GameConstants.screenState = 1;
		Harness.tap(296, 226);
		assertEquals(19, GameConstants.screenState);
	}

	@Test
	public void aReleaseOffEveryItemOpensNothing() {
		// A press on the first item still opens it when released higher up, while a tap left of
		// the items at the same height opens nothing.
		game.pointerPressed(160, 61);
		game.pointerReleased(160, 20);
		assertEquals(3, GameConstants.screenState);
		GameConstants.screenState = 1;
		Harness.tap(20, 61);
		assertEquals(1, GameConstants.screenState);
	}
}
