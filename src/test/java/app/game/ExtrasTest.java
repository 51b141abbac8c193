/*
 * Each test sets GameCanvas fields directly to stage its case on the emulated game, then checks
 * the outcome through key presses and waits. The cases are a general's dialogue shown line by
 * line, dropped items picked up, the first stage's lessons shown once, the map and pause menu, and
 * the ending after the last stage.
 */
package app.game;

import static org.junit.Assert.*;

import gameutils.Emulator;
import org.junit.Test;

/** Dialogues, pickups, the first stage's lessons, the stage map, the pause menu and the ending. */
public class ExtrasTest {
    static final int DOWN = -2, LEFT_SOFT = -6, FIVE = 53;

    @Test
    public void generalsTalkBeforeTheFightLineByLine() {
        final GameCanvas game = CampaignTest.play();
        // Entering area 2 of stage 0 starts its dialogue, and talkPhase 1 is where the lines are
        // shown.
        game.enterArea(2);
        CampaignTest.waitFor(new Emulator.Condition() {
            public boolean ok() { return game.talking && game.talkPhase == 1; }
        });
        // LevelData2.dialogue turns stage 0, area 2, index 0 into the script id, and
        // dialogSpeakers gives the enemy slot that speaks. The first value of each line is
        // collected comma-separated into shown, to check which lines were played.
        int talk = LevelData2.dialogue(0, 2, 0);
        assertEquals(talk, game.talk);
        assertEquals("the general speaks above", 16, game.enemies[LevelData2.dialogSpeakers[talk][0]].nameIndex);
        // Enemy 4 has no face of its own and uses icon 7, while sword soldiers use 8.
        assertEquals("no face of his own: 杂将's", 7, game.enemies[4].icon);
        assertEquals("sword soldiers have theirs", 8, game.enemies[0].icon);
        String shown = ",";
        for (int line = 0; line < LevelData2.dialogScripts[talk].length; line++) {
            assertEquals(line, game.talkLine);
            shown += LevelData2.dialogScripts[talk][line][0] + ",";
            Emulator.press(FIVE);
        }
        assertTrue("Zhang Bao introduces himself", shown.startsWith(",0,"));
        assertFalse("not Zhang Liang's introduction", shown.indexOf(",2,") >= 0);
        CampaignTest.waitFor(new Emulator.Condition() {
            public boolean ok() { return !game.talking; }
        });
        assertEquals("after the last line play goes on", GameCanvas.PLAY, game.state);
        assertEquals(2, game.idleLimit);
    }

    @Test
    public void droppedItemsLieOnTheMapUntilPickedUpAndBooksKeepTheBetter() {
        GameCanvas game = CampaignTest.play();
        int[] stats = game.playerStats[0];
        Actor spot = new Actor();
        spot.posX = game.player.posX + 60;
        spot.posY = game.player.posY;
        // Leaves a talisman and a level 3 book 60 units to the player's right, which sets the
        // stage's item count to 2.
        game.drop(spot, 1, 0);
        game.drop(spot, 4, 3);
        assertEquals(2, LevelData.stageItems[0][0][0]);
        // Stepping onto the spot picks the items up in turn, each with its own message. The book's
        // messageValue is 3 + 1000 * 30 = 30003, and the stage's item count returns to 0.
        game.player.posX += 60;
        CampaignTest.waitFor(new Emulator.Condition() {
            public boolean ok() { return Emulator.game().message != -1; }
        });
        assertEquals(GameCanvas.MSG_TALISMAN, game.message);
        assertEquals(1, stats[9]);
        Emulator.press(FIVE);
        CampaignTest.waitFor(new Emulator.Condition() {
            public boolean ok() { return Emulator.game().message == GameCanvas.MSG_BOOK; }
        });
        assertEquals(3 + 1000 * 30, game.messageValue);
        assertEquals(3, stats[13]);
        assertEquals(0, LevelData.stageItems[0][0][0]);
        Emulator.press(FIVE);
        // A level 2 book is lower than the kept 3, so it gives MSG_BOOK + 1 and stats[13] stays 3.
        // When other messages wait, the queue holds pairs, so that message sits two slots back.
        game.use(4, 2);
        assertEquals("a lower book is not kept", GameCanvas.MSG_BOOK + 1, game.queued > 0 ? game.queue[game.queued - 2] : game.message);
        assertEquals(3, stats[13]);
        // Clears every message so later tests start with none.
        game.message = -1;
        game.queued = 0;
    }

