import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The game's screen: paints the splash while it runs and keeps the state the MIDlet reads.
 */
public class GameCanvas extends Canvas {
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

	public GameCanvas(GGame midlet) {
		this.midlet = midlet;
		setFullScreenMode(true);
		screenWidth = getWidth();
		screenHeight = getHeight();
	}

	public void changeState(int state) {
		gameState = state;
		if (state == 1) {
			splash = new SplashScreen(this, screenWidth, screenHeight);
			splash.startLogo();
			splash.setState(splash.stateLogo);
		}
	}

	public void handleKey(boolean pressed, int key, int soundLevel) {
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
}
