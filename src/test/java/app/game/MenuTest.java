/*
 * Reaches each main menu entry the way a player does and checks the screen it opens and the way
 * back. This includes the locked mode message, volume limits and their save, help paging, ranking
 * slides, clearing or keeping the saved game, and quitting.
 */
package app.game;

import static org.junit.Assert.*;

import gameutils.Emulator;
import org.junit.Test;

/** The main menu's entries, as a player reaches them with the keys. */
public class MenuTest {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, LEFT_SOFT = -6, RIGHT_SOFT = -7, FIVE = 53;

    /** Turns the wheel to the entry and opens it. */
    static GameCanvas open(int entry) {
        final GameCanvas game = Emulator.toMenu();
        // Clears pending messages and resets stage and hero, so leftovers from an earlier test do
        // not block the menu.
        game.message = -1;
        game.queued = 0;
        game.stageIndex = 0;
        game.hero = 0;
        // DOWN is pressed only after the wheel has stopped (wheelDirection 0), and the wait comes
        // again before select, so no key is sent while a turn is running; each wait is capped at
        // 2000.
        while (game.menuIndex != entry) {
            Emulator.waitFor(new Emulator.Condition() {
                public boolean ok() { return game.wheelDirection == 0; }
            }, 2000);
            Emulator.press(DOWN);
        }
        Emulator.waitFor(new Emulator.Condition() {
            public boolean ok() { return game.wheelDirection == 0; }
        }, 2000);
        Emulator.press(FIVE);
        return game;
    }

    @Test
    public void deathMatchIsRefusedWithItsMessageWhileLocked() {
        GameCanvas game = open(1);
        assertEquals(GameCanvas.MENU, game.state);
        assertEquals(GameCanvas.MSG_LOCKED_MODE, game.message);
        Emulator.press(FIVE);
        assertEquals(-1, game.message);
    }

    @Test
    public void settingsSetTheVolumeWithinItsThreeStepsAndSaveIt() {
        GameCanvas game = open(3);
        assertEquals(GameCanvas.SETTINGS, game.state);
        // Volume has three steps, 0 to 2: two lefts reach the floor and three rights stop at 2.
        Emulator.press(LEFT);
        Emulator.press(LEFT);
        assertEquals(0, game.volume);
        Emulator.press(RIGHT);
        Emulator.press(RIGHT);
        Emulator.press(RIGHT);
        assertEquals(2, game.volume);
        assertNotNull("the music player", game.music);
        Emulator.press(RIGHT_SOFT);
        assertEquals(GameCanvas.MENU, game.state);
        // Zeroing the field and reloading shows that leaving settings saved the volume.
        game.volume = 0;
        game.load();
        assertEquals("saved volume", 2, game.volume);
    }

    @Test
    public void helpPagesTurnBothWays() {
        GameCanvas game = open(4);
        assertEquals(GameCanvas.HELP, game.state);
        // Left from the first page wraps to the last, and two rights then come round to page 1.
        Emulator.press(LEFT);
        assertEquals(LevelData2.helpPages.length - 1, game.helpPage);
        Emulator.press(RIGHT);
        Emulator.press(RIGHT);
        assertEquals(1, game.helpPage);
        Emulator.press(RIGHT_SOFT);
        assertEquals(GameCanvas.MENU, game.state);
    }

    @Test
    public void aboutReturnsWithTheRightSoftKey() {
        GameCanvas game = open(5);
        assertEquals(GameCanvas.ABOUT, game.state);
        Emulator.press(RIGHT_SOFT);
        assertEquals(GameCanvas.MENU, game.state);
    }

    @Test
    public void rankingSwitchesItsPlatesWithASlide() {
        final GameCanvas game = open(2);
        assertEquals(GameCanvas.RANKING, game.state);
        Emulator.press(RIGHT);
        assertEquals(1, game.rankingTab);
        // A tab change starts a slide, which runs until direction and step are both 0.
        assertEquals(1, game.slideDirection);
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean ok() { return game.slideDirection == 0 && game.slideStep == 0; }
        }, 2000));
        Emulator.press(LEFT);
        assertEquals(0, game.rankingTab);
        Emulator.press(RIGHT_SOFT);
        assertEquals(GameCanvas.MENU, game.state);
    }

    @Test
    public void newStartClearsTheSavedGameOnYesOnly() {
        GameCanvas game = open(7);
        assertEquals(GameCanvas.CLEAR, game.state);
        // Saves a marker. Select alone answers no and keeps it, while UP and then select clears it
        // in memory and in storage.
        game.playerStats[0][11] = 3;
        game.save();
        Emulator.press(FIVE);
        assertEquals("no keeps the game", 3, game.playerStats[0][11]);
        game = open(7);
        Emulator.press(UP);
        Emulator.press(FIVE);
        assertEquals(GameCanvas.MENU, game.state);
        assertEquals(0, game.playerStats[0][11]);
        game.load();
        assertEquals("nothing left to load", 0, game.playerStats[0][11]);
    }

    @Test
    public void exitYesOpensThePortalAndQuits() {
        GameCanvas game = open(6);
        assertEquals(GameCanvas.EXIT, game.state);
        Emulator.press(FIVE);
        assertEquals("no returns", GameCanvas.MENU, game.state);
        open(6);
        // Right moves to the other answer and the left soft key confirms it. The app then quits,
        // which the emulator reports as no longer alive.
        Emulator.press(RIGHT);
        Emulator.press(LEFT_SOFT);
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean ok() { return !Emulator.alive(); }
        }, 5000));
    }
}
