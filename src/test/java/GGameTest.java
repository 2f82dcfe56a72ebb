import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public class GGameTest {

	/** Starts the game the way the emulator does. */
	static GGame start() throws InterruptedException {
		Headless.main(new String[] {"--appclassloader", "system", "GGame"});
		GGame game = (GGame) MIDletBridge.getCurrentMIDlet();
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
}
