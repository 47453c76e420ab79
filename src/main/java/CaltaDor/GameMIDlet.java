package CaltaDor;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends MIDlet {

	private GameCanvas canvas;

	protected void startApp() {
		// startApp runs again after a pause, so the canvas and its thread are made once.
		if (canvas == null) {
			canvas = new GameCanvas(this);
			canvas.gameThread.start();
		}
		Display.getDisplay(this).setCurrent(canvas);
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		// Clearing the field is the stop signal for the game loop; the harness stops the loop the
		// same way and then joins it.
		canvas.gameThread = null;
	}

}
