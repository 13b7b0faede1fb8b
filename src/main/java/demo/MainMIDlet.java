/*
 * Starts the game: the constructor stores the one instance for getInstance and quitApp, and
 * startApp shows the GameView, which runs its frame loop on its own thread.
 */
package demo;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameView;

/**
 * The MIDlet that starts the game: it makes the GameView current and runs its frame loop.
 */
public final class MainMIDlet extends MIDlet {
    public static boolean isDebugMode = false;
    private static MainMIDlet instance;
    private GameView view;

    public MainMIDlet() {
        instance = this;
    }

    public static MainMIDlet getInstance() {
        return instance;
    }

    public static void quitApp() {
        instance.destroyApp(true);
        instance.notifyDestroyed();
    }

    protected void startApp() {
        // Only the first start builds the view; a start after a pause shows the same one again
        // without a second thread.
        if (view == null) {
            view = new GameView();
            new Thread(view).start();
        }
        Display.getDisplay(this).setCurrent(view);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
