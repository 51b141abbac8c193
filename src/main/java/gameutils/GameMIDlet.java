/*
 * Keeps the single MIDlet in a static field so game code can quit from anywhere. startApp builds
 * the GameScreen only on the first start, so a resume shows the same screen again.
 */
package gameutils;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/** The MIDlet: shows one GameScreen, which runs the game. */
public class GameMIDlet extends MIDlet {
    public static GameMIDlet instance;
    private GameScreen screen;

    public GameMIDlet() {
        instance = this;
    }

    protected void startApp() {
        if (screen == null) screen = new GameScreen(this);
        Display.getDisplay(this).setCurrent(screen);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    /**
     * Relies on the constructor having set instance, so it works only once the MIDlet exists.
     */
    public static void quitApp() {
        instance.destroyApp(true);
        instance.notifyDestroyed();
    }
}
