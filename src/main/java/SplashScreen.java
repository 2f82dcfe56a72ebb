/*
 * Runs the opening splash sequence, with paint as the driver called by the canvas. The logo state
 * shows a logo and two parts and waits for key -6 (sound level 2) or -7 (sound off). That key
 * frees the logo images, loads the animation frames and switches to the animation. The animation
 * counts paints, starts the MIDI player on the first one, and at paint 60 frees everything and
 * hands the canvas state 3. startLogo must run before the logo state is painted, since drawing
 * uses the loaded parts.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class SplashScreen {
	Graphics screenGraphics;
	GameCanvas game;
	public final int stateLogo = 1;
	public final int stateAnimation = 2;
	public final int stateNone = 999;
	/**
	 * State 0 matches neither constant, so paint draws only the white fill until a caller sets
	 * stateLogo.
	 */
	int state = 0;
	int width=0;
	int height=0;
	/**
	 * Stays 999 until the animation finishes, then becomes 3, which advanceIfReady turns into the
	 * canvas state change.
	 */
	int phase=999;
	int pendingKey = 0;
	boolean flags[] = {false,false};
	Image logoImage = null;
	int centerX = 0;
	int centerY = 0;
	Image background;
	Image[] frames;
	Image[] altFrames;
	Image[] logoParts;
	/**
	 * Indexes into altFrames for the three slots during paints 20 to 39; each paint rotates them,
	 * so 0,1,2 becomes 1,2,0, then 2,0,1.
	 */
	int frameA = 0;
	int frameB = 1;
	int frameC = 2;
	int frameCounter;
	Player player = null;
	public SplashScreen(GameCanvas canvas, int w, int h )
	{
		logoParts = new Image[2];
		this.game = canvas;
		width = w;
		height = h;
		centerX = width / 2;
		centerY = height / 2;
		System.out.println("cx===" + centerX);
		System.out.println("cy====" + centerY);
	}
	public void onKeyPressed(int key)
	{		
		if(state == stateLogo) {
			handleKeyCode(key);
		}
	}
	public void paint(Graphics g)
	{
		// neu tao bien screenGraphics = g; roi paint -> 2 bien cung tro toi g
		screenGraphics = g;
		game.fillRect(0xFFFFFF, 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		if(state == stateLogo) {
			drawLogoState(screenGraphics);
		}else if(state == stateAnimation) {			
			drawAnimation(screenGraphics);
		}
		// Checked after drawing so that the paint which sets phase 3 hands off in that same call.
		advanceIfReady();
	}
	public void advanceIfReady()
	{
		// Phase 3 is set only once the animation reaches paint 60.
		if(phase == 3) {
			// Switching to stateNone first means any later paint draws only the white fill.
			setState(stateNone);
			game.changeState(3);
		}
	}
	public void setState(int newState)
	{
		state = newState;
	}
	public void startLogo()
	{
		loadLogoImage();
	}
	void handleKeyCode(int key)
	{
		System.out.println("keyCode===" + key);		
		// Both accepted keys free the logo images before loading frames; any other code leaves the
		// logo on screen.
		if(key == -6) {
			game.soundLevel = 2;
			releaseLogo();
			loadAnimationFrames();
			pendingKey = 0;
			setState(stateAnimation);
			
		} else if(key == -7) {
			game.soundLevel = 0;
			releaseLogo();	
			loadAnimationFrames();
			pendingKey = 0;
			setState(stateAnimation);
		}
	}
	void drawLogoState(Graphics g)
	{	
		
		g.setColor(0x000000);
		g.fillRect(0,0,GameCanvas.screenWidth,GameCanvas.screenHeight);
		g.drawImage(logoImage, GameCanvas.screenWidth/2, 61,Graphics.TOP | Graphics.HCENTER);
		drawLogoParts(g);
	}
	public void loadLogoImage()
	{
		if(logoImage == null) {
			try {
				logoImage = Image.createImage("/sjm/3.png");
			} catch (IOException e) {
			}
		}
		// Runs even when the logo image is already loaded, so the parts are reloaded on each call.
		loadLogoParts();
	}
	public void drawAnimation(Graphics g)
	{	
		// Incremented before the tests, so the first paint counts as 1 and starts the sound;
		// paints 1-19, 20-39 and 40-59 use three layouts, and paint 60 cleans up.
		frameCounter++;
		g.drawImage(background, centerX, centerY,Graphics.VCENTER | Graphics.HCENTER);
		
		if(frameCounter < 20){
			if(frameCounter == 1 ){
				playSound(game.soundLevel);
			}
			g.drawImage(frames[0], centerX - frames[0].getWidth() - 2, centerY + 12, Graphics.VCENTER | Graphics.HCENTER);
			g.drawImage(frames[1], centerX + 2, centerY + 12, Graphics.VCENTER | Graphics.HCENTER);
			g.drawImage(frames[2], centerX + frames[2].getWidth() + 6, centerY + 12, Graphics.VCENTER | Graphics.HCENTER);
		}else if(frameCounter < 40){
			// Both side offsets use the width of altFrames[0], whichever image is drawn in that
			// slot.
			g.drawImage(altFrames[frameA], centerX - altFrames[0].getWidth() - 2, centerY + 12, Graphics.VCENTER | Graphics.HCENTER);
			g.drawImage(altFrames[frameB], centerX + 2, centerY + 12,Graphics.VCENTER | Graphics.HCENTER);
			g.drawImage(altFrames[frameC], centerX + altFrames[0].getWidth() + 6, centerY + 12, Graphics.VCENTER | Graphics.HCENTER);
			frameA = (frameA + 1) % 3;
			frameB = (frameB + 1) % 3;
			frameC = (frameC + 1) % 3;
		}else if(frameCounter < 60){
			g.drawImage(frames[3], centerX - frames[3].getWidth() - 3, centerY + 12, Graphics.VCENTER | Graphics.HCENTER);
			g.drawImage(frames[0], centerX + 2, centerY + 12, Graphics.VCENTER | Graphics.HCENTER);
			g.drawImage(frames[4], centerX + frames[4].getWidth() + 7, centerY + 12, Graphics.VCENTER | Graphics.HCENTER);
		} else if(frameCounter >= 60) {
			if (player != null)
				player.close();
			player = null;			
			releaseAnimationFrames();
			phase = 3;
		}
	}
	public void drawLogoParts(Graphics g)
	{		
		g.setClip(0,GameCanvas.screenHeight - 100 ,GameCanvas.screenWidth ,100);
		g.drawImage(logoParts[0] , centerX - logoParts[0].getWidth() / 2, GameCanvas.screenHeight - 55, Graphics.TOP | Graphics.LEFT);
		g.drawImage(logoParts[1] , centerX - logoParts[1].getWidth() / 2, GameCanvas.screenHeight - 100, Graphics.TOP | Graphics.LEFT);
	}
	public void loadLogoParts()
	{
		try {
			for(int n = 0 ; n < 2; n++) {
				logoParts[n] = loadImage("s"+n);
			}
			// Creating the player here means it already exists when the animation's first paint
			// calls playSound.
			this.createPlayer();
		} catch(Exception e) {
		}
	}
	public void releaseLogo()
	{
		logoImage = null;
		logoParts = null;
	}
	/**
	 * Any load failure yields null instead of an exception.
	 */
	public Image loadImage(String name)
	{
		Image img = null;
		try {
			img = Image.createImage("/img/logo/" + name + ".png");
		} catch(Exception e)
		{
			img = null;
			System.out.println("load_Image:"+name+" don't exist!");
		}
		return img;
	}
	public void loadAnimationFrames()
	{
		try{
			background = loadImage("bg");
			frames = new Image[5];
			for (int i = 0; i < frames.length; i++) {
				frames[i] = loadImage("" + i);
			}
			altFrames = new Image[3];
			for (int i = 0; i < altFrames.length; i++) {
				altFrames[i] = loadImage(""+(i + 5));
			}
		}catch(Exception e)
		{

		}
		// Resetting the counter makes the animation start again from paint 1.
		frameCounter = 0;

	}
	public void releaseAnimationFrames()
	{
		background = null;
		frames = null;
		altFrames = null;
	}
	public synchronized void playSound(int soundLevel){
		// Level 2 gives volume 25 * 2 = 50; a level of 0 or below only stops playback.
		if(soundLevel > 0){
			try{
				stopSound();
			}catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (player != null) {
					player.realize();
					player.prefetch();
					VolumeControl control = (VolumeControl) player.getControl("VolumeControl");
					control.setLevel(25 * soundLevel);
					player.setLoopCount(1);
					player.start();
				}
			} catch (MediaException e) {
			}
		}else{
			stopSound();
		}
	}

	public void stopSound(){
		try {
			if (player != null )
				player.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void createPlayer(){
		try {
			if(player == null){
				// Created only while no player exists, so repeated logo loads reuse one player.
				player = Manager.createPlayer(getClass().getResourceAsStream("/sound/g.mid"),"audio/midi");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
