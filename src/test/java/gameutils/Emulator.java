package gameutils;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs GameMIDlet in MicroEmulator's headless 240x320 device inside the test JVM. Headless.main
 * returns once startApp has run (it neither blocks nor exits). start() reuses the running MIDlet
 * and starts a new one when there is none or the last one called notifyDestroyed.
 */
public class Emulator {
    public interface Condition {
        boolean ok();
    }

    public static GameMIDlet start() {
        if (!alive()) {
            GameMIDlet.instance = null;
            // the system class loader, so that the test sees the MIDlet's own classes and statics
            Headless.main(new String[] {"--resizableDevice", "240", "320", "--appclassloader", "system",
                "--quiet", "gameutils.GameMIDlet"});
        }
        if (!waitFor(new Condition() {
            public boolean ok() { return current() != null; }
        }, 10000)) throw new IllegalStateException("GameMIDlet shows no screen");
        return GameMIDlet.instance;
    }

    /** True while the MIDlet started last has not called notifyDestroyed. */
    public static boolean alive() {
        return GameMIDlet.instance != null && MIDletBridge.getMIDletContext(GameMIDlet.instance) != null;
    }

    public static Displayable current() {
        return alive() ? Display.getDisplay(GameMIDlet.instance).getCurrent() : null;
    }

    public static GameScreen screen() {
        return (GameScreen) current();
    }

    public static app.game.GameCanvas game() {
        return screen() == null ? null : screen().game;
    }

    /** Starts the MIDlet and answers the start-up screens with keys until the main menu shows. */
    public static app.game.GameCanvas toMenu() {
        start();
        final app.game.GameCanvas game = screen().game;
        if (game.state > 2) {
            game.state = 3;
            return game;
        }
        if (!waitFor(new Condition() {
            public boolean ok() { return game.state == 1; }
        }, 20000)) throw new IllegalStateException("no sound prompt");
        press(-7);
        waitState(game, 2);
        press(53);
        waitState(game, 3);
        return game;
    }

    public static void waitState(final app.game.GameCanvas game, final int state) {
        if (!waitFor(new Condition() {
            public boolean ok() { return game.state == state; }
        }, 5000)) throw new IllegalStateException("state " + game.state + " is not " + state);
    }

    /** Presses and releases a key through the emulator's event thread; returns once a game frame has taken them. */
    public static void press(int keyCode) {
        final int[] ticks = screen().counters;
        final int frame = ticks[1];
        DisplayAccess d = MIDletBridge.getMIDletAccess(GameMIDlet.instance).getDisplayAccess();
        d.keyPressed(keyCode);
        d.keyReleased(keyCode);
        final boolean[] done = new boolean[1];
        Display.getDisplay(GameMIDlet.instance).callSerially(new Runnable() {
            public void run() { done[0] = true; }
        });
        if (!waitFor(new Condition() {
            public boolean ok() { return done[0]; }
        }, 5000)) throw new IllegalStateException("key " + keyCode + " not handled");
        // and a game frame has taken it
        waitFor(new Condition() {
            public boolean ok() { return ticks[1] > frame + 1 || !alive(); }
        }, 5000);
        // then the display's thread paints the screen once, and what it throws fails the test
        if (!alive()) return;
        final Throwable[] thrown = new Throwable[1];
        final boolean[] painted = new boolean[1];
        Display.getDisplay(GameMIDlet.instance).callSerially(new Runnable() {
            public void run() {
                try {
                    if (screen() != null) screen().paint(Image.createImage(240, 320).getGraphics());
                } catch (Throwable t) {
                    thrown[0] = t;
                }
                painted[0] = true;
            }
        });
        waitFor(new Condition() {
            public boolean ok() { return painted[0]; }
        }, 5000);
        if (thrown[0] != null) throw new AssertionError(thrown[0]);
    }

    /** Polls c every 10 ms; false when timeoutMs passes first. */
    public static boolean waitFor(Condition c, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!c.ok()) {
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return true;
    }
}
