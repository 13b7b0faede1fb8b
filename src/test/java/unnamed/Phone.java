package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

import demo.MainMIDlet;

/**
 * Starts the game in MicroEmulator with no display, then runs it frame by frame: each frame is
 * one GameView.paint, 60 ms after the last, as the game's own thread would ask for it.
 */
final class Phone {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
    static final int STAR = 42, POUND = 35;

    static GameView view;
    static GameScreen game;
    static Image screen;

    /** Starts the MIDlet; each line of appProperties is "name: value". */
    static void start(String appProperties) throws Exception {
        File jad = File.createTempFile("phone", ".jad");
        jad.deleteOnExit();
        FileWriter out = new FileWriter(jad);
        out.write("MIDlet-Name: test\nMIDlet-Version: 1.0\nMIDlet-Vendor: test\n" + appProperties);
        out.close();
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "--propertiesjad", jad.getPath(),
                "--resizableDevice", "240", "320", "demo.MainMIDlet"});
        for (int i = 0; i < 500 && !(current() instanceof GameView); i++) {
            Thread.sleep(10);
        }
        view = (GameView) current();
        game = view.game;
        // The test paints the game itself: another screen is put in front so the emulator does not.
        Display.getDisplay(MainMIDlet.getInstance()).setCurrent(new Form("test"));
        for (int i = 0; i < 300 && view.isShown(); i++) {
            Thread.sleep(10);
        }
        screen = Image.createImage(240, 320);
    }

    static Object current() {
        return MainMIDlet.getInstance() == null ? null : Display.getDisplay(MainMIDlet.getInstance()).getCurrent();
    }

    static void frame() {
        view.lastFrameTime = System.currentTimeMillis() - 60;
        Graphics g = screen.getGraphics();
        view.paint(g);
    }

    static void frames(int n) {
        for (int i = 0; i < n; i++) {
            frame();
        }
    }

    /** Presses and releases a key the way the phone sends it, a frame for each. */
    static void press(int keyCode) {
        view.keyPressed(keyCode);
        frame();
        view.keyReleased(keyCode);
        frame();
    }

    /** A field of the game that the game keeps private, such as its score. */
    static Object get(String name) {
        try {
            java.lang.reflect.Field f = GameScreen.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(game);
        } catch (Exception e) {
            throw new IllegalArgumentException(name);
        }
    }

    /** Sets a field of the game that the game keeps private. */
    static void set(String name, Object value) throws Exception {
        java.lang.reflect.Field f = GameScreen.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(game, value);
    }

    static int getInt(String name) {
        return ((Number) get(name)).intValue();
    }

    /** Runs frames until the condition holds, at most max of them; tells whether it came. */
    static boolean until(BooleanSupplier condition, int max) {
        for (int i = 0; i < max && !condition.getAsBoolean(); i++) {
            frame();
        }
        return condition.getAsBoolean();
    }

    /** From a fresh start to the main menu: logo, loading, title, a key, the menu loading. */
    static void toMainMenu() {
        until(() -> Menu.screen == 2 && Menu.frameTicks > 21, 400);
        press(FIRE);
        until(() -> Menu.screen == 3 && Menu.transitionDone, 200);
    }
}
