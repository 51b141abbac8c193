/*
 * Plays the campaign through the emulated game by pressing keys and waiting on states, and
 * shortens long fights by setting fields directly. Helpers start the first stage past its lessons,
 * stage a one-on-one fight and wait for the player to stand. The tests cover stage and hero
 * selection, moving and items, defeat, area exits, the stage result with its save, and how result
 * figures map to rank and ranking.
 */
package app.game;

import static org.junit.Assert.*;

import gameutils.Emulator;
import org.junit.Test;

/** The campaign: stage select, play, areas, defeat and the result, with the keys. */
public class CampaignTest {
    /**
     * Key codes as the canvas receives them: negative for the arrows and soft keys, and the
     * character code of '5' for select.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, RIGHT_SOFT = -7, FIVE = 53;

    /** Starts the first stage with its lessons already learned. */
    static GameCanvas play() {
        GameCanvas game = MenuTest.open(0);
        // Setting every hint entry to -1 keeps the first stage's lessons from showing.
        for (int i = 0; i < game.hints.length; i++) {
            game.hints[i] = -1;
        }
        Emulator.waitState(game, GameCanvas.CAMPAIGN);
        Emulator.press(FIVE);
        Emulator.waitState(game, GameCanvas.PLAY);
        // Any message still up when play starts is dismissed with select until none is left; -1
        // means no message.
        while (game.message != -1) {
            Emulator.press(FIVE);
        }
        return game;
    }

    /** Puts the area's enemies, but one, out of the fight and the one left in front of the player. */
    static Actor faceOne(GameCanvas game, int index) {
        // Every other enemy gets zero life and is made inactive. The chosen one keeps its life and
        // is placed 20 units to the player's right on the same row, with the player turned towards
        // it, so the next strike can reach it.
        for (int i = 0; i < game.enemies.length; i++) {
            game.enemies[i].life = i == index ? game.enemies[i].life : 0;
            game.enemies[i].active = i == index;
        }
        Actor e = game.enemies[index];
        e.posX = game.player.posX + 20;
        e.posY = game.player.posY;
        game.player.facingRight = true;
        return e;
    }

    /**
     * Waits until the player's status is STAND again; tests use it after a strike before reading
     * its effects.
     */
    static void standing(final GameCanvas game) {
        waitFor(new Emulator.Condition() {
            public boolean ok() { return game.player.status == GameCanvas.STAND; }
        });
    }

    /**
     * Fails the test unless the condition holds within the 10000 limit passed to Emulator.waitFor.
     */
    static void waitFor(Emulator.Condition c) {
        assertTrue(Emulator.waitFor(c, 10000));
    }

    @Test
    public void stageSelectRefusesLockedStagesAndHeroAndStartsTheFirst() {
        GameCanvas game = MenuTest.open(0);
        assertEquals(GameCanvas.CAMPAIGN, game.state);
        // The hero cursor does not move onto an unbought hero. The hero stays 0 and the purchase
        // screen opens instead, which the right soft key leaves.
        Emulator.press(RIGHT);
        assertEquals("Sun Shangxiang is not bought", 0, game.hero);
        assertEquals("she is offered for sale", GameCanvas.PURCHASE, game.state);
        Emulator.press(RIGHT_SOFT);
        Emulator.press(DOWN);
        assertEquals(1, game.stageIndex);
        Emulator.press(FIVE);
        assertEquals("stage 2 is not open", GameCanvas.MSG_STAGE_LOCKED, game.message);
        // Select dismisses the locked message. With playerStats[0][11] set to 1 the stage counts
        // as open, yet select asks for the stages purchase; the flag is cleared again afterwards.
        Emulator.press(FIVE);
        game.playerStats[0][11] = 1;
        Emulator.press(FIVE);
        assertEquals("open stages past the first need the purchase", GameCanvas.STAGES, game.purchaseItem);
        Emulator.press(RIGHT_SOFT);
        game.playerStats[0][11] = 0;
        // Two presses up from stage 1 show that the list stops at 0 rather than wrapping.
        Emulator.press(UP);
        Emulator.press(UP);
        assertEquals("the wheel stops at the first stage", 0, game.stageIndex);
        Emulator.press(FIVE);
        Emulator.waitState(game, GameCanvas.PLAY);
        assertEquals(0, game.currentArea);
        assertEquals(game.player.maxLife, game.player.life);
    }

    @Test
    public void playerMovesStrikesAndEatsABun() {
        GameCanvas game = play();
        int x = game.player.posX;
        Emulator.press(RIGHT);
        assertEquals(x + 4, game.player.posX);
        Actor e = faceOne(game, 0);
        int life = e.life = 500;
        Emulator.press(FIVE);
        standing(game);
        assertTrue("the strike hit", e.life < life);
        assertEquals(0, game.targetEnemy);
        // With one bun in purchases[2] and life 100, key 0 (code 48) eats it. Life rises by 200 to
        // 300, the bun count drops to 0 and a popup shows.
        game.purchases[2] = 1;
        game.player.life = 100;
        Emulator.press(48);
        assertEquals(300, game.player.life);
        assertEquals(0, game.purchases[2]);
        assertTrue(game.popupShown);
    }

