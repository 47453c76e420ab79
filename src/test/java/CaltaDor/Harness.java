package CaltaDor;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet once per test JVM in MicroEmulator's headless host, stops its own frame loop
 * and lets a test advance frames and send keys and pointer events as a user would.
 */
final class Harness {

	static MIDlet midlet;
	static GameCanvas game;

	static synchronized GameCanvas start() throws Exception {
		if (game == null) {
			Thread host = new Thread() {
				public void run() {
					Headless.main(new String[] { "--resizableDevice", "320", "240", "--usesystemclassloader", "--rms", "memory", "CaltaDor.GameMIDlet" });
				}
			};
			host.setDaemon(true);
			host.start();
			long end = System.currentTimeMillis() + 30000;
			while (game == null && System.currentTimeMillis() < end) {
				midlet = MIDletBridge.getCurrentMIDlet();
				if (midlet != null && Display.getDisplay(midlet).getCurrent() instanceof GameCanvas) {
					game = (GameCanvas) Display.getDisplay(midlet).getCurrent();
				} else {
					Thread.sleep(20);
				}
			}
			Thread loop = game.gameThread;
			game.gameThread = null;
			loop.join();
		}
		return game;
	}

	static void frames(int count) {
		Graphics g = Image.createImage(320, 240).getGraphics();
		for (int i = 0; i < count; i++) {
			game.paint(g);
		}
	}
}
