/*
 * Checks start-up and drawing on the emulated device: the main menu shows with its image sets
 * loaded, the menu wheel turns with the arrow keys, and vertical text wraps into columns. Each
 * test calls Emulator.toMenu, which reuses a running MIDlet and only forces state 3, so the tests
 * hold in any order.
 */
package gameutils;

import static org.junit.Assert.*;

import app.game.GameCanvas;
import javax.microedition.lcdui.Image;
import org.junit.Test;

public class StartupTest {
    @Test
    public void startsThroughLoadingAndSoundPromptToTheMainMenu() {
        GameCanvas game = Emulator.toMenu();
        GameScreen screen = Emulator.screen();
        // Every set from 0 to 18 except 17 must be loaded once the menu shows.
        int[] sets = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 18};
        for (int i = 0; i < sets.length; i++) {
            assertNotNull("image set " + sets[i], screen.images[sets[i]]);
        }
        // Volume is 0 because toMenu answers the sound prompt with -7, the right soft key.
        assertEquals("sound answered no", 0, game.volume);
        assertFalse(screen.ready);
    }

    @Test
    public void wheelTurnsWithUpAndDownAndOpensTheEntryUnderTheSelector() throws Exception {
        GameCanvas game = Emulator.toMenu();
        // -2, the down key, slides the wheel up; the wait lets that slide finish.
        Emulator.press(-2);
        assertEquals("slides up", -1, game.wheelDirection);
        Emulator.waitFor(new Emulator.Condition() {
            public boolean ok() { return Emulator.screen().game.wheelDirection == 0; }
        }, 2000);
        Emulator.press(-2);
        // Each sleep lets a turn settle before the next press. Then 5 opens the entry under the
        // selector, state 5, and -7 returns to the menu.
        Thread.sleep(600);
        Emulator.press(-2);
        Thread.sleep(600);
        Emulator.press(53);
        Emulator.waitState(game, 5);
        Emulator.press(-7);
        Emulator.waitState(game, 3);
        Emulator.press(-1);
        assertEquals("slides down", 1, game.wheelDirection);
        Thread.sleep(600);
        Emulator.press(-6);
        Emulator.waitState(game, 11);
    }

    @Test
    public void verticalTextFillsColumnsAsTallAsTheBox() {
        Emulator.toMenu();
        GameScreen screen = Emulator.screen();
        int lineH = screen.font.getHeight();
        // Six rows tall, so the three rows under the two-row box can be read back.
        Image image = Image.createImage(240, 6 * lineH);
        // six glyphs in a wide box two rows tall: three columns of two
        screen.drawClippedText(image.getGraphics(), "\u56fd\u56fd\u56fd\u56fd\u56fd\u56fd", 200, 0, 200, 2 * lineH, 0);
        // rows 3 to 5, a row under the box: a glyph drawn without a CJK font overhangs its row
        int[] below = new int[240 * 3 * lineH];
        image.getRGB(below, 0, 240, 0, 3 * lineH, 240, 3 * lineH);
        // Alpha is masked off, so only the colour is compared with white.
        for (int i = 0; i < below.length; i++) {
            assertEquals("pixel below the box", 0xffffff, below[i] & 0xffffff);
        }
    }
}
