/*
 * Checks the info screens by comparing pixels. The high score screen draws each saved digit from
 * fontStrip, and help and about put the centre of their page image at the screen's centre. Back,
 * by tap or right soft key, returns each of them to the menu.
 */
package CaltaDor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class ScreensTest {

	private GameCanvas game;

	@Before
	public void start() throws Exception {
		game = Harness.start();
	}

	/**
	 * Reads an area as ARGB values row by row, so two areas can be compared with Arrays.equals.
	 */
	private static int[] pixels(Image image, int x, int y, int width, int height) {
		int[] rgb = new int[width * height];
		image.getRGB(rgb, 0, width, x, y, width, height);
		return rgb;
	}

	@Test
	public void theHighScoreShowsTheSavedScoreInDigits() throws Exception {
		game.saveData.scoreStore.setRecord(1, "47".getBytes(), 0, 2);
		GameConstants.screenState = 12;
		Harness.frames(1);
		// Each digit's cell is centred at (152 + 8 * index, 120); the host may round the centre by a pixel.
		boolean shown = false;
		for (int dx = -1; dx <= 1; dx++) {
			for (int dy = -1; dy <= 1; dy++) {
				// Glyphs in fontStrip are 8 by 12, at x = 8 times the digit: 4 at 32 and 7 at 56.
				// Each screen corner is the cell centre less half a glyph: 152 - 4 = 148 and 120 -
				// 6 = 114.
				shown |= Arrays.equals(pixels(game.fontStrip, 32, 0, 8, 12), pixels(Harness.screen, 148 + dx, 114 + dy, 8, 12))
						&& Arrays.equals(pixels(game.fontStrip, 56, 0, 8, 12), pixels(Harness.screen, 156 + dx, 114 + dy, 8, 12));
			}
		}
		assertTrue(shown);
	}

	@Test
	public void helpAndAboutShowTheirPageAndBackReturnsToTheMenu() {
		GameConstants.screenState = 2;
		Harness.frames(1);
		// The page's pixel at (120, 80) must appear at (160, 120), the centre of the 320 by 240
		// screen.
		assertArrayEquals(pixels(game.helpTextImage, 120, 80, 1, 1), pixels(Harness.screen, 160, 120, 1, 1));
		Harness.tap(300, 216);
		assertEquals(1, GameConstants.screenState);
		GameConstants.screenState = 10;
		Harness.frames(1);
		assertArrayEquals(pixels(game.aboutImage, 120, 80, 1, 1), pixels(Harness.screen, 160, 120, 1, 1));
		game.keyPressed(-7);
		assertEquals(1, GameConstants.screenState);
		GameConstants.screenState = 12;
		game.keyPressed(-7);
		assertEquals(1, GameConstants.screenState);
	}
}
