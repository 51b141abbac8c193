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
        game.message = -1;
        game.queued = 0;
        game.stageIndex = 0;
        game.cameraX = 0;
        while (game.menuIndex != entry) {
            Emulator.waitFor(new Emulator.Condition() {
                public boolean ok() { return game.deviceTimer == 0; }
            }, 2000);
            Emulator.press(DOWN);
        }
        Emulator.waitFor(new Emulator.Condition() {
            public boolean ok() { return game.deviceTimer == 0; }
        }, 2000);
        Emulator.press(FIVE);
        return game;
    }

    @Test
    public void deathMatchIsRefusedWithItsMessageWhileLocked() {
        GameCanvas game = open(1);
        assertEquals(GameCanvas.MENU, game.levelIndex);
        assertEquals(GameCanvas.MSG_LOCKED_MODE, game.message);
        Emulator.press(FIVE);
        assertEquals(-1, game.message);
    }

    @Test
    public void settingsSetTheVolumeWithinItsThreeStepsAndSaveIt() {
        GameCanvas game = open(3);
        assertEquals(GameCanvas.SETTINGS, game.levelIndex);
        Emulator.press(LEFT);
        Emulator.press(LEFT);
        assertEquals(0, game.menuIndex3);
        Emulator.press(RIGHT);
        Emulator.press(RIGHT);
        Emulator.press(RIGHT);
        assertEquals(2, game.menuIndex3);
        assertNotNull("the music player", game.view);
        Emulator.press(RIGHT_SOFT);
        assertEquals(GameCanvas.MENU, game.levelIndex);
        game.menuIndex3 = 0;
        game.load();
        assertEquals("saved volume", 2, game.menuIndex3);
    }

    @Test
    public void helpPagesTurnBothWays() {
        GameCanvas game = open(4);
        assertEquals(GameCanvas.HELP, game.levelIndex);
        Emulator.press(LEFT);
        assertEquals(LevelData2.infoTexts.length - 1, game.cameraY);
        Emulator.press(RIGHT);
        Emulator.press(RIGHT);
        assertEquals(1, game.cameraY);
        Emulator.press(RIGHT_SOFT);
        assertEquals(GameCanvas.MENU, game.levelIndex);
    }

    @Test
    public void aboutReturnsWithTheRightSoftKey() {
        GameCanvas game = open(5);
        assertEquals(GameCanvas.ABOUT, game.levelIndex);
        Emulator.press(RIGHT_SOFT);
        assertEquals(GameCanvas.MENU, game.levelIndex);
    }

    @Test
    public void rankingSwitchesItsPlatesWithASlide() {
        final GameCanvas game = open(2);
        assertEquals(GameCanvas.RANKING, game.levelIndex);
        Emulator.press(RIGHT);
        assertEquals(1, game.exitCount);
        assertEquals(1, game.byteCount2);
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean ok() { return game.byteCount2 == 0 && game.pauseTimer == 0; }
        }, 2000));
        Emulator.press(LEFT);
        assertEquals(0, game.exitCount);
        Emulator.press(RIGHT_SOFT);
        assertEquals(GameCanvas.MENU, game.levelIndex);
    }

    @Test
    public void newStartClearsTheSavedGameOnYesOnly() {
        GameCanvas game = open(7);
        assertEquals(GameCanvas.CLEAR, game.levelIndex);
        game.playerStats[0][11] = 3;
        game.save();
        Emulator.press(FIVE);
        assertEquals("no keeps the game", 3, game.playerStats[0][11]);
        game = open(7);
        Emulator.press(UP);
        Emulator.press(FIVE);
        assertEquals(GameCanvas.MENU, game.levelIndex);
        assertEquals(0, game.playerStats[0][11]);
        game.load();
        assertEquals("nothing left to load", 0, game.playerStats[0][11]);
    }

    @Test
    public void exitYesOpensThePortalAndQuits() {
        GameCanvas game = open(6);
        assertEquals(GameCanvas.EXIT, game.levelIndex);
        Emulator.press(FIVE);
        assertEquals("no returns", GameCanvas.MENU, game.levelIndex);
        open(6);
        Emulator.press(RIGHT);
        Emulator.press(LEFT_SOFT);
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean ok() { return !Emulator.alive(); }
        }, 5000));
    }
}
