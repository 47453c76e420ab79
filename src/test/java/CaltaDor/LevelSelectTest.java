/*
 * Checks the level grid with level three saved as reached, so unlockedLevels is three. Keys move
 * the selection over ten cells, five to a row, and LEFT wraps from the first cell to the last.
 * Fire or a tap starts an unlocked level at state 17, which then reaches aiming, while locked
 * cells ignore both. Back, by tap or soft key, returns to the menu.
 */
package CaltaDor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

public class LevelSelectTest {

	private GameCanvas game;

	@Before
	public void toLevelSelect() throws Exception {
		game = Harness.start();
		Harness.saveLevel(3);
		GameConstants.screenState = 3;
		game.selectedItem = 0;
		Harness.frames(1);
	}

	@Test
	public void theSavedLevelUnlocksTheCellsUpToIt() {
		assertEquals(3, game.unlockedLevels);
		// Cell 3 holds level four, which is locked, so fire, a tap on it and a tap on level six in
		// the second row all leave the grid showing.
		game.selectedItem = 3;
		Harness.press(Canvas.FIRE);
		assertEquals(3, GameConstants.screenState);
		// Cells lie 56 pixels apart starting from x = 56; the first row is at y = 96 and the
		// second at y = 168.
		Harness.tap(56 + 56 * 3, 96);
		assertEquals(3, GameConstants.screenState);
		Harness.tap(56, 168);
		assertEquals(3, GameConstants.screenState);
	}

	@Test
	public void keysMoveOverTheGridAndStartAnUnlockedLevel() {
		Harness.press(Canvas.LEFT);
		assertEquals(9, game.selectedItem);
		Harness.press(Canvas.RIGHT);
		assertEquals(0, game.selectedItem);
		Harness.press(Canvas.DOWN);
		// DOWN moves a full row of five, and two UP presses bring the selection back to 0.
		assertEquals(5, game.selectedItem);
		Harness.press(Canvas.UP);
		Harness.press(Canvas.UP);
		assertEquals(0, game.selectedItem);
		Harness.press(Canvas.RIGHT);
		Harness.press(Canvas.RIGHT);
		Harness.press(Canvas.FIRE);
		assertEquals(17, GameConstants.screenState);
		assertEquals(3, game.level);
		// Level three's stage is 1300 wide, and once aiming begins the view sits at its left edge.
		assertEquals(1300, game.levelWidth);
		assertTrue(Harness.framesUntil(7, 400));
		assertEquals(0.0F, game.stageOffset, 0.0F);
	}

	@Test
	public void touchStartsAnUnlockedLevel() {
		Harness.tap(56 + 56, 96);
		assertEquals(17, GameConstants.screenState);
		assertEquals(2, game.level);
		assertTrue(Harness.framesUntil(7, 400));
	}

	@Test
	public void backReturnsToTheMenu() {
		Harness.tap(300, 226);
		assertEquals(1, GameConstants.screenState);
		GameConstants.screenState = 3;
		game.keyPressed(-7);
		assertEquals(1, GameConstants.screenState);
	}
}
