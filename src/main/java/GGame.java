/*
 * MIDlet that builds the game canvas, puts it in state 1 and shows it; tick forwards the canvas's
 * pressed key to handleKey unless input is locked, with 99 acting as the no-key value.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GGame extends MIDlet {

	Display display;
	GGame self;
	GameCanvas canvas;

	public GGame() {
		canvas = new GameCanvas(this);
		self = this;
		display = Display.getDisplay(this);
		canvas.changeState(1);
		display.setCurrent(canvas);
	}
	
	public void startApp() {}
	public void pauseApp() {}
	/**
	 * Reads the key before checking the lock, but nothing is sent while the canvas is locked.
	 */
	public void tick() {
		int key = canvas.input.pressedKey;
		if(canvas.inputLocked) {
			return; 
		}
		// states 6 and 7 only take keys 15..22, and only while no key is pending
		if (canvas.gameState != 6 && canvas.gameState != 7) {
			if (key != 99) {
				canvas.handleKey(true, key, canvas.soundLevel);
			}
		} else if (canvas.subState != 2 && key >= 15 && key <= 22 && canvas.pendingKey == 99) {
			canvas.handleKey(true, key, canvas.soundLevel);
		}
	}
	
	public void destroyApp(boolean unconditional) {
		notifyDestroyed();
	}
}
