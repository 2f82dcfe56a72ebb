import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The game's screen: paints the splash while it runs, keeps the state the MIDlet reads and, while
 * shown, runs the game loop that hands the pressed key to GGame.tick().
 */
public class GameCanvas extends Canvas implements Runnable {
	static int screenWidth;
	static int screenHeight;
	GGame midlet;
	SplashScreen splash;
	Graphics graphics;
	Input input = new Input();
	boolean inputLocked;
	int gameState;
	int subState;
	int pendingKey = 99;
	int soundLevel;
	volatile Thread loop;

	public GameCanvas(GGame midlet) {
		this.midlet = midlet;
		setFullScreenMode(true);
		screenWidth = getWidth();
		screenHeight = getHeight();
	}

	public void changeState(int state) {
		gameState = state;
		// Only state 1 has a screen here: any other state ends the splash.
		splash = null;
		if (state == 1) {
			splash = new SplashScreen(this, screenWidth, screenHeight);
			splash.startLogo();
			splash.setState(splash.stateLogo);
		}
	}

	public void handleKey(boolean pressed, int key, int soundLevel) {
		if (splash != null) {
			splash.onKeyPressed(key);
		}
	}

	public void fillRect(int colour, int x, int y, int w, int h) {
		graphics.setColor(colour);
		graphics.fillRect(x, y, w, h);
	}

	protected void paint(Graphics g) {
		graphics = g;
		if (splash != null) {
			splash.paint(g);
		}
	}

	protected void keyPressed(int keyCode) {
		input.pressedKey = keyCode;
	}

	protected void showNotify() {
		loop = new Thread(this);
		loop.start();
	}

	protected void hideNotify() {
		loop = null;
	}

	/** One frame about every 50 ms; tick() and paint() never overlap. */
	public void run() {
		Thread thread = Thread.currentThread();
		while (loop == thread) {
			midlet.tick();
			input.pressedKey = 99;
			repaint();
			serviceRepaints();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
			}
		}
	}
}
