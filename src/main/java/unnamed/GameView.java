/*
 * Full-screen canvas that drives the game: run repaints roughly every 60 ms forever, and each
 * paint times the gap since the last one, advances GameScreen by it, draws, then ticks the shared
 * ticker. Keys go to both Menu and KeyInput, while hideNotify and showNotify pause and resume
 * music, the ticker and, in some states, the game.
 */
package unnamed;

import demo.MainMIDlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class GameView extends Canvas implements Runnable{
    public GameScreen game = new GameScreen();
    /**
     * When true, hideNotify quits the application instead of pausing.
     */
    public static boolean exiting = false;
    public long lastFrameTime = 0;
    public long now = 0;
    public float frameDelta = 0;


    public GameView() {
        try {
            init();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    

    private final void init()
            throws Exception {
        setFullScreenMode(true);
        game.setClipBounds(0, 0, getWidth(), getHeight());
        GameScreen.musicTitle = new SoundPlayer();
        GameScreen.musicTitle.load(GameScreen.commonResPath + "/title.mid", "audio/midi", -1);
        KeyInput.reset();
    }

    public final void hideNotify() {
        if(exiting) {
            MainMIDlet.quitApp();
            return;
        }

            // Only states 80–89, 100–104 and 106–108 are paused here; 105 and all other states are
            // not.
            if((game.state >= 100 && game.state <= 104) || (game.state >= 80 && game.state <= 89) || (game.state >= 106 && game.state <= 108))
                game.pauseGame();
            switch(game.state) {                
            case 1:
                GameScreen.stopMusic(0);
                break;
            }
            GameScreen.ticker.pause();
            KeyInput.reset();
    }

    public final void showNotify() {
          switch(game.state) {
            case 1:
                try {
                    // Waits 200 ms before restarting music; an interrupt just cuts the wait short.
                    Thread.sleep(200L);
                } 
                catch(InterruptedException interruptedexception) { }
                GameScreen.startMusic(0);
                break;
            }
            GameScreen.ticker.resume();
    }

    public final void paint(Graphics g) {
		now = System.currentTimeMillis();
		frameDelta = (now - lastFrameTime) / 1000.0f;
		lastFrameTime = now;
		
		// A gap of half a second or more skips the update but still draws, e.g. the first paint,
		// where lastFrameTime is still 0.
		if(frameDelta < 0.5f) {
			game.update(frameDelta);
		}

		game.paint(g);
		
		if(MainMIDlet.isDebugMode) {
			g.setClip(0, 0, getWidth(), getHeight());
			g.setColor(0xffffff);
			g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			g.drawString("time:" + frameDelta * 1000.0f, getWidth(), getHeight() - 70, Graphics.RIGHT | Graphics.BOTTOM);
			g.drawString("mem:" + Runtime.getRuntime().freeMemory() / 1000L, getWidth(), getHeight() - 90, Graphics.RIGHT | Graphics.BOTTOM);
		}
	    
    	
    	try {
        	GameScreen.ticker.tick();
    	}
    	catch(Exception e) {}
    }

    public final void keyReleased(int keycode) {
        Menu.removeKeyFlag(keycode);
        KeyInput.releaseKey(keycode);
    }

    public final void keyPressed(int keycode) {
        Menu.addKeyFlag(keycode);
        KeyInput.pressKey(keycode);
    }
    
    
    
	public final void run() {
		for(;;) {
			try {
				repaint();
				// repaint only queues a paint, so a frame takes about 60 ms plus drawing time;
				// errors are printed and the loop keeps going.
				Thread.sleep(60);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
}
