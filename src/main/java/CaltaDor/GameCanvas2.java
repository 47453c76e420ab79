/*
 * Runs a turn-based shooting game on an MIDP Canvas. paint picks what to draw from the shared
 * GameConstants.screenState: menus, info screens, the level grid or the play field. handleInput
 * changes that state and the shared GameCanvas fields in response to pointer actions. Play screens
 * go through drawWorld, which steps updatePhysics once per paint (skipped in state 4) and then
 * draws the layers. Player and opponent take turns with one ball: handleInput fires the player's
 * shot, updatePhysics finds hits and landings, placeBall and serveBall fire the opponent's reply,
 * and resetBall ends a turn.
 */
package CaltaDor;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class GameCanvas2 extends Canvas {

	/**
	 * Shared game object that carries nearly all state; input handling, physics and drawing talk
	 * to each other only through its fields, so a change made in handleInput appears on the next
	 * paint.
	 */
	GameCanvas game;

	/**
	 * Counts paints in the timed states 0 and 9, and is reset when either state moves on.
	 */
	private int frameCounter = 0;

	/**
	 * Launch point of the player's last shot; drawWorld draws the muzzle flash here (plus
	 * stageOffset) while waitTimer is below 4.
	 */
	float ballX;

	float ballY;

	/**
	 * Last pointer position in screen pixels, refreshed in state 7 only while no on-screen button
	 * is held.
	 */
	private int touchX;

	private int touchY;

	/**
	 * Launcher position captured together with the touch point: the current player's x plus 12,
	 * and its y.
	 */
	private float x;

	private float y;

	/**
	 * Scratch value in saveScores holding the level one above the one just cleared.
	 */
	private int nextLevel;

	/**
	 * Keeps the shared game object; the canvas does no other setup of its own.
	 */
	GameCanvas2(GameCanvas game) {
		this.game = game;
	}

	/**
	 * Takes relative coordinates where -1..1 spans the screen and +y is up, and anchors the image
	 * at its centre; (0, 0) puts it in the middle of the screen.
	 */
	private void drawCentered(Graphics graphics, Image image, float relX, float relY) {
		graphics.drawImage(image, this.toScreenX(relX), this.toScreenY(relY), Graphics.HCENTER | Graphics.VCENTER);
	}

	/**
	 * Maps world units to relative units. The screenWidthF factors cancel, leaving relX = (worldX
	 * / GameConstants.screenWidth - 0.5) * 2, so world x 0 lands on the left edge and
	 * GameConstants.screenWidth on the right. The y factor is -2, so world y grows downward: world
	 * y 0 becomes relY 1, the top edge. The image is then centred on that point like drawCentered.
	 */
	private void drawScaled(Graphics graphics, Image image, float worldX, float worldY) {
		float relX = (worldX * (this.game.screenWidthF / GameConstants.screenWidth) / this.game.screenWidthF - 0.5F) * 2.0F;
		float relY = (worldY * (this.game.screenHeightF / GameConstants.screenHeight) / this.game.screenHeightF - 0.5F) * -2.0F;
		graphics.drawImage(image, this.toScreenX(relX), this.toScreenY(relY), Graphics.HCENTER | Graphics.VCENTER);
	}

	/**
	 * Draws the current screen state in GameConstants.screenState. Splash state 0 and title state
	 * 9 each advance after 51 paints.
	 */
	public final void paint(Graphics graphics) {
		GameCanvas2 canvas2 = this;

		switch (GameConstants.screenState) {
		// Timed splash on a black fill. After it the state goes to 18, which this paint method
		// does not draw.
		case 0:
			graphics.setColor(0, 0, 0);
			graphics.fillRect(0, 0, (int) canvas2.game.screenWidthF, (int) canvas2.game.screenHeightF);
			canvas2.drawCentered(graphics, canvas2.game.manoImage, 0.0F, 0.0F);
			// The reset happens before the increment below, so the counter starts the next timed
			// state at 1. From 0 the test first passes on the 52nd paint.
			if (canvas2.frameCounter > 50) {
				GameConstants.screenState = 18;
				canvas2.frameCounter = 0;
			}

			++canvas2.frameCounter;
			return;
		// Main menu: five fixed rows at relative y 0.49, 0.17, -0.14 and -0.46, drawn in their
		// plain frame first. handleInput tests the same centres, so a row that moves here must
		// move there too.
		case 1:
			Graphics graphics2 = graphics;
			GameCanvas2 gameCanvas2 = canvas2;
			canvas2.drawCentered(graphics2, canvas2.game.menuImages[0], 0.0F, 0.0F);
			gameCanvas2.drawCentered(graphics2, gameCanvas2.game.newGameImages[0], 0.0F, 0.49F);
			gameCanvas2.drawCentered(graphics2, gameCanvas2.game.highScoreImages[0], 0.0F, 0.17F);
			gameCanvas2.drawCentered(graphics2, gameCanvas2.game.helpImages[0], 0.0F, -0.14F);
			gameCanvas2.drawCentered(graphics2, gameCanvas2.game.moreGamesImages[0], 0.0F, -0.46F);
			// The highlighted frame is drawn over the plain one for the selected item. Values 100
			// and 200 mark the exit and about buttons.
			switch (gameCanvas2.game.selectedItem) {
			case 1:
				gameCanvas2.drawCentered(graphics2, gameCanvas2.game.newGameImages[1], 0.0F, 0.49F);
				break;
			case 2:
				gameCanvas2.drawCentered(graphics2, gameCanvas2.game.highScoreImages[1], 0.0F, 0.17F);
				break;
			case 3:
				gameCanvas2.drawCentered(graphics2, gameCanvas2.game.helpImages[1], 0.0F, -0.14F);
				break;
			case 4:
				gameCanvas2.drawCentered(graphics2, gameCanvas2.game.moreGamesImages[1], 0.0F, -0.46F);
				break;
			default:
				break;
			}

			// Exit sits at the top right (0.85, -0.89) and about at the mirrored left spot; each
			// shows frame 1 while its selection code is set on press.
			if (gameCanvas2.game.selectedItem == 100) {
				gameCanvas2.drawCentered(graphics2, gameCanvas2.game.exitButtonImages[1], 0.85F, -0.89F);
			} else {
				gameCanvas2.drawCentered(graphics2, gameCanvas2.game.exitButtonImages[0], 0.85F, -0.89F);
			}

			if (gameCanvas2.game.selectedItem == 200) {
				gameCanvas2.drawCentered(graphics2, gameCanvas2.game.aboutImages[1], -0.85F, -0.89F);
			} else {
				gameCanvas2.drawCentered(graphics2, gameCanvas2.game.aboutImages[0], -0.85F, -0.89F);
			}
			break;
		// Help, about and high-score screens share the menu background and the back button; only
		// the middle content depends on the state.
		case 2:
		case 10:
		case 12:
			Graphics graphics3 = graphics;
			GameCanvas2 gameCanvas22 = canvas2;
			canvas2.drawCentered(graphics3, canvas2.game.menuImages[0], 0.0F, 0.0F);
			if (GameConstants.screenState == 2) {
				gameCanvas22.drawCentered(graphics3, gameCanvas22.game.helpTextImage, 0.0F, 0.0F);
			}

			if (GameConstants.screenState == 12) {
				gameCanvas22.drawCentered(graphics3, gameCanvas22.game.highScoreImages[1], 0.0F, 0.4F);
				// The stored best score is read from saveData on every paint of this screen
				// instead of being cached.
				gameCanvas22.drawNumber(graphics3, gameCanvas22.game.saveData.loadScore(), -0.05F, 0.0F);
			}

			if (GameConstants.screenState == 10) {
				gameCanvas22.drawCentered(graphics3, gameCanvas22.game.aboutImage, 0.0F, 0.0F);
			}

			gameCanvas22.drawBackButton(graphics3);
			break;
		// Level select. unlockedLevels is reloaded from saveData on each paint, so a level saved
		// by saveScores shows up at once.
		case 3:
			Graphics graphics5 = graphics;
			GameCanvas2 gameCanvas24 = canvas2;
			canvas2.game.unlockedLevels = gameCanvas24.game.saveData.loadLevel();
			gameCanvas24.drawCentered(graphics5, gameCanvas24.game.menuImages[1], 0.0F, 0.0F);

			// Ten tiles in two rows of five. x = -0.65 + (i % 5) * 0.35 gives -0.65, -0.3, 0.05,
			// 0.4 and 0.75, and y is 0.2 for i < 5, otherwise -0.4. For example, i = 7 sits at
			// (0.05, -0.4).
			for (int levelIndex = 0; levelIndex < 10; ++levelIndex) {
				// Tile i stands for level i + 1 and is locked while unlockedLevels <= i. With
				// unlockedLevels 3, tiles 0..2 show the numbers 1..3 and tiles 3..9 show locks.
				// selectedItem equal to the tile index picks the highlighted frame.
				if (gameCanvas24.game.unlockedLevels <= levelIndex) {
					if (gameCanvas24.game.selectedItem == levelIndex) {
						gameCanvas24.drawCentered(graphics5, gameCanvas24.game.lockImages[1], -0.65F + levelIndex % 5 * 0.35F, levelIndex < 5 ? 0.2F : -0.4F);
					} else {
						gameCanvas24.drawCentered(graphics5, gameCanvas24.game.lockImages[0], -0.65F + levelIndex % 5 * 0.35F, levelIndex < 5 ? 0.2F : -0.4F);
					}
				} else {
					if (gameCanvas24.game.selectedItem == levelIndex) {
						gameCanvas24.drawCentered(graphics5, gameCanvas24.game.unlockImages[1], -0.65F + levelIndex % 5 * 0.35F, levelIndex < 5 ? 0.2F : -0.4F);
					} else {
						gameCanvas24.drawCentered(graphics5, gameCanvas24.game.unlockImages[0], -0.65F + levelIndex % 5 * 0.35F, levelIndex < 5 ? 0.2F : -0.4F);
					}

					gameCanvas24.drawNumber(graphics5, levelIndex + 1, -0.65F + levelIndex % 5 * 0.35F, levelIndex < 5 ? 0.2F : -0.4F);
				}
			}

			gameCanvas24.drawBackButton(graphics5);
			// Runs on each paint of the level grid, so sound stays off while the player chooses a
			// level.
			canvas2.game.stopAllSounds();
			return;
		// Every play-field state shares drawWorld, which also advances the physics. The result and
		// game-over overlays come from drawWorld's own state checks.
		case 4:
		case 6:
		case 7:
		case 14:
		case 15:
		case 17:
			canvas2.drawWorld(graphics);
			if (GameConstants.screenState == 7) {
				// One power strip per unit of aimCharge is drawn at the left edge, bottom-aligned
				// with the screen. Strip c uses powerImages[c * 3], so the array must be long
				// enough for the largest aimCharge.
				for (int charge = 0; charge < canvas2.game.aimCharge; ++charge) {
					graphics.drawImage(canvas2.game.powerImages[charge * 3], 0, canvas2.game.screenHeight - canvas2.game.powerImages[charge << 1].getHeight(), 0);
				}
				return;
			}
			break;
		// Second timed screen: after 51 paints it hands over to the main menu, state 1.
		case 9:
			canvas2.drawCentered(graphics, canvas2.game.splashImage, 0.0F, 0.0F);
			if (canvas2.frameCounter > 50) {
				GameConstants.screenState = 1;
				canvas2.frameCounter = 0;
			}

			++canvas2.frameCounter;
			return;
		default:
			break;
		}

	}

	/**
	 * Handles one pointer event at (pointerX, pointerY) in screen pixels. action 1 is treated as a
	 * press and 2 as a release. Aiming in state 7 also treats action 3 like a press. Pressing
	 * usually records a selection code in selectedItem, and releasing acts on it and clears it to
	 * 0. paint uses the same codes to draw highlighted frames. Returns true in all cases.
	 */
	public final boolean handleInput(int action, int pointerX, int pointerY) {
		GameCanvas2 canvas2 = this;
		switch (GameConstants.screenState) {
		case 1: {
			// The new-game image's half size serves as the hit area for all four menu rows. The
			// int halves are divided before the float conversion, so an odd width loses half a
			// pixel.
			float halfWidth = canvas2.game.newGameImages[0].getWidth() / 2;
			float halfHeight = canvas2.game.newGameImages[0].getHeight() / 2;
			if (action == 1) {
				canvas2.game.selectedItem = 0;
				// Tests run in order and a later hit overwrites an earlier one. Nothing hit leaves
				// selectedItem at 0, which the release step ignores.
				if (isPointHit(canvas2.toScreenX(0.0F), canvas2.toScreenY(0.49F), halfWidth, halfHeight, pointerX, pointerY, 0.05F)) {
					canvas2.game.selectedItem = 1;
				}

				if (isPointHit(canvas2.toScreenX(0.0F), canvas2.toScreenY(0.17F), halfWidth, halfHeight, pointerX, pointerY, 0.05F)) {
					canvas2.game.selectedItem = 2;
				}

				if (isPointHit(canvas2.toScreenX(0.0F), canvas2.toScreenY(-0.14F), halfWidth, halfHeight, pointerX, pointerY, 0.05F)) {
					canvas2.game.selectedItem = 3;
				}

				if (isPointHit(canvas2.toScreenX(0.0F), canvas2.toScreenY(-0.46F), halfWidth, halfHeight, pointerX, pointerY, 0.05F)) {
					canvas2.game.selectedItem = 4;
				}

				if (isPointHit(canvas2.toScreenX(0.85F), canvas2.toScreenY(-0.89F), canvas2.game.exitButtonImages[0].getWidth() / 2, canvas2.game.exitButtonImages[0].getHeight() / 2, pointerX, pointerY, 0.05F)) {
					canvas2.game.selectedItem = 100;
				}

				if (isPointHit(canvas2.toScreenX(-0.85F), canvas2.toScreenY(-0.89F), canvas2.game.exitButtonImages[0].getWidth() / 2, canvas2.game.exitButtonImages[0].getHeight() / 2, pointerX, pointerY, 0.05F)) {
					canvas2.game.selectedItem = 200;
				}
			}

			// Rows 1..4 act on what was pressed, whatever the release point; leaving the menu
			// means the next press is tested on the new screen.
			if (action == 2) {
				switch (canvas2.game.selectedItem) {
				case 1:
					GameConstants.screenState = 3;
					break;
				case 2:
					GameConstants.screenState = 12;
					break;
				case 3:
					GameConstants.screenState = 2;
					break;
				case 4:
					// Only asks the game to open its store page; the menu state is left as it is.
					canvas2.game.openStorePage();
					break;
				default:
					break;
				}

				// The selection is cleared before the exit and about tests, so those two act on where
				// the pointer is released, not on what was pressed.
				canvas2.game.selectedItem = 0;
				if (isPointHit(canvas2.toScreenX(0.85F), canvas2.toScreenY(-0.89F), canvas2.game.exitButtonImages[0].getWidth() / 2, canvas2.game.exitButtonImages[0].getHeight() / 2, pointerX, pointerY, 0.05F)) {
					// The ad load is requested before the state changes to 19, which this class
					// does not handle.
					canvas2.game.loadAdInBackground();
					GameConstants.screenState = 19;
				}

				if (isPointHit(canvas2.toScreenX(-0.85F), canvas2.toScreenY(-0.89F), canvas2.game.exitButtonImages[0].getWidth() / 2, canvas2.game.exitButtonImages[0].getHeight() / 2, pointerX, pointerY, 0.05F)) {
					GameConstants.screenState = 10;
				}
			}
			break;
		}
		case 2:
		case 10:
		case 12:
			// On the info screens the back button must be pressed (code 100) for the release to
			// return to the menu; a release alone does nothing.
			if (action == 1) {
				canvas2.game.selectedItem = 0;
				if (isPointHit(canvas2.toScreenX(0.88F), canvas2.toScreenY(-0.8F), canvas2.game.backButtonImages[0].getWidth(), canvas2.game.backButtonImages[0].getHeight(), pointerX, pointerY, 0.05F)) {
					canvas2.game.selectedItem = 100;
				}
			}

			if (action == 2) {
				if (canvas2.game.selectedItem == 100) {
					GameConstants.screenState = 1;
				}

				canvas2.game.selectedItem = 0;
			}
			break;
		// The selection is recomputed on every action, not only on press, so paint highlights the
		// tile under the pointer while it moves.
		case 3:
			canvas2.game.selectedItem = 0;
			if (isPointHit(canvas2.toScreenX(0.88F), canvas2.toScreenY(-0.8F), canvas2.game.backButtonImages[0].getWidth(), canvas2.game.backButtonImages[0].getHeight(), pointerX, pointerY, 0.05F)) {
				canvas2.game.selectedItem = 100;
			}

			for (int levelIndex = 0; levelIndex < 10; ++levelIndex) {
				if (isPointHit(canvas2.toScreenX(-0.7F + levelIndex % 5 * 0.35F), canvas2.toScreenY(levelIndex < 5 ? 0.2F : -0.4F), canvas2.game.backButtonImages[0].getWidth(), canvas2.game.backButtonImages[0].getHeight(), pointerX, pointerY, 0.05F)) {
					canvas2.game.selectedItem = levelIndex;
				}
			}

			// A release on the back button returns to the menu. A release on tile i starts level i
			// + 1 only if unlockedLevels >= i + 1; for example, with unlockedLevels 3, tile 2
			// (level 3) starts and tile 3 is ignored.
			if (action == 2) {
				if (isPointHit(canvas2.toScreenX(0.88F), canvas2.toScreenY(-0.8F), canvas2.game.backButtonImages[0].getWidth(), canvas2.game.backButtonImages[0].getHeight(), pointerX, pointerY, 0.05F)) {
					GameConstants.screenState = 1;
				}

				for (int levelIndex = 0; levelIndex < 10; ++levelIndex) {
					if (isPointHit(canvas2.toScreenX(-0.7F + levelIndex % 5 * 0.35F), canvas2.toScreenY(levelIndex < 5 ? 0.2F : -0.4F), canvas2.game.backButtonImages[0].getWidth(), canvas2.game.backButtonImages[0].getHeight(), pointerX, pointerY, 0.05F) && canvas2.game.unlockedLevels >= levelIndex + 1) {
						canvas2.game.level = levelIndex + 1;
						canvas2.game.initLevel();
						// State 17 is the opening pan. The negative scroll sends the stage toward
						// its far end, and updatePhysics turns it back and enters state 7 at
						// offset 0.
						GameConstants.screenState = 17;
						canvas2.game.scrollSpeed = -10.0F;
					}
				}

				canvas2.game.selectedItem = 0;
			}
			break;
		// Paused state: drawWorld skips updatePhysics and stops the music, so the scene stays
		// frozen until a release on the play spot at (-0.2, 0.75) returns to state 7.
		case 4:
			if (action == 1) {
				if (isPointHit(canvas2.toScreenX(-0.2F), canvas2.toScreenY(0.75F), canvas2.game.pauseButtonImages[0].getWidth() / 2, canvas2.game.pauseButtonImages[0].getHeight() / 2, pointerX, pointerY, 0.05F)) {
					canvas2.game.selectedItem = 300;
				}

				if (isPointHit(canvas2.toScreenX(0.88F), canvas2.toScreenY(-0.8F), canvas2.game.backButtonImages[0].getWidth() / 2, canvas2.game.backButtonImages[0].getHeight() / 2, pointerX, pointerY, 0.05F)) {
					canvas2.game.selectedItem = 100;
					canvas2.game.buttonHeld = true;
				}
			}

			if (action == 2) {
				if (isPointHit(canvas2.toScreenX(0.88F), canvas2.toScreenY(-0.8F), canvas2.game.backButtonImages[0].getWidth() / 2, canvas2.game.backButtonImages[0].getHeight() / 2, pointerX, pointerY, 0.05F)) {
					// Leaving from the pause screen resets the level through initLevel and clears
					// waitTimer so no aiming pointer is left over.
					GameConstants.screenState = 3;
					canvas2.game.waitTimer = 0;
					canvas2.game.initLevel();
				}

				if (isPointHit(canvas2.toScreenX(-0.2F), canvas2.toScreenY(0.75F), canvas2.game.pauseButtonImages[0].getWidth() / 2, canvas2.game.pauseButtonImages[0].getHeight() / 2, pointerX, pointerY, 0.05F)) {
					GameConstants.screenState = 7;
				}

				if (isPointHit(canvas2.toScreenX(0.15F), canvas2.toScreenY(0.75F), canvas2.game.pauseButtonImages[0].getWidth() / 2, canvas2.game.pauseButtonImages[0].getHeight() / 2, pointerX, pointerY, 0.05F)) {
					// Toggles muted between 0 and 1. updatePhysics stops the background player
					// while it is 1.
					if (canvas2.game.muted == 0) {
						canvas2.game.muted = 1;
					} else {
						canvas2.game.muted = 0;
					}
				}

				canvas2.game.selectedItem = 0;
			}
			break;
		case 6:
		case 14:
			if (action == 1) {
				canvas2.game.selectedItem = 0;
				if (isPointHit(canvas2.toScreenX(0.88F), canvas2.toScreenY(-0.8F), canvas2.game.backButtonImages[0].getWidth() / 2, canvas2.game.backButtonImages[0].getHeight() / 2, pointerX, pointerY, 0.05F)) {
					canvas2.game.selectedItem = 100;
				}
			}

			// Leaving the result screen needs both the press and the release on the back button.
			if (action == 2 && canvas2.game.selectedItem == 100) {
				GameConstants.screenState = 3;
				canvas2.game.initLevel();
				canvas2.game.waitTimer = 0;
			}
			break;
		// Aiming and shooting. Presses on the back, pause and sound buttons are taken first.
		// Otherwise a press or move sets the launch angle from the drag point, and a release fires
		// the player's ball.
		case 7:
			// remember the drag point and the launcher position while no button is held
			if (!canvas2.game.buttonHeld) {
				// These are stored before the press below updates buttonHeld, so buttonHeld from
				// the previous gesture decides whether this point is kept.
				canvas2.touchX = pointerX;
				canvas2.touchY = pointerY;
				canvas2.x = canvas2.game.playerFigures[canvas2.game.playerIndex].x + 12.0F;
				canvas2.y = canvas2.game.playerFigures[canvas2.game.playerIndex].y;
			}

			// Each press clears buttonHeld, and a hit on any of the three buttons sets it again,
			// so that press cannot aim or fire. The sound toggle acts on the press here, not on
			// the release as in state 4.
			if (action == 1) {
				canvas2.game.selectedItem = 0;
				canvas2.game.buttonHeld = false;
				if (isPointHit(canvas2.toScreenX(0.88F), canvas2.toScreenY(-0.89F), canvas2.game.backButtonImages[0].getWidth() / 2, canvas2.game.backButtonImages[0].getHeight() / 2, pointerX, pointerY, 0.05F)) {
					canvas2.game.selectedItem = 100;
					canvas2.game.buttonHeld = true;
				}

				if (isPointHit(canvas2.toScreenX(-0.2F), canvas2.toScreenY(0.75F), canvas2.game.pauseButtonImages[0].getWidth() / 2, canvas2.game.pauseButtonImages[0].getHeight() / 2, pointerX, pointerY, 0.05F)) {
					canvas2.game.selectedItem = 300;
					canvas2.game.buttonHeld = true;
				}

				if (isPointHit(canvas2.toScreenX(0.15F), canvas2.toScreenY(0.75F), canvas2.game.pauseButtonImages[0].getWidth() / 2, canvas2.game.pauseButtonImages[0].getHeight() / 2, pointerX, pointerY, 0.05F)) {
					canvas2.game.buttonHeld = true;
					if (canvas2.game.muted == 0) {
						canvas2.game.muted = 1;
					} else {
						canvas2.game.muted = 0;
					}
				}
			}

			if (action == 2) {
				if (canvas2.game.selectedItem == 100) {
					GameConstants.screenState = 3;
					canvas2.game.waitTimer = 0;
					canvas2.game.initLevel();
				}

				if (canvas2.game.selectedItem == 300) {
					GameConstants.screenState = 4;
				}

				canvas2.game.selectedItem = 0;
			}

			// After a release selectedItem is 0, so the shot code runs. After a press it runs only
			// if no button was hit.
			if (canvas2.game.selectedItem == 0) {
				switch (action) {
				case 1:
				case 3:
					// Aiming is blocked while a shot is in flight. waitTimer 10 shows the rotating
					// pointer, and drawWorld does not count down values of 6 or more.
					if (!canvas2.game.buttonHeld && !canvas2.game.shooting) {
						canvas2.game.waitTimer = 10;
						// The angle is recomputed only from inside 0..120. The clamp at the end of
						// this branch keeps it there between shots.
						if (canvas2.game.launchAngle >= 0.0F && canvas2.game.launchAngle <= 120.0F) {
							double deltaX = canvas2.touchX - canvas2.x;
							double deltaY = canvas2.touchY - canvas2.y;
							double angle;
							// Is true when deltaY is zero, or too small to change the sum, which
							// keeps the division below from meeting a zero divisor. For example,
							// deltaX 50 gives π/2, then 90 degrees, then |90 - 180| = 90. deltaX
							// -50 gives -90, then -(-90 + 180) = -90, and the later clamp makes
							// that 0.
							if (deltaX + deltaY == deltaX) {
								angle = deltaX >= 0.0 ? Math.PI / 2 : -Math.PI / 2;
							} else {
								// For a negative deltaY the result is moved by a half turn, π, in
								// the direction that keeps it inside -π..π, to tell apart drags
								// above and below the launcher.
								double slope = TrigMath.atan(deltaX / deltaY);
								angle = deltaY < 0.0 ? slope <= 0.0 ? slope + Math.PI : slope - Math.PI : slope;
							}

							canvas2.game.launchAngle = (float) angle;
							canvas2.game.launchAngle = (float) Math.toDegrees(canvas2.game.launchAngle);
							// Folds degrees so a horizontal drag to the right gives 90. Values
							// outside 0..120 are clamped after this switch.
							if (canvas2.game.launchAngle >= 0.0F) {
								canvas2.game.launchAngle = Math.abs(canvas2.game.launchAngle - 180.0F);
							} else {
								canvas2.game.launchAngle = -(canvas2.game.launchAngle + 180.0F);
							}
						}
					}
					break;
				case 2:
					if (!canvas2.game.buttonHeld && !canvas2.game.shooting) {
						canvas2.game.bumperHit = false;
						// Integer division by 20 means a drag of 130 units gives power 6. A drag
						// under 20 gives power 0, and updatePhysics adds gravity only while power
						// is non-zero.
						int distance = (int) Math.sqrt((canvas2.touchX - canvas2.x) * (canvas2.touchX - canvas2.x) + (canvas2.touchY - canvas2.y) * (canvas2.touchY - canvas2.y));
						canvas2.game.power = distance / 20;
						canvas2.game.shooting = true;
						float dragX = canvas2.touchX - canvas2.x;
						float dragY = canvas2.touchY - canvas2.y;
						// Launch speed grows linearly with drag length: speed = length /
						// dragDivisor * 5. velX and velY then split it along direction with cos
						// and sin.
						float charge = (float) Math.sqrt(dragX * dragX + dragY * dragY) / GameConstants.dragDivisor;
						float speed = charge * 5.0F;
						double direction = Projectile.atan2(dragY, dragX);
						canvas2.game.aimCharge = (int) speed;
						System.out.println("speed  = " + speed + "  ang = " + direction);
						canvas2.game.balls[0].velX = (float) (speed * Math.cos(direction));
						canvas2.game.balls[0].velY = (float) (speed * Math.sin(direction));
						System.out.println("mGR.sBall[0].vx =" + canvas2.game.balls[0].velX + "  mGR.sBall[0].vy=" + canvas2.game.balls[0].velY);
						// remainingBalls does not go below 0; updatePhysics adds remainingBalls *
						// 7 to the score on each target hit.
						if (canvas2.game.remainingBalls > 0) {
							canvas2.game.remainingBalls--;
						}

						// This gravity is the falling speed of a knocked-down figure, not the
						// ball's; drawWorld adds 3 to it on each frame a figure falls.
						canvas2.game.gravity = -20.0F;
						// Keeps angleIndex in 0..11, the range used to index gunImages and
						// the muzzle tables.
						canvas2.game.angleIndex = Math.abs(canvas2.game.angleIndex % 12);
						float originX = canvas2.game.playerFigures[canvas2.game.playerIndex].x + 20.0F - 25.0F;
						float originY = canvas2.game.playerFigures[canvas2.game.playerIndex].y + 20.0F;
						if (canvas2.game.launchAngle >= 120.0F) {
							canvas2.game.launchAngle = 120.0F;
						}

						if (canvas2.game.launchAngle <= 0.0F) {
							canvas2.game.launchAngle = 0.0F;
						}

						// tip of the launcher, rotated by the launch angle
						float offsetX = (float) (50.0 * Math.cos(Math.toRadians(canvas2.game.launchAngle + 45.0F)) - 50.0 * Math.sin(Math.toRadians(canvas2.game.launchAngle + 45.0F)));
						float offsetY = (float) (50.0 * Math.cos(Math.toRadians(canvas2.game.launchAngle + 45.0F)) + 50.0 * Math.sin(Math.toRadians(canvas2.game.launchAngle + 45.0F)));
						// The launch point is kept apart from the moving ball so the muzzle flash
						// stays where the shot left.
						canvas2.ballX = originX - offsetX;
						canvas2.ballY = originY - offsetY;
						canvas2.game.balls[0].posX = originX - offsetX;
						canvas2.game.balls[0].posY = originY - offsetY;
						// Scrolling the stage by -velX each frame cancels the ball's own x motion
						// on screen, so the camera follows the ball.
						canvas2.game.scrollSpeed = -canvas2.game.balls[0].velX;
						canvas2.game.landingPhase = 0;
						canvas2.game.updateHitSound();
						canvas2.game.aimCharge = 0;
						// waitTimer 5 starts the countdown in drawWorld. It then draws the muzzle
						// flash on the four frames that leave it at 3, 2, 1 and 0.
						canvas2.game.waitTimer = 5;
					}
					break;
				default:
					break;
				}

				// The clamp runs after every non-shooting action so the next aim starts inside
				// 0..120.
				if (!canvas2.game.shooting) {
					if (canvas2.game.launchAngle <= 0.0F) {
						canvas2.game.launchAngle = 0.0F;
					}

					if (canvas2.game.launchAngle >= 120.0F) {
						canvas2.game.launchAngle = 120.0F;
					}
				}
			}
			break;
		// Level-won screen. A release on the play button moves to the next level, up to level 10,
		// and a release with the back button pressed returns to the level grid.
		case 15:
			if (action == 1) {
				canvas2.game.selectedItem = 0;
				if (isPointHit(canvas2.toScreenX(-0.75F), canvas2.toScreenY(-0.8F), canvas2.game.playGameImages[0].getWidth() / 2, canvas2.game.playGameImages[0].getHeight() / 2, pointerX, pointerY, 0.05F)) {
					canvas2.game.selectedItem = 200;
				}

				if (isPointHit(canvas2.toScreenX(0.88F), canvas2.toScreenY(-0.89F), canvas2.game.backButtonImages[0].getWidth() / 2, canvas2.game.backButtonImages[0].getHeight() / 2, pointerX, pointerY, 0.05F)) {
					canvas2.game.selectedItem = 100;
				}
			}

			if (action == 2) {
				if (isPointHit(canvas2.toScreenX(-0.75F), canvas2.toScreenY(-0.8F), canvas2.game.playGameImages[0].getWidth() / 2, canvas2.game.playGameImages[0].getHeight() / 2, pointerX, pointerY, 0.05F) && canvas2.game.level < 10) {
					canvas2.game.level++;
					canvas2.game.initLevel();
					GameConstants.screenState = 17;
				}

				isPointHit(canvas2.toScreenX(-0.45F), canvas2.toScreenY(-0.79F), canvas2.game.nextLevelImage.getWidth() / 2, canvas2.game.nextLevelImage.getHeight() / 2, pointerX, pointerY, 0.05F);
				if (canvas2.game.selectedItem == 100) {
					GameConstants.screenState = 3;
				}

				canvas2.game.selectedItem = 0;
			}
			break;
		default:
			break;
		}

		return true;
	}

	/**
	 * Advances the world by one frame. It runs music control, the timed animation counters,
	 * scrolling, ball motion and hit tests, landings, the camera stops at the stage ends, and the
	 * turn hand-over to placeBall, serveBall or resetBall. drawWorld calls it before drawing,
	 * except in state 4. Many later steps read values changed earlier in the same call, so changes
	 * to the order alter the behaviour.
	 */
	private void updatePhysics() {
		GameCanvas game = this.game;
		try {
			// Music loops whenever sound is on and the game is not paused. Errors from the player
			// are ignored so a sound failure cannot stop the frame.
			if (game.bgPlayer != null) {
				if (game.muted == 0) {
					if (GameConstants.screenState != 4) {
						game.bgPlayer.setLoopCount(-1);
						game.bgPlayer.start();
					} else {
						game.bgPlayer.stop();
					}
				} else {
					game.bgPlayer.stop();
				}
			}
		} catch (Exception ex) {
		}
		game.frameTick++;
		game.angleIndex = Math.abs(game.angleIndex % 12);
		// Every fourth frame the bob, face, explosion and general animation counters each step
		// once; ball and camera motion happen every frame.
		if (game.frameTick % 4 == 0) {
			game.shakeY = (byte) (game.animFrame % 3);
			// Bobbing is switched off in two stage ranges on chosen levels, so some objects stay
			// level there.
			if (game.stageOffset > -100.0F && (game.level == 1 || game.level == 3)) {
				game.shakeY = 0;
			}

			if (game.stageOffset < -200.0F && (game.level == 7 || game.level == 10)) {
				game.shakeY = 0;
			}

			game.animFrame++;
			// faceDelay counts 0..5 and wraps to 0. faceFrame advances each time it wraps.
			if (game.faceFrame % 4 == 0 && game.faceDelay < 5) {
				game.faceDelay++;
			} else {
				game.faceDelay = 0;
			}

			// For face frames where faceFrame % 4 is not 0, faceDelay stays 0 and the face moves
			// on at once, so only that first frame of each four-frame cycle is held for six steps.
			if (game.faceDelay == 0) {
				game.faceFrame++;
			}

			// blastFrame stops at 6. The blast sprite is drawn only while it is below 5, so
			// setting it to 0 replays the blast.
			if (game.blastFrame < 6) {
				game.blastFrame++;
			}
		}

		// The fish turns around at either edge of the level, moving 2 units per frame.
		if (game.fishX < -game.fishImages[0].getWidth()) {
			game.fishSpeed = 2.0F;
		}

		if (game.fishX > game.levelWidth) {
			game.fishSpeed = -2.0F;
		}

		game.fishX += game.fishSpeed;
		game.stageOffset += game.scrollSpeed;
		// Parallax: the land layer moves at half and the cloud layer at a quarter of the stage
		// scroll.
		game.landOffset += game.scrollSpeed / 2.0F;
		game.cloudOffset += game.scrollSpeed / 4.0F;
		// Plain Euler step: position first, then velocity, so gravity added now takes effect next
		// frame.
		game.balls[0].posX += game.balls[0].velX;
		game.balls[0].posY += game.balls[0].velY;
		// Parked or freshly placed balls have power 0, so they hang in place instead of falling.
		if (game.power != 0.0F) {
			game.balls[0].velY += GameConstants.gravity;
		}

		// ballOwner 1 means the opponent's ball is in flight and tested against the player boxes.
		// ballOwner 0 means the player's ball is tested against the targets. Only the first hit per
		// frame counts.
		for (int playerIdx = 0; playerIdx < game.playerCount && game.ballOwner == 1; ++playerIdx) {
			// The player box is widened by 15 and raised by 20, and the ball counts as a square
			// with half the bomb image's width to each side. Both x values get stageOffset, which
			// cancels out.
			if (game.playerFigures[playerIdx].state == 0 && overlaps(game.balls[0].posX + game.stageOffset, game.balls[0].posY, game.bombImages[0][0].getWidth() / 2, game.playerFigures[playerIdx].x + game.stageOffset, game.playerFigures[playerIdx].y - 20.0F, game.playerFigures[playerIdx].boxWidth + 15.0F, game.playerFigures[playerIdx].boxHeight + 15.0F)) {
				int remaining = 0;
				// blastX already includes stageOffset, so drawWorld draws the blast at this screen
				// position without adding the offset again.
				game.blastX = game.playerFigures[playerIdx].x + game.stageOffset;
				game.blastY = game.playerFigures[playerIdx].y;
				game.blastFrame = 0;
				game.updateBlastSound();
				// The ball bounces back at a quarter of its speed, for example velX 8 becomes -2.
				game.balls[0].velX = -game.balls[0].velX / 4.0F;
				// state 1 starts the fall animation in drawWorld, which raises state up to 20 and
				// then stops drawing the figure.
				game.playerFigures[playerIdx].state++;

				// The last figure still standing, searching from the highest index, becomes the
				// active player. If none is found, the game is over.
				for (int searchIdx = game.playerCount - 1; searchIdx >= 0; --searchIdx) {
					if (game.playerFigures[searchIdx].state == 0) {
						game.playerIndex = searchIdx;
						remaining++;
						break;
					}
				}

				if (remaining == 0) {
					GameConstants.screenState = 14;
				}
				break;
			}
		}

		for (int targetIdx = 0; targetIdx < game.opponentCount && game.ballOwner == 0; ++targetIdx) {
			if (game.opponentFigures[targetIdx].state == 0 && overlaps(game.balls[0].posX + game.stageOffset, game.balls[0].posY, game.bombImages[0][0].getWidth() / 2, game.opponentFigures[targetIdx].x + game.stageOffset, game.opponentFigures[targetIdx].y - 40.0F, game.opponentFigures[targetIdx].boxWidth - 20.0F, game.opponentFigures[targetIdx].boxHeight + 20.0F)) {
				game.updateBlastSound();
				int remaining = 0;
				game.blastX = game.opponentFigures[targetIdx].x + game.stageOffset;
				game.blastY = game.opponentFigures[targetIdx].y;
				game.blastFrame = 0;
				// Each hit is worth 5 plus 7 per unused ball; with 3 balls left it adds 26.
				game.totalScore += game.remainingBalls * 7 + 5;
				game.balls[0].velX = -game.balls[0].velX / 4.0F;
				game.opponentFigures[targetIdx].state++;

				for (int searchIdx = game.opponentCount - 1; searchIdx >= 0; --searchIdx) {
					if (game.opponentFigures[searchIdx].state == 0) {
						game.opponentIndex = searchIdx;
						remaining++;
						break;
					}
				}

				if (remaining == 0) {
					// Every win saves the score and unlock. Below level 10 it shows the next-level
					// screen, and on level 10 it shows the final screen, state 6.
					if (game.level < 10) {
						saveScores();
						GameConstants.screenState = 15; // game win level
						break;
					}
					saveScores();
					GameConstants.screenState = 6;
				}
				break;
			}
		}

		// drawWorld also increments splashFrame while the splash shows, so after a landing the
		// splash frames drawn are 0 and 2, and the end step at 4 follows on the third frame.
		game.splashFrame++;
		// Landing on the floor records the impact x. landingPhase 1 marks the player's shot and 2
		// the opponent's. The intro pan (state 17) is excluded.
		if (game.balls[0].posY > game.baseY && game.landingPhase == 0 && GameConstants.screenState != 17) {
			game.splashFrame = 0;
			game.splashX = game.balls[0].posX;
			if (game.ballOwner == 0) {
				game.scrollSpeed = 0.0F;
				game.landingPhase = 1;
			} else {
				game.scrollSpeed = 0.0F;
				game.landingPhase = 2;
			}
		}

		// The bounds test is true once stageOffset leaves the range from 320 - levelWidth to 0;
		// with levelWidth 800 that range is -480..0. The clamps at the end of this method park the
		// offset 0.05 past a limit, so this test fires on the frames after the camera stops.
		if (game.stageOffset < 320.0F - game.levelWidth || game.stageOffset > 0.0F) {
			// Opening pan: it stops past the far end, turns back at speed 30, and on passing 0
			// hands over to aiming in state 7.
			if (GameConstants.screenState == 17) {
				if (!(game.stageOffset > 0.0F)) {
					game.scrollSpeed = 30.0F;
				} else {
					GameConstants.screenState = 7;
					game.scrollSpeed = 0.0F;
				}
			} else {
				game.scrollSpeed = 0.0F;
			}

			// After the player's shot lands and the camera reaches the end, levelTick 1 calls
			// placeBall and tick 21 calls serveBall. drawWorld uses levelTick between those to
			// show the opponent's arrow (above 0) and aim dot (above 13).
			if (game.landingPhase == 1) {
				game.levelTick++;
				if (game.levelTick > 20) {
					game.landingPhase = 0;
					this.serveBall();
					game.levelTick = 0;
				} else if (game.levelTick < 2) {
					this.placeBall();
				}
			} else if (game.landingPhase == 2) {
				game.landingPhase = 0;
				this.resetBall();
			}
		}

		// On the game-over screen the stage starts to pan once no player figure has a state below
		// 20, which means every one of them has finished falling.
		if (GameConstants.screenState == 14 && game.stageOffset > -100.0F) {
			int falling = 0;

			for (int playerIdx = 0; playerIdx < game.playerCount; ++playerIdx) {
				if (game.playerFigures[playerIdx].state < 20) {
					++falling;
					break;
				}
			}

			if (falling == 0) {
				game.scrollSpeed = -game.groundY;
			}
		}

		// resetBall parks the ball at x -100, so this test fires again on each frame while the
		// ball waits, holding the stage at offset 0. The excluded states keep it from cutting into
		// their pans.
		if (game.balls[0].posX < 0.0F && GameConstants.screenState != 15 && GameConstants.screenState != 14 && GameConstants.screenState != 17) {
			this.resetBall();
		}

		if (GameConstants.screenState == 14 && game.stageOffset > game.levelWidth) {
			game.scrollSpeed = 0.0F;
		}

		// A ball past the right edge takes the same place-then-serve path as a landing, through
		// landingPhase 3.
		if (game.balls[0].posX > game.levelWidth) {
			game.landingPhase = 3;
		}

		if (game.landingPhase == 3) {
			game.levelTick++;
			if (game.levelTick > 20) {
				game.landingPhase = 0;
				this.serveBall();
				game.levelTick = 0;
			} else if (game.levelTick < 2) {
				this.placeBall();
			}
		}

		// Stops the scroll at the far end, setting the offset 0.05 beyond the limit so the bounds
		// test above treats the camera as arrived.
		if (game.scrollSpeed < 0.0F && game.stageOffset + game.scrollSpeed < 320.0F - game.levelWidth) {
			game.scrollSpeed = 0.0F;
			game.stageOffset = 320.0F - game.levelWidth - 0.05F;
		}

		if (game.scrollSpeed > 0.0F && game.stageOffset + game.scrollSpeed > 0.0F) {
			game.scrollSpeed = 0.0F;
			game.stageOffset = 0.05F;
		}

		// Held up or down keys move the angle by 1 per frame within 35..80, and any angle outside
		// that band jumps to 60.
		if (game.upHeld) {
			if (game.launchAngle >= 35.0F && game.launchAngle <= 80.0F) {
				game.launchAngle -= 1.0F;
			} else {
				game.launchAngle = 60.0F;
			}
		}

		if (game.downHeld) {
			if (game.launchAngle >= 35.0F && game.launchAngle <= 80.0F) {
				game.launchAngle += 1.0F;
			} else {
				game.launchAngle = 60.0F;
			}
		}

	}

	/**
	 * Stores the best score and the highest unlocked level as decimal text in record 1 of the two
	 * stores, only when the new value is larger. Write errors are ignored, and unlockedLevels is
	 * reread afterwards so the level grid sees the result.
	 */
	private void saveScores() {
		if (this.game.totalScore > this.game.saveData.loadScore()) {
			ScoreStore store = this.game.saveData;
			String text = this.game.totalScore + "";
			byte[] bytes = text.getBytes();

			try {
				store.scoreStore.setRecord(1, bytes, 0, bytes.length);
			} catch (Exception ex) {
			}
		}

		// Clearing level 4 gives 5, which is written only if the stored level is below 5.
		this.nextLevel = this.game.level;
		this.nextLevel++;
		if (this.nextLevel > this.game.saveData.loadLevel()) {
			ScoreStore store = this.game.saveData;
			String text = this.nextLevel + "";
			byte[] bytes = text.getBytes();

			try {
				store.levelStore.setRecord(1, bytes, 0, bytes.length);
			} catch (Exception ex) {
			}
		}

		this.game.unlockedLevels = this.game.saveData.loadLevel();
	}

	/**
	 * Ends a turn: camera back to the start, ball parked off screen at (-100, -100), and ballOwner 0
	 * so the player's ball is tested next.
	 */
	private void resetBall() {
		this.game.shooting = false;
		this.game.stageOffset = 0.0F;
		this.game.landOffset = 0.0F;
		this.game.cloudOffset = 0.0F;
		this.game.power = 0.0F;
		this.game.scrollSpeed = 0.0F;
		this.game.ballOwner = 0;
		this.game.balls[0].velY = 0.0F;
		this.game.balls[0].velX = 0.0F;
		this.game.balls[0].posX = -100.0F;
		this.game.balls[0].posY = -100.0F;
	}

	/**
	 * Sets up the opponent's shot 50 units left of the current target, 60 above the floor. ballOwner 1
	 * makes hits test against the player boxes.
	 */
	private void placeBall() {
		this.game.ballOwner = 1;
		this.game.power = 0.0F;
		this.game.balls[0].velX = 0.0F;
		this.game.balls[0].velY = 0.0F;
		this.game.balls[0].posX = this.game.opponentFigures[this.game.opponentIndex].x - 50.0F;
		this.game.balls[0].posY = this.game.baseY - 60.0F;
		int offsetX = Math.abs(this.game.random.nextInt()) % 5 + 50;
		int offsetY = Math.abs(this.game.random.nextInt()) % 3 + 10;
		float aimX = this.game.balls[0].posX - offsetX;
		float aimY = this.game.balls[0].posY - offsetY;
		this.game.shotAngle = (float) Projectile.atan2(aimY - this.game.balls[0].posY, aimX - this.game.balls[0].posX);
		this.game.angleIndex = (int) Math.abs((this.game.shotAngle - 270.0F) / 5.0F % 12.0F);
		this.game.updateHitSound();
	}

	/**
	 * Fires the opponent's shot placed by placeBall. power comes from opponentPower, velocity from
	 * shotAngle, and the camera jumps to the far end and follows the ball. If the level is already
	 * won, the ball is parked and the stage pans with groundY instead.
	 */
	private void serveBall() {
		this.game.bumperHit = false;
		this.game.gravity = -20.0F;
		// Uses opponentPower and then increments it, so each later opponent shot is one unit
		// stronger.
		this.game.power = this.game.opponentPower++;
		// Math.cos and Math.sin take radians, so shotAngle is read here as radians.
		this.game.balls[0].velX = (float) (this.game.power * Math.cos(this.game.shotAngle));
		this.game.balls[0].velY = (float) (this.game.power * Math.sin(this.game.shotAngle));
		this.game.scrollSpeed = -this.game.balls[0].velX;
		// The camera starts at the far end of the stage, and scrollSpeed -velX then keeps the ball
		// in place on screen.
		this.game.stageOffset = 320.0F - this.game.levelWidth;
		this.game.balls[0].posX = this.game.balls[0].posX + 20.0F;
		this.game.balls[0].posY = this.game.balls[0].posY + 30.0F;
		if (GameConstants.screenState == 15 || GameConstants.screenState == 6) {
			this.game.scrollSpeed = this.game.groundY;
			Ball ball = this.game.balls[0];
			ball.posX = -100.0F;
			ball.posY = -100.0F;
			ball.velY = 0.0F;
			ball.velX = 0.0F;
		}

	}

	/**
	 * Draws one frame of the play field from back to front: sky, land, scenery, HUD, fish, ball,
	 * bumper, aiming pointer, figures, floats, boats, blast, splash, overlays and buttons. Physics
	 * runs first so the frame shows the new positions. The back layers use landOffset and
	 * cloudOffset, and stage objects use stageOffset.
	 */
	private void drawWorld(Graphics graphics) {
		if (GameConstants.screenState != 4) {
			this.updatePhysics();
		} else {
			try {
				this.game.bgPlayer.stop();
			} catch (Exception ex) {
			}
		}

		// Sky tiles are drawn in raw pixels across 320 units and do not scroll.
		for (int tile = 0; tile * this.game.skyImage.getWidth() < 320.0F; ++tile) {
			float tileX;
			if ((tileX = tile * this.game.skyImage.getWidth()) > -50.0F && tileX < 370.0F) {
				graphics.drawImage(this.game.skyImage, tile * this.game.skyImage.getWidth(), 0, 0);
			}
		}

		// Ground tiles cover levelWidth and scroll at the land layer's half speed.
		for (int tile = 0; tile * this.game.desertImage.getWidth() < this.game.levelWidth; ++tile) {
			this.drawScaled(graphics, this.game.desertImage, this.game.landOffset + this.game.desertImage.getWidth() * tile - this.game.groundY, 162 - this.game.horizonOffset);
		}

		// Each scenery item is drawn only while its scrolled x lies between -100 and 420, so items
		// far off screen are skipped.
		if (this.game.tree0X + this.game.landOffset > -100.0F && this.game.tree0X + this.game.landOffset < 420.0F) {
			this.drawScaled(graphics, this.game.treeImages[0], this.game.tree0X + this.game.landOffset, this.game.tree0Y - this.game.treeImages[0].getHeight() / 10);
		}

		if (this.game.tree1X + this.game.landOffset > -100.0F && this.game.tree1X + this.game.landOffset < 420.0F) {
			this.drawScaled(graphics, this.game.treeImages[1], this.game.tree1X + this.game.landOffset, this.game.tree1Y);
		}

		if (this.game.tree2X + this.game.landOffset > -100.0F && this.game.tree2X + this.game.landOffset < 420.0F) {
			this.drawScaled(graphics, this.game.treeImages[2], this.game.tree2X + this.game.landOffset, this.game.tree2Y);
		}

		if (this.game.cloudX + this.game.cloudOffset > -100.0F && this.game.cloudX + this.game.cloudOffset < 420.0F) {
			this.drawScaled(graphics, this.game.cloudImage, this.game.cloudX + this.game.cloudOffset, this.game.cloudY);
		}

		if (this.game.cloud2X + this.game.cloudOffset > -100.0F && this.game.cloud2X + this.game.cloudOffset < 420.0F) {
			this.drawScaled(graphics, this.game.cloudImage2, this.game.cloud2X + this.game.cloudOffset, this.game.cloud2Y);
		}

		this.drawCentered(graphics, this.game.scoreImage, -0.81F, 0.9F);
		this.drawNumber(graphics, this.game.totalScore, -0.55F, 0.9F);
		this.drawCentered(graphics, this.game.levelImage, 0.68F, 0.9F);
		this.drawNumber(graphics, this.game.level, 0.87F, 0.9F);
		// Frames 0 and 1 face left and frames 2 and 3 face right; the sign of fishSpeed picks the
		// pair.
		if (this.game.fishSpeed < 0.0F) {
			this.drawScaled(graphics, this.game.fishImages[this.game.animFrame % 2], this.game.fishX + this.game.stageOffset, this.game.fishY);
		} else {
			this.drawScaled(graphics, this.game.fishImages[this.game.animFrame % 2 + 2], this.game.fishX + this.game.stageOffset, this.game.fishY);
		}

		// On level 7 this boat is drawn before the ball and figures, so it sits behind them; the
		// later boat switch draws nothing for level 7.
		if (this.game.level == 7) {
			this.drawScaled(graphics, this.game.boatImages[3], this.game.boatX + this.game.stageOffset, this.game.boatY + this.game.shakeY);
			this.drawScaled(graphics, this.game.boatReflections[3], this.game.boatX + this.game.stageOffset, this.game.boatY + this.game.shakeY + this.game.boatImages[3].getHeight());
		}

		// landingPhase 0 means the ball is in flight; during the landing and impact phases it is
		// hidden.
		if (this.game.landingPhase == 0) {
			// The second bomb layer is drawn on top unless the stage scrolls with positive speed.
			this.drawScaled(graphics, this.game.bombImages[0][this.game.animFrame % 4], this.game.balls[0].posX + this.game.stageOffset, this.game.balls[0].posY);
			if (!(this.game.scrollSpeed > 0.0F)) {
				this.drawScaled(graphics, this.game.bombImages[1][this.game.animFrame % 4], this.game.balls[0].posX + this.game.stageOffset, this.game.balls[0].posY);
			}
		}

		if (this.game.level == 5 || this.game.level == 8 || this.game.level == 10) {
			this.drawScaled(graphics, this.game.boxImage, this.game.bumperLeft + this.game.stageOffset, this.game.bumperTop + this.game.shakeY);
			// bumperHit makes a bumper bounce happen once per shot; it is cleared when a shot is
			// fired or served. A hit within 10..90 of the bumper's 100-unit width flips vertical
			// speed; a hit near an end flips horizontal speed.
			if (!this.game.bumperHit && overlaps(this.game.balls[0].posX + this.game.stageOffset, this.game.balls[0].posY, this.game.bombImages[0][0].getWidth() / 2, this.game.bumperLeft + this.game.stageOffset, this.game.bumperTop, 100.0F, 40.0F)) {
				this.game.bumperHit = true;
				// With bumperLeft 200, a ball at x 250 lies inside 210..290 and has its vertical
				// speed reversed. A ball at x 205 has its horizontal speed reversed. stageOffset
				// is added on both sides of each comparison, so it cancels.
				if (!(this.game.balls[0].posX + this.game.stageOffset < this.game.bumperLeft + this.game.stageOffset + 10.0F) && !(this.game.balls[0].posX + this.game.stageOffset > this.game.bumperLeft + this.game.stageOffset + 90.0F)) {
					this.game.balls[0].velY = -this.game.balls[0].velY;
				} else {
					this.game.balls[0].velX = -this.game.balls[0].velX;
				}
			}
		}

		// Non-zero waitTimer means the player is aiming or has just fired. A value of 10 holds
		// steady while aiming, and the 5 set on firing counts down here once per frame.
		if (this.game.waitTimer != 0) {
			this.game.angleIndex = (int) Math.abs((this.game.shotAngle - 38.0F) / 5.0F % 12.0F);
			if (this.game.waitTimer < 6) {
				this.game.waitTimer--;
			}

			// rotate the pointer sprite by the launch angle (8.8 fixed point)
			Image pointer = this.game.gunsImage;
			float rotation = this.game.launchAngle - 90.0F;
			int width = pointer.getWidth();
			int height = pointer.getHeight();
			// Inverse mapping: each destination pixel's offset from the centre is rotated to find
			// the source pixel, so the result has no holes.
			int[] source = new int[width * height];
			pointer.getRGB(source, 0, width, 0, 0, width, height);
			int[] rotated = new int[width * height];
			double radians = rotation * Math.PI / 180.0;
			float sin = (float) Math.sin(radians);
			float cos = (float) Math.cos(radians);
			// Sine and cosine are scaled by 256 so the loop works in integers. At launchAngle 90,
			// rotation 0 gives cosFixed 256 and sinFixed 0, and each pixel maps to itself.
			int sinFixed = (int) (256.0F * sin);
			int cosFixed = (int) (256.0F * cos);
			int centerOffsetY = -(height >> 1);

			for (int row = 0; row < height; row++) {
				int centerOffsetX = -(width >> 1);

				for (int col = 0; col < width; col++) {
					int rotX = centerOffsetX * cosFixed + centerOffsetY * sinFixed >> 8;
					int rotY = -centerOffsetX * sinFixed + centerOffsetY * cosFixed >> 8;
					int origX = rotX + (width >> 1);
					int origY = rotY + (height >> 1);
					// Source coordinates that fall outside the image are clamped to the nearest
					// edge pixel, which repeats the border rather than leaving it transparent.
					if (origX < 0) {
						origX = 0;
					}

					if (origY < 0) {
						origY = 0;
					}

					if (origX > width - 1) {
						origX = width - 1;
					}

					if (origY > height - 1) {
						origY = height - 1;
					}

					rotated[col + row * width] = source[origX + origY * width];
					centerOffsetX++;
				}
				centerOffsetY++;
			}

			// A new rotated image is built on each frame the pointer shows, placed 10 units right
			// of the player and centred 60 units below its y.
			Image rotatedImage = Image.createRGBImage(rotated, width, height, true);
			this.drawScaled(graphics, rotatedImage, this.game.playerFigures[this.game.playerIndex].x + this.game.stageOffset + 20.0F - 10.0F, this.game.playerFigures[this.game.playerIndex].y + this.game.shakeY + 60.0F - this.game.gunsImage.getHeight() / 2);

			if (this.game.waitTimer < 4) {
				this.drawScaled(graphics, this.game.gunBlastImage, this.ballX + this.game.stageOffset - 10.0F, this.ballY + this.game.shakeY - 7.0F);
			}
		}

		// Standing figures are drawn whole. The active player, while aiming, shows a face chosen
		// by angleIndex. Knocked-down figures play a fall that ends at state 20.
		for (int playerIdx = 0; playerIdx < this.game.playerCount; ++playerIdx) {
			if (this.game.playerFigures[playerIdx].state == 0) {
				this.drawScaled(graphics, this.game.userBodyImages[playerIdx], this.game.playerFigures[playerIdx].x + this.game.stageOffset, this.game.playerFigures[playerIdx].y + this.game.shakeY);
				if (this.game.playerIndex != playerIdx) {
					this.drawScaled(graphics, this.game.faceImages[playerIdx][this.game.faceFrame % 4], this.game.playerFigures[playerIdx].x + this.game.stageOffset, this.game.playerFigures[playerIdx].y + -17.0F + this.game.shakeY);
					this.drawScaled(graphics, this.game.userHandImage, this.game.playerFigures[playerIdx].x + this.game.stageOffset + 12.0F, this.game.playerFigures[playerIdx].y + this.game.shakeY);
				} else if (this.game.waitTimer == 0) {
					this.drawScaled(graphics, this.game.faceImages[playerIdx][this.game.faceFrame % 4], this.game.playerFigures[playerIdx].x + this.game.stageOffset, this.game.playerFigures[playerIdx].y + -17.0F + this.game.shakeY);
					this.drawScaled(graphics, this.game.userHandImage, this.game.playerFigures[playerIdx].x + this.game.stageOffset + 12.0F, this.game.playerFigures[playerIdx].y + this.game.shakeY);
				} else if (this.game.angleIndex < 4) {
					this.drawScaled(graphics, this.game.faceImages[playerIdx][6], this.game.playerFigures[playerIdx].x + this.game.stageOffset, this.game.playerFigures[playerIdx].y + -17.0F + this.game.shakeY);
					this.drawScaled(graphics, this.game.userHandImage, this.game.playerFigures[playerIdx].x + this.game.stageOffset + 12.0F, this.game.playerFigures[playerIdx].y + this.game.angleIndex - 13.0F + this.game.shakeY);
				} else if (this.game.angleIndex < 8) {
					this.drawScaled(graphics, this.game.faceImages[playerIdx][5], this.game.playerFigures[playerIdx].x + this.game.stageOffset, this.game.playerFigures[playerIdx].y + -17.0F + this.game.shakeY);
					this.drawScaled(graphics, this.game.userHandImage, this.game.playerFigures[playerIdx].x + this.game.stageOffset + 12.0F, this.game.playerFigures[playerIdx].y + this.game.angleIndex - 13.0F + this.game.shakeY);
				} else if (this.game.angleIndex < 12) {
					this.drawScaled(graphics, this.game.faceImages[playerIdx][4], this.game.playerFigures[playerIdx].x + this.game.stageOffset, this.game.playerFigures[playerIdx].y + -17.0F + this.game.shakeY);
					this.drawScaled(graphics, this.game.userHandImage, this.game.playerFigures[playerIdx].x + this.game.stageOffset + 12.0F, this.game.playerFigures[playerIdx].y + this.game.angleIndex - 13.0F + this.game.shakeY);
				}
			} else if (this.game.playerFigures[playerIdx].state < 20) {
				this.game.levelTick = 0;
				this.game.playerFigures[playerIdx].state++;
				// With gravity starting at -20, a figure moves -20, -17, -14 and so on, rising for
				// seven frames before it drops. gravity is shared, so every figure falling in a
				// frame adds 3 to it.
				this.game.playerFigures[playerIdx].y = this.game.playerFigures[playerIdx].y + this.game.gravity;
				this.game.gravity += 3.0F;
				this.drawScaled(graphics, this.game.userFallImages[playerIdx], this.game.playerFigures[playerIdx].x + this.game.stageOffset, this.game.playerFigures[playerIdx].y);
			}
		}

		// Wave frames 0..3 show for four of every eight animation steps, each centred on frame 3's
		// size.
		if (this.game.animFrame % 8 < 4) {
			this.drawScaled(graphics, this.game.waveImages[this.game.animFrame % 8], this.game.floatX + this.game.stageOffset + (this.game.waveImages[3].getWidth() - this.game.waveImages[this.game.animFrame % 8].getWidth()) / 2 - this.game.floatImages[0].getWidth(), this.game.floatY + 20.0F + (this.game.waveImages[3].getHeight() - this.game.waveImages[this.game.animFrame % 8].getHeight()) / 2 - 10.0F);
		}

		// Floats depend on the level: levels 1 and 3 use float 0 without bobbing (level 3 adds a
		// second float beside it), and the other levels use floats 1 and 2 with bobbing.
		switch (this.game.level) {
			default:
				this.drawScaled(graphics, this.game.floatImages[1], this.game.floatX + this.game.stageOffset, this.game.floatY + this.game.shakeY);
				this.drawScaled(graphics, this.game.floatReflections[1], this.game.floatX + this.game.stageOffset, this.game.floatY + this.game.shakeY + this.game.floatImages[1].getHeight());
				break;
			case 1:
			case 3:
				this.drawScaled(graphics, this.game.floatImages[0], this.game.floatX + this.game.stageOffset, this.game.floatY);
				this.drawScaled(graphics, this.game.floatReflections[0], this.game.floatX + this.game.stageOffset, this.game.floatY + this.game.floatImages[0].getHeight());
				if (this.game.level == 3) {
					this.drawScaled(graphics, this.game.floatImages[0], this.game.floatX + this.game.stageOffset - this.game.floatImages[0].getWidth() + 10.0F, this.game.floatY);
					this.drawScaled(graphics, this.game.floatReflections[0], this.game.floatX + this.game.stageOffset - this.game.floatImages[0].getWidth() + 10.0F, this.game.floatY + this.game.floatImages[0].getHeight());
				}
				break;
			case 2:
				this.drawScaled(graphics, this.game.floatImages[1], this.game.floatX + this.game.stageOffset, this.game.floatY + this.game.shakeY);
				this.drawScaled(graphics, this.game.floatReflections[1], this.game.floatX + this.game.stageOffset, this.game.floatY + this.game.shakeY + this.game.floatImages[1].getHeight());
				break;
			case 4:
			case 8:
				this.drawScaled(graphics, this.game.floatImages[1], this.game.floatX + this.game.stageOffset, this.game.floatY + this.game.shakeY);
				this.drawScaled(graphics, this.game.floatReflections[1], this.game.floatX + this.game.stageOffset, this.game.floatY + this.game.shakeY + this.game.floatImages[1].getHeight());
				this.drawScaled(graphics, this.game.floatImages[2], this.game.float2X + this.game.stageOffset, this.game.float2Y + this.game.shakeY);
				this.drawScaled(graphics, this.game.floatReflections[2], this.game.float2X + this.game.stageOffset, this.game.float2Y + this.game.shakeY + this.game.floatImages[2].getHeight());
				break;
			case 5:
			case 7:
				this.drawScaled(graphics, this.game.floatImages[1], this.game.floatX + this.game.stageOffset, this.game.floatY + this.game.shakeY);
				this.drawScaled(graphics, this.game.floatReflections[1], this.game.floatX + this.game.stageOffset, this.game.floatY + this.game.shakeY + this.game.floatImages[1].getHeight());
				this.drawScaled(graphics, this.game.floatImages[1], this.game.float2X + this.game.stageOffset, this.game.float2Y + this.game.shakeY);
				this.drawScaled(graphics, this.game.floatReflections[1], this.game.float2X + this.game.stageOffset, this.game.float2Y + this.game.shakeY + this.game.floatImages[1].getHeight());
				break;
		}

		for (int targetIdx = 0; targetIdx < this.game.opponentCount; ++targetIdx) {
			if (this.game.opponentFigures[targetIdx].state == 0) {
				// The aim arrow shows during the opponent's wind-up. The aim dot appears after
				// tick 13 and uses 11 - angleIndex to index the muzzle tables, so angleIndex must
				// stay within 0..11.
				if (this.game.levelTick > 0) {
					// The arrow and dot positions come from opponentIndex, the active shooter, not
					// from targetIdx. With several opponents standing they are drawn at the same
					// spot once per standing opponent.
					Image arrow = this.game.gunImages[this.game.angleIndex % 12];
					float markerX = this.game.opponentFigures[this.game.opponentIndex].x + this.game.stageOffset - 25.0F;
					float markerY = this.game.opponentFigures[this.game.opponentIndex].y;
					this.drawScaled(graphics, arrow, markerX, markerY + -17.0F + this.game.shakeY);
				}

				if (this.game.levelTick > 13) {
					// The dot uses 11 - angleIndex, so angleIndex 0 reads the last entry of the
					// muzzle tables.
					float dotX = this.game.opponentFigures[this.game.opponentIndex].x + this.game.stageOffset + GameConstants.muzzleOffsetX[11 - this.game.angleIndex] - 25.0F;
					float dotY = this.game.opponentFigures[this.game.opponentIndex].y;
					this.drawScaled(graphics, this.game.gunBlastImage, dotX, dotY + -17.0F + GameConstants.muzzleOffsetY[11 - this.game.angleIndex] + this.game.shakeY - 14.0F);
				}

				this.drawScaled(graphics, this.game.characterBodyImages[targetIdx], this.game.opponentFigures[targetIdx].x + this.game.stageOffset, this.game.opponentFigures[targetIdx].y + this.game.shakeY);
				Image body = this.game.opponentFaceImages[targetIdx][this.game.faceFrame % 4];
				float bodyX = this.game.opponentFigures[targetIdx].x + this.game.stageOffset + 4.0F;
				float bodyY = this.game.opponentFigures[targetIdx].y;
				this.drawScaled(graphics, body, bodyX, bodyY + -17.0F + this.game.shakeY);
				this.drawScaled(graphics, this.game.handImage, this.game.opponentFigures[targetIdx].x + this.game.stageOffset + 4.0F - 18.0F, this.game.opponentFigures[targetIdx].y + 4.0F + this.game.shakeY);
			} else if (this.game.opponentFigures[targetIdx].state < 20) {
				this.game.levelTick = 0;
				this.game.opponentFigures[targetIdx].state++;
				this.game.opponentFigures[targetIdx].y = this.game.opponentFigures[targetIdx].y + this.game.gravity;
				this.game.gravity += 3.0F;
				this.drawScaled(graphics, this.game.opponentFallImages[targetIdx], this.game.opponentFigures[targetIdx].x + this.game.stageOffset, this.game.opponentFigures[targetIdx].y);
			}
		}

		// Levels 7 and 10 get no wave in front of the boat.
		if (this.game.animFrame % 8 < 4 && this.game.level != 7 && this.game.level != 10) {
			this.drawScaled(graphics, this.game.waveImages[this.game.animFrame % 8], this.game.boatX + this.game.stageOffset + (this.game.waveImages[3].getWidth() - this.game.waveImages[this.game.animFrame % 8].getWidth()) / 2 - 80.0F, this.game.boatY + 20.0F + (this.game.waveImages[3].getHeight() - this.game.waveImages[this.game.animFrame % 8].getHeight()) / 2);
		}

		// Boat images and the second boat depend on the level. Levels 6 and 9 add float 2, and
		// levels 5 and 8 add boat 2.
		switch (this.game.level) {
			default:
				this.drawScaled(graphics, this.game.boatImages[0], this.game.boatX + this.game.stageOffset, this.game.boatY + this.game.shakeY);
				this.drawScaled(graphics, this.game.boatReflections[0], this.game.boatX + this.game.stageOffset, this.game.boatY + this.game.shakeY + this.game.boatImages[0].getHeight());
				break;
			case 1:
			case 3:
			case 6:
			case 9:
				this.drawScaled(graphics, this.game.boatImages[0], this.game.boatX + this.game.stageOffset, this.game.boatY + this.game.shakeY);
				this.drawScaled(graphics, this.game.boatReflections[0], this.game.boatX + this.game.stageOffset, this.game.boatY + this.game.shakeY + this.game.boatImages[0].getHeight());
				if (this.game.level == 6) {
					this.drawScaled(graphics, this.game.floatImages[2], this.game.boat2X + this.game.stageOffset, this.game.boat2Y + this.game.shakeY);
					this.drawScaled(graphics, this.game.floatReflections[2], this.game.boat2X + this.game.stageOffset, this.game.boat2Y + this.game.shakeY + this.game.floatImages[2].getHeight());
				}

				if (this.game.level == 9) {
					this.drawScaled(graphics, this.game.floatImages[2], this.game.boat2X + this.game.stageOffset, this.game.boat2Y + this.game.shakeY);
					this.drawScaled(graphics, this.game.floatReflections[2], this.game.boat2X + this.game.stageOffset, this.game.boat2Y + this.game.shakeY + this.game.floatImages[2].getHeight());
				}
				break;
			case 2:
			case 5:
			case 8:
				this.drawScaled(graphics, this.game.boatImages[1], this.game.boatX + this.game.stageOffset, this.game.boatY + this.game.shakeY);
				this.drawScaled(graphics, this.game.boatReflections[1], this.game.boatX + this.game.stageOffset, this.game.boatY + this.game.shakeY + this.game.boatImages[1].getHeight());
				if (this.game.level == 8 || this.game.level == 5) {
					this.drawScaled(graphics, this.game.boatImages[2], this.game.boat2X + this.game.stageOffset, this.game.boat2Y + this.game.shakeY);
					this.drawScaled(graphics, this.game.boatReflections[2], this.game.boat2X + this.game.stageOffset, this.game.boat2Y + this.game.shakeY + this.game.boatImages[2].getHeight());
				}
				break;
			case 4:
				this.drawScaled(graphics, this.game.boatImages[2], this.game.boatX + this.game.stageOffset, this.game.boatY + this.game.shakeY);
				this.drawScaled(graphics, this.game.boatReflections[2], this.game.boatX + this.game.stageOffset, this.game.boatY + this.game.shakeY + this.game.boatImages[2].getHeight());
				this.drawScaled(graphics, this.game.floatImages[2], this.game.boat2X + this.game.stageOffset, this.game.boat2Y + this.game.shakeY);
				this.drawScaled(graphics, this.game.floatReflections[2], this.game.boat2X + this.game.stageOffset, this.game.boat2Y + this.game.shakeY + this.game.floatImages[2].getHeight());
				break;
			case 7:
				break;
			case 10:
				this.drawScaled(graphics, this.game.boatImages[3], this.game.boatX + this.game.stageOffset, this.game.boatY + this.game.shakeY);
				this.drawScaled(graphics, this.game.boatReflections[3], this.game.boatX + this.game.stageOffset, this.game.boatY + this.game.shakeY + this.game.boatImages[3].getHeight());
				if (this.game.level == 7) {
					this.drawScaled(graphics, this.game.floatImages[2], this.game.boat2X + this.game.stageOffset, this.game.boat2Y + this.game.shakeY);
					this.drawScaled(graphics, this.game.floatReflections[2], this.game.boat2X + this.game.stageOffset, this.game.boat2Y + this.game.shakeY + this.game.floatImages[2].getHeight());
				}
				break;
		}

		// Blast frames 0..4 play after a hit. blastFrame stops at 6 in updatePhysics, so the blast
		// does not repeat by itself.
		if (this.game.blastFrame < 5) {
			this.drawScaled(graphics, this.game.blastImages[this.game.blastFrame % 5], this.game.blastX, this.game.blastY);
		}

		if (this.game.splashFrame < 4) {
			this.drawScaled(graphics, this.game.bubbleImages[this.game.splashFrame % 4], this.game.splashX + this.game.stageOffset - this.game.bubbleImages[this.game.splashFrame % 4].getWidth() / 2, this.game.baseY - this.game.splashFrame * 20);
			this.drawScaled(graphics, this.game.waveImages[this.game.splashFrame % 4], this.game.splashX + this.game.stageOffset - this.game.waveImages[this.game.splashFrame % 4].getWidth() / 2, this.game.baseY);
			++this.game.splashFrame;
		} else if (this.game.splashFrame == 4) {
			this.game.splashX = -100.0F;
			++this.game.splashFrame;
			if (GameConstants.screenState != 15) {
				if (this.game.landingPhase == 1) {
					this.game.scrollSpeed = -this.game.groundY;
				} else if (this.game.landingPhase == 2) {
					this.game.scrollSpeed = this.game.groundY;
				}
			}
		}

		// Result overlays are drawn centred over the frozen scene. The play button on the
		// next-level screen highlights while its code 200 is pressed.
		if (GameConstants.screenState == 6) {
			this.drawCentered(graphics, this.game.congratsImage, -0.0F, -0.0F);
		} else if (GameConstants.screenState == 15) {
			this.drawCentered(graphics, this.game.nextLevelImage, -0.0F, -0.0F);
			if (this.game.selectedItem == 200) {
				this.drawCentered(graphics, this.game.playGameImages[1], -0.75F, -0.8F);
			} else {
				this.drawCentered(graphics, this.game.playGameImages[0], -0.75F, -0.8F);
			}
		} else if (GameConstants.screenState == 14) {
			this.drawCentered(graphics, this.game.gameOverImage, -0.0F, -0.0F);
		}

		this.drawBackButton(graphics);
		Graphics buttonGraphics = graphics;
		GameCanvas2 canvas2 = this;
		// The pause button appears only in state 7. In state 4 the same spot shows a play image,
		// and a release there resumes play.
		if (GameConstants.screenState == 7) {
			if (canvas2.game.selectedItem == 300) {
				canvas2.drawCentered(buttonGraphics, canvas2.game.pauseButtonImages[1], -0.2F, 0.75F);
			} else {
				canvas2.drawCentered(buttonGraphics, canvas2.game.pauseButtonImages[0], -0.2F, 0.75F);
			}
		}

		if (GameConstants.screenState == 7 || GameConstants.screenState == 4) {
			if (canvas2.game.muted == 1) {
				canvas2.drawCentered(buttonGraphics, canvas2.game.soundImages[1], 0.15F, 0.75F);
			} else {
				canvas2.drawCentered(buttonGraphics, canvas2.game.soundImages[0], 0.15F, 0.75F);
			}
		}

		// The frame of the play image here is chosen by muted, the same as the sound button beside
		// it.
		if (GameConstants.screenState == 4) {
			if (canvas2.game.muted == 1) {
				canvas2.drawCentered(buttonGraphics, canvas2.game.playGameImages[1], -0.2F, 0.75F);
			} else {
				canvas2.drawCentered(buttonGraphics, canvas2.game.playGameImages[0], -0.2F, 0.75F);
			}
		}

	}

	private void drawBackButton(Graphics graphics) {
		// The back button shows its pressed frame while selectedItem is 100.
		drawCentered(graphics, this.game.backButtonImages[this.game.selectedItem == 100 ? 1 : 0], 0.88F, -0.89F);
	}

	/**
	 * Hit if the point lies within the half extents plus the tolerance on both axes.
	 */
	private static boolean isPointHit(float centerX, float centerY, float halfWidth, float halfHeight, float pointX, float pointY, float tolerance) {
		// Both boxes are in screen pixels, so the 0.05 tolerance widens the area only slightly.
		// For a centre (120, 81) with half width 40, a point at x 165 is 45 away and misses.
		if (Math.abs(pointX - centerX) <= halfWidth + tolerance && Math.abs(pointY - centerY) <= halfHeight + tolerance) {
			return true;
		}
		return false;
	}

	/**
	 * Maps -1 to 0 and +1 to the full width; on a 240-pixel screen 0.85 gives 1.85 * 120 = 222.
	 */
	private int toScreenX(float relX) {
		return (int) ((relX + 1.0F) * this.game.screenWidthF / 2.0F);
	}

	/**
	 * +1 maps to the top and -1 to the bottom; on a 320-pixel screen 0.49 gives 0.51 * 160 = 81.6,
	 * truncated to 81.
	 */
	private int toScreenY(float relY) {
		return (int) ((1.0F - relY) * this.game.screenHeightF / 2.0F);
	}

	/**
	 * Treats the point as a square reaching halfSize to each side and tests it against the box.
	 */
	private static boolean overlaps(float pointX, float pointY, float halfSize, float boxX, float boxY, float boxW, float boxH) {
		// boxX and boxY are the box's left and top. For a box at x 100, 40 wide (centre 120) and
		// halfSize 8, any x from 92 to 148 overlaps.
		if (Math.abs(pointX - (boxX + boxW / 2.0F)) <= boxW / 2.0F + halfSize && Math.abs(pointY - (boxY + boxH / 2.0F)) <= boxH / 2.0F + halfSize) {
			return true;
		}
		return false;
	}

	/**
	 * Draws a number left to right using a font strip of ten equal cells for 0..9. Only digit
	 * characters map to a cell, so number is expected to be non-negative.
	 */
	private void drawNumber(Graphics graphics, int number, float relX, float relY) {
		String text = "" + number;

		for (int index = 0; index < text.length(); ++index) {
			char digit = text.charAt(index);
			// digit - 48 turns '0'..'9' into 0..9. With a 100-pixel strip each cell is 10 wide, so
			// '4' is cut from x 40, and each next digit is drawn 10 pixels further right.
			graphics.drawRegion(this.game.fontStrip, (digit - 48) * this.game.fontStrip.getWidth() / 10, 0, this.game.fontStrip.getWidth() / 10, this.game.fontStrip.getHeight(), Sprite.TRANS_NONE, this.toScreenX(relX) + index * this.game.fontStrip.getWidth() / 10, this.toScreenY(relY), Graphics.HCENTER | Graphics.VCENTER);
		}

	}
}
