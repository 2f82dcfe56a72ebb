/*
 * Tests that run GGame in a headless MicroEmulator and check its screens from outside. start()
 * launches the MIDlet and waits for its canvas to be shown, and press() adds a key sent through
 * the emulator's display. The tests cover the logo on launch, loadImage's message for a missing
 * image, and destroyApp returning to the launcher. They also cover the soft keys picking the sound
 * level and the intro handing over to state 3 and releasing its resources. The last test swaps in
 * a canvas that records which keys tick() routes.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;

public class GGameTest {

	/** Starts the game the way the emulator does. */
	static GGame start() throws InterruptedException {
		// Launches the MIDlet class named GGame on the system class loader. The running game is
		// then fetched as the bridge's current MIDlet.
		Headless.main(new String[] {"--appclassloader", "system", "GGame"});
		GGame game = (GGame) MIDletBridge.getCurrentMIDlet();
		// Polls up to 100 times at 20 ms, about 2 s, until showNotify has run. It returns even if
		// the canvas never shows, so callers assert that themselves.
		for (int i = 0; i < 100 && !game.canvas.isShown(); i++) {
			Thread.sleep(20);
		}
		return game;
	}

	@Test
	public void startShowsLogo() throws InterruptedException {
		GGame game = start();
		assertTrue(game.canvas.isShown());
		assertEquals(1, game.canvas.gameState);
		SplashScreen splash = game.canvas.splash;
		assertEquals(splash.stateLogo, splash.state);
		assertNotNull(splash.logoImage);
		assertNotNull(splash.logoParts[0]);
		assertNotNull(splash.logoParts[1]);
		assertNotNull(splash.player);
	}

	@Test
	public void missingImageYieldsNull() throws InterruptedException {
		SplashScreen splash = start().canvas.splash;
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Captures stdout to read the message loadImage prints. The finally block restores it so
		// later tests print normally.
		System.setOut(new PrintStream(printed));
		try {
			assertNull(splash.loadImage("8"));
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("load_Image:8 don't exist!"));
	}

	@Test
	public void destroyAppQuits() throws Exception {
		GGame game = start();
		MIDletBridge.getMIDletAccess().destroyApp(true);
		// hideNotify clears loop on another thread, so the field is polled for up to 2 s.
		for (int i = 0; i < 100 && game.canvas.loop != null; i++) {
			Thread.sleep(20);
		}
		assertNull(game.canvas.loop);
		// notifyDestroyed takes the phone back to its launcher.
		assertTrue(MIDletBridge.getCurrentMIDlet() instanceof Launcher);
	}

	/** Presses a key on a new game through the emulator and waits a bounded time for the logo to go. */
	static SplashScreen press(int key) throws InterruptedException {
		SplashScreen splash = start().canvas.splash;
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
		// Waits up to 1 s for the state to leave the logo. For a key that keeps the logo, such as
		// KEY_NUM5, the full second passes.
		for (int i = 0; i < 50 && splash.state == splash.stateLogo; i++) {
			Thread.sleep(20);
		}
		return splash;
	}

	@Test
	public void softKeysPickSoundLevel() throws InterruptedException {
		SplashScreen splash = press(-6);
		assertEquals(splash.stateAnimation, splash.state);
		assertEquals(2, splash.game.soundLevel);
		assertNull(splash.logoImage);
		splash = press(-7);
		assertEquals(splash.stateAnimation, splash.state);
		assertEquals(0, splash.game.soundLevel);
		splash = press(Canvas.KEY_NUM5);
		assertEquals(splash.stateLogo, splash.state);
		assertNotNull(splash.logoImage);
	}

	/**
	 * Picks the sound with a soft key, waits a bounded time for the hand-over, checks that the player
	 * is closed there, and returns the player's state during the animation.
	 */
	static int playerStateInIntro(int key) throws InterruptedException {
		SplashScreen splash = press(key);
		Player player = splash.player;
		GameCanvas canvas = splash.game;
		// Waits up to 1 s for two animation frames before reading the player's state.
		for (int i = 0; i < 50 && splash.frameCounter < 2; i++) {
			Thread.sleep(20);
		}
		int playing = player.getState();
		// Allows up to 500 × 20 ms, 10 s, for the intro to reach state 3.
		for (int i = 0; i < 500 && canvas.gameState != 3; i++) {
			Thread.sleep(20);
		}
		assertEquals(3, canvas.gameState);
		assertNull(canvas.splash);
		assertNull(splash.background);
		assertNull(splash.frames);
		assertNull(splash.altFrames);
		assertEquals(Player.CLOSED, player.getState());
		return playing;
	}

	@Test
	public void introPlaysMusicAndHandsOver() throws InterruptedException {
		assertEquals(Player.STARTED, playerStateInIntro(-6));
		assertNotEquals(Player.STARTED, playerStateInIntro(-7));
	}

	/** A canvas that is never shown, so no game loop races the test, and that records the key. */
	static class RecordingCanvas extends GameCanvas {
		/**
		 * The last key given to handleKey. route() zeroes it first, so 0 means tick() routed
		 * nothing.
		 */
		int handled;

		RecordingCanvas(GGame midlet) {
			super(midlet);
		}

		public void handleKey(boolean pressed, int key, int soundLevel) {
			handled = key;
		}
	}

	static int route(GGame game, int state, int key) {
		RecordingCanvas canvas = (RecordingCanvas) game.canvas;
		canvas.gameState = state;
		canvas.input.pressedKey = key;
		canvas.handled = 0;
		game.tick();
		return canvas.handled;
	}

	@Test
	public void tickRoutesOnlyAllowedKeys() throws InterruptedException {
		GGame game = start();
		Thread loop = game.canvas.loop;
		// Clears loop so run() exits, then joins the thread so no frame's tick() overlaps route().
		game.canvas.hideNotify();
		loop.join();
		RecordingCanvas canvas = new RecordingCanvas(game);
		game.canvas = canvas;
		// In state 3, 5 is routed, but not 99 (no key) and not while inputLocked. State 6 routes
		// 22 but drops 14, and state 7 drops 23. State 7 also drops 15 with pendingKey set to 15,
		// and state 6 drops 15 when subState is 2.
		assertEquals(5, route(game, 3, 5));
		assertEquals(0, route(game, 3, 99));
		canvas.inputLocked = true;
		assertEquals(0, route(game, 3, 5));
		canvas.inputLocked = false;
		assertEquals(22, route(game, 6, 22));
		assertEquals(0, route(game, 6, 14));
		assertEquals(0, route(game, 7, 23));
		canvas.pendingKey = 15;
		assertEquals(0, route(game, 7, 15));
		canvas.pendingKey = 99;
		canvas.subState = 2;
		assertEquals(0, route(game, 6, 15));
	}
}