    @Test
    public void enemiesStrikeInRangeAndLifeZeroOpensTheDefeatDialog() {
        final GameCanvas game = play();
        Actor e = faceOne(game, 0);
        // A zero cooldown lets the enemy strike at once. With 1 life the player falls to the first
        // hit, which opens the defeat dialog.
        e.cooldown = 0;
        game.player.life = 1;
        waitFor(new Emulator.Condition() {
            public boolean ok() { return game.state == GameCanvas.DEFEAT; }
        });
        waitFor(new Emulator.Condition() {
            public boolean ok() { return game.counters[0] > 30; }
        });
        // Once the dialog's counter passes 30, right moves to no and select ends the stage, back
        // on stage select.
        Emulator.press(RIGHT);
        Emulator.press(FIVE);
        assertEquals("no ends the stage", GameCanvas.CAMPAIGN, game.state);
    }

    @Test
    public void clearedAreaOpensItsExitAndWalkingOutWipesToTheNext() {
        final GameCanvas game = play();
        Actor e = faceOne(game, 0);
        e.life = 1;
        Emulator.press(FIVE);
        waitFor(new Emulator.Condition() {
            public boolean ok() { return game.exitsOpen; }
        });
        assertEquals(GameCanvas.MSG_AREA_CLEAR, game.message);
        Emulator.press(FIVE);
        standing(game);
        // Places the player 6 units short of the x taken from LevelData2.rooms[0][0][2], so one
        // step right leaves through the opened exit. The wipe returning to 0 marks the end of the
        // transition into area 1, which is then visited with its exits closed.
        game.player.posX = LevelData2.rooms[0][0][2] - 6;
        Emulator.press(RIGHT);
        waitFor(new Emulator.Condition() {
            public boolean ok() { return game.currentArea == 1 && game.wipe == 0; }
        });
        assertFalse(game.exitsOpen);
        assertTrue(game.visited[1]);
    }

    @Test
    public void lastGeneralsFallEndsInTheResultAndOpensTheNextStage() {
        final GameCanvas game = play();
        // Readies the last fight of area 4. The second-to-last enemy has 1 life and one general is
        // left to beat, so a single strike starts the closing talk, which select runs through
        // until play leaves PLAY.
        game.enterArea(4);
        game.talkCount = 0;
        faceOne(game, game.enemies.length - 2).life = 1;
        game.generalsBeaten = game.generals - 1;
        Emulator.press(FIVE);
        waitFor(new Emulator.Condition() {
            public boolean ok() { return game.talking; }
        });
        while (game.state == GameCanvas.PLAY) {
            Emulator.press(FIVE);
        }
        assertEquals(GameCanvas.RESULT, game.state);
        assertEquals(100, game.resultCounts[1]);
        // The tally is finished once entry 8 is negative and entry 9 is zero; only then is select
        // pressed.
        waitFor(new Emulator.Condition() {
            public boolean ok() { return game.resultCounts[8] < 0 && game.resultCounts[9] == 0; }
        });
        assertEquals("recorded in the ranking", 0, game.highScores[0]);
        Emulator.press(FIVE);
        assertEquals(GameCanvas.CAMPAIGN, game.state);
        assertEquals(1, game.playerStats[0][11]);
        assertEquals(GameCanvas.MSG_STAGE_OPEN, game.message);
        // Clearing the unlock flag and reloading shows that it was saved.
        game.playerStats[0][11] = 0;
        game.load();
        assertEquals("saved", 1, game.playerStats[0][11]);
        Emulator.press(FIVE);
    }

    @Test
    public void rankFollowsTheResultAndTheRankingKeepsTheBestThree() {
        GameCanvas game = Emulator.toMenu();
        // {generals, beaten, soldiers, beaten, life left in percent}
        int[][] results = {{2, 1, 10, 5, 50}, {1, 1, 4, 1, 100}, {1, 1, 10, 10, 100}, {2, 0, 10, 0, 0}};
        // Expected rank for each row: everything beaten at full life gives 9, nothing beaten at
        // zero life gives 0, and the mixed rows fall between.
        int[] ranks = {5, 7, 9, 0};
        game.newGame();
        for (int i = 0; i < results.length; i++) {
            game.stageIndex = i;
            game.generals = results[i][0];
            game.generalsBeaten = results[i][1];
            game.soldiers = results[i][2];
            game.soldiersBeaten = results[i][3];
            // Life is set as a percentage of maxLife, so 50 leaves half.
            game.player.life = results[i][4] * game.player.maxLife / 100;
            game.startResult();
            assertEquals("rank of result " + i, ranks[i], game.rank);
            game.recordResult(0);
        }
        // The ranking holds three pairs in highScores[0..5]. Their first values match the stage
        // indices set here (2, 1, 0) and their second the scores 100, 75 and 50, while the rank 0
        // result drops out.
        assertArrayEquals(new int[]{2, 100, 1, 75, 0, 50}, new int[]{game.highScores[0], game.highScores[1],
                game.highScores[2], game.highScores[3], game.highScores[4], game.highScores[5]});
        // Resets to a fresh game on the menu for the tests that follow.
        game.newGame();
        game.setState(GameCanvas.MENU);
    }
}
