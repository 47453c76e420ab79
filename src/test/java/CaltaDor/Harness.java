package CaltaDor;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/**
 * Starts the MIDlet once per test JVM in MicroEmulator's headless host, stops its own frame loop
 * and lets a test advance frames and send keys and pointer events as a user would.
 */
final class Harness {

	static MIDlet midlet;
	static GameCanvas game;
	static Image screen;
	/** The messages the host showed, among them the URLs that platformRequest handed to it. */
	static final Vector shown = new Vector();

	/** From here on every http request waits for good, as at an ad server that never answers. */
	static void silentAdServer() {
		// URL accepts a stream handler factory only once per JVM; a second call throws an Error.
		URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
			public URLStreamHandler createURLStreamHandler(String protocol) {
				// Returning null leaves every other protocol to the default handler.
				return !"http".equals(protocol) ? null : new URLStreamHandler() {
					protected URLConnection openConnection(URL url) throws IOException {
						try {
							Thread.sleep(Long.MAX_VALUE);
						} catch (InterruptedException e) {
						}
						throw new IOException("no answer");
					}
				};
			}
		});
	}

	static synchronized GameCanvas start() throws Exception {
		if (game == null) {
			// Registered before the host starts so that no message shown during start-up is
			// missed.
			Message.addListener(new MessageListener() {
				public void showMessage(int level, String title, String text, Throwable throwable) {
					shown.addElement(text);
				}
			});
			Thread host = new Thread() {
				public void run() {
					// The 320x240 screen matches the coordinates the tests tap, and records are
					// kept only in memory.
					Headless.main(new String[] { "--resizableDevice", "320", "240", "--usesystemclassloader", "--rms", "memory", "CaltaDor.GameMIDlet" });
				}
			};
			// A daemon thread does not keep the JVM alive once the tests end.
			host.setDaemon(true);
			host.start();
			// Waits up to 30 s for startApp to show the canvas; if it never appears, game stays
			// null and game.gameThread throws.
			long end = System.currentTimeMillis() + 30000;
			while (game == null && System.currentTimeMillis() < end) {
				midlet = MIDletBridge.getCurrentMIDlet();
				if (midlet != null && Display.getDisplay(midlet).getCurrent() instanceof GameCanvas) {
					game = (GameCanvas) Display.getDisplay(midlet).getCurrent();
				} else {
					Thread.sleep(20);
				}
			}
			// Off-screen image of the device size; every frame paints into it, and the tests read
			// its pixels.
			screen = Image.createImage(320, 240);
			// Once the canvas's own loop has stopped and been joined, frames advance only when a
			// test paints them, so runs repeat exactly.
			Thread loop = game.gameThread;
			game.gameThread = null;
			loop.join();
		}
		return game;
	}

	static void frames(int count) {
		for (int i = 0; i < count; i++) {
			// Each paint call advances the game by one frame.
			game.paint(screen.getGraphics());
		}
	}

	/** Paints frames until the state is reached, at most limit of them; false if it never came. */
	static boolean framesUntil(int state, int limit) {
		// The state is checked before each paint, so nothing is painted if it has already been
		// reached.
		for (int i = 0; i < limit && GameConstants.screenState != state; i++) {
			game.paint(screen.getGraphics());
		}
		return GameConstants.screenState == state;
	}

	static void press(int gameAction) {
		game.keyPressed(game.getKeyCode(gameAction));
		game.keyReleased(game.getKeyCode(gameAction));
	}

	static void tap(int x, int y) {
		game.pointerPressed(x, y);
		game.pointerReleased(x, y);
	}

	/** Fires by touch, then puts the ball on each opponent in turn, as shots that hit them do. */
	static void knockDownOpponents() {
		// The tap at (160, 90) fires; each later frame lets the parked, still ball hit one
		// opponent.
		tap(160, 90);
		for (int i = 0; i < game.opponentCount; i++) {
			Ball ball = game.balls[0];
			ball.posX = game.opponentFigures[i].x;
			ball.posY = game.opponentFigures[i].y;
			ball.velX = 0.0F;
			ball.velY = 0.0F;
			frames(1);
		}
	}

	/** Waits up to two seconds for the host to end the MIDlet; true if it did. */
	static boolean ended() throws InterruptedException {
		for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == midlet; i++) {
			Thread.sleep(20);
		}
		return MIDletBridge.getCurrentMIDlet() != midlet;
	}

	/** Waits up to two seconds for the host to show a message that holds the text. */
	static boolean hostShowed(String text) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			for (int j = 0; j < shown.size(); j++) {
				if (String.valueOf(shown.elementAt(j)).indexOf(text) >= 0) {
					return true;
				}
			}
			Thread.sleep(20);
		}
		return false;
	}

	static void saveLevel(int level) throws Exception {
		// Record 1 holds the level as decimal text, which the game reads back as the unlocked
		// level.
		byte[] bytes = String.valueOf(level).getBytes();
		game.saveData.levelStore.setRecord(1, bytes, 0, bytes.length);
	}

	/** From level select with the given level unlocked, starts it by keys and waits for aiming. */
	static void playLevel(int level) throws Exception {
		saveLevel(level);
		GameConstants.screenState = 3;
		// Cells are numbered from 0, so level n is item n - 1.
		game.selectedItem = level - 1;
		frames(1);
		press(Canvas.FIRE);
		// The level intro (17) comes before aiming (7), and 400 frames cover it.
		if (!framesUntil(7, 400)) {
			throw new AssertionError("level " + level + " did not reach aiming, state " + GameConstants.screenState);
		}
	}
}