    @Test
    public void firstStageLessonsShowOnceInTheOrderPlayReachesThem() {
        GameCanvas game = MenuTest.open(0);
        Emulator.press(FIVE);
        Emulator.waitState(game, GameCanvas.PLAY);
        // With the hints left as saved, the first stage opens in tutorial mode on the move lesson.
        // Select takes effect only once that message has been up more than 3 frames.
        assertTrue(game.tutorial);
        assertEquals(GameCanvas.MSG_MOVE, game.message);
        CampaignTest.waitFor(new Emulator.Condition() {
            public boolean ok() { return Emulator.game().messageFrames > 3; }
        });
        Emulator.press(FIVE);
        assertEquals(GameCanvas.MSG_ATTACK, game.message);
        Emulator.press(FIVE);
        Actor e = CampaignTest.faceOne(game, 0);
        e.life = 1;
        // A long cooldown keeps the enemy from striking while the lessons show. The kill yields
        // experience, which brings the exp lesson and then the upgrade lesson.
        e.cooldown = 99;
        game.enemies[1].life = 1;
        Emulator.press(FIVE);
        CampaignTest.waitFor(new Emulator.Condition() {
            public boolean ok() { return Emulator.game().message != -1; }
        });
        assertEquals(GameCanvas.MSG_EXP, game.message);
        Emulator.press(FIVE);
        assertEquals(GameCanvas.MSG_UPGRADE, game.message);
        Emulator.press(FIVE);
        assertTrue("the upgrade hint shows", game.hints[5] < 0 && game.hints[6] > 0);
        for (int i = 0; i < game.enemies.length; i++) {
            game.enemies[i].life = 0;
            game.enemies[i].active = false;
        }
        CampaignTest.waitFor(new Emulator.Condition() {
            public boolean ok() { return Emulator.game().message == GameCanvas.MSG_AREA_CLEAR; }
        });
        Emulator.press(FIVE);
        // The charge lesson is held back: hints[3] stays pending and no message shows while the
        // upgrade hint runs.
        assertEquals("the charge lesson waits for the upgrade hint's end", -1, game.message);
        assertTrue(game.hints[3] > 0);
        // Calling hint again for a lesson already shown shows nothing.
        game.hint(5, GameCanvas.MSG_EXP);
        assertEquals("shown once", -1, game.message);
        CampaignTest.standing(game);
        // The right soft key (-7) pressed while standing brings the allocate lesson. The fresh
        // hints array afterwards gives later tests unshown lessons.
        Emulator.press(-7);
        assertEquals(GameCanvas.MSG_ALLOCATE, game.message);
        Emulator.press(FIVE);
        Emulator.press(-7);
        game.hints = new int[12];
    }

    @Test
    public void stageMapPauseMenuAndEnding() {
        GameCanvas game = CampaignTest.play();
        // Key 1 (code 49) opens the stage map, key 2 (code 50) closes it, and the left soft key
        // pauses.
        Emulator.press(49);
        assertEquals(GameCanvas.MAP, game.state);
        Emulator.press(50);
        assertEquals(GameCanvas.PLAY, game.state);
        Emulator.press(LEFT_SOFT);
        assertEquals(GameCanvas.PAUSE, game.state);
        Emulator.press(DOWN);
        Emulator.press(FIVE);
        assertEquals("game settings from the pause menu", GameCanvas.SETTINGS, game.state);
        Emulator.press(-7);
        assertEquals(GameCanvas.PAUSE, game.state);
        Emulator.press(-1);
        Emulator.press(FIVE);
        assertEquals(GameCanvas.PLAY, game.state);
        // stageIndex 7 is taken as the last stage, so finishing it leads to the ending, where key
        // 0 skips the chronicle.
        game.stageIndex = 7;
        game.finishStage();
        assertEquals(GameCanvas.ENDING, game.state);
        while (game.message != -1) {
            Emulator.press(FIVE);
        }
        Emulator.press(48);
        assertEquals("0 skips the chronicle", GameCanvas.MENU, game.state);
    }
}
