/*
 * Drives the death match mode through the emulated game. A first-stage result unlocks it and the
 * unlock is saved, a run goes from hero choice through the status screen and waves to the result,
 * and repeated results build the ranking and its title bonus. Tests set GameCanvas fields directly
 * to skip long fights, then press keys and wait on states or conditions.
 */
package app.game;

import static org.junit.Assert.*;

import gameutils.Emulator;
import org.junit.Test;

/** The death match: unlock, hero choice, waves, score, title and ranking. */
public class ArenaTest {
    /**
     * Key codes as the canvas receives them: negative values for the arrow and soft keys, and 53,
     * the character code of '5', for select.
     */
    static final int RIGHT = -4, RIGHT_SOFT = -7, FIVE = 53;

    @Test
    public void firstStageResultOpensTheDeathMatch() {
        GameCanvas game = Emulator.toMenu();
        game.newGame();
        game.stageIndex = 0;
        game.finishStage();
        assertEquals(1, game.playerStats[0][6]);
        assertEquals("stage opened first", GameCanvas.MSG_STAGE_OPEN, game.message);
        assertEquals(GameCanvas.MSG_ARENA_OPEN, game.queue[0]);
        // Clearing the flag and reloading shows that finishStage wrote the unlock to storage, not
        // only to memory.
        game.playerStats[0][6] = 0;
        game.load();
        assertEquals("saved", 1, game.playerStats[0][6]);
    }

    @Test
    public void deathMatchRunsWavesToItsResultAndRanking() {
        GameCanvas game = Emulator.toMenu();
        game.playerStats[0][6] = 1;
        game = MenuTest.open(1);
        assertEquals(GameCanvas.PARTY, game.state);
        Emulator.press(RIGHT);
        assertEquals("Sun Shangxiang is for sale", GameCanvas.PURCHASE, game.state);
        // The right soft key backs out of the purchase screen, and select then starts the match
        // with the default hero.
        Emulator.press(RIGHT_SOFT);
        Emulator.press(FIVE);
        Emulator.waitState(game, GameCanvas.ARENA);
        assertTrue(game.inArena);
        Emulator.press(RIGHT_SOFT);
        assertEquals("the hero's screen opens", GameCanvas.STATUS, game.state);
        int points = game.points, life = game.playerStats[0][2];
        Emulator.press(FIVE);
        assertEquals("nothing is spent", points, game.points);
        assertEquals(life, game.playerStats[0][2]);
        Emulator.press(RIGHT_SOFT);
        assertEquals(GameCanvas.ARENA, game.state);
        // The first wave holds three enemies, and zeroing all their lives lets the game move on to
        // wave 2, which has one more.
        assertEquals(1, game.wave);
        assertEquals(3, game.enemies.length);
        for (int i = 0; i < game.enemies.length; i++) {
            game.enemies[i].life = 0;
        }
        CampaignTest.waitFor(new Emulator.Condition() {
            public boolean ok() { return Emulator.game().wave == 2; }
        });
        assertEquals("a soldier more", 4, game.enemies.length);
        // One enemy is left with 1 life in front of the player, so a single strike kills it and
        // adds 10 to the score.
        Actor e = CampaignTest.faceOne(game, 0);
        e.life = 1;
        Emulator.press(FIVE);
        CampaignTest.standing(game);
        assertEquals(10, game.score);
        // A score of 650 with the player dead ends the match. 650 lies in the band from 600,
        // giving title 3, which the ranking stores as the pair highScores[6] and [7].
        game.score = 650;
        game.player.life = 0;
        game.player.status = GameCanvas.DEAD;
        Emulator.waitState(game, GameCanvas.ARENA_RESULT);
        assertEquals("title 3 from 600 points", 3, game.rank);
        assertEquals(GameCanvas.MSG_TITLE + 3, game.message);
        assertEquals(3, game.highScores[6]);
        assertEquals(650, game.highScores[7]);
        Emulator.press(FIVE);
        // The result tally is finished once entry 3 is negative and entry 4 has run down to zero.
        // After that, select returns to the menu.
        CampaignTest.waitFor(new Emulator.Condition() {
            public boolean ok() { return Emulator.game().resultCounts[3] < 0 && Emulator.game().resultCounts[4] == 0; }
        });
        Emulator.press(FIVE);
        assertEquals(GameCanvas.MENU, game.state);
    }

    @Test
    public void rankingKeepsTheBestThreeScoresAndTheBestTitleGivesItsBonus() {
        GameCanvas game = Emulator.toMenu();
        game.newGame();
        // Four scores go through arenaResult. The best three are kept sorted with their titles
        // (1600 gives 5, 700 gives 3, 120 gives 1), and 50 drops out.
        int[] scores = {120, 1600, 50, 700};
        for (int i = 0; i < scores.length; i++) {
            game.score = scores[i];
            game.arenaResult();
        }
        assertArrayEquals(new int[]{5, 1600, 3, 700, 1, 120}, new int[]{game.highScores[6], game.highScores[7],
                game.highScores[8], game.highScores[9], game.highScores[10], game.highScores[11]});
        game.applyStats();
        // Title 5, the best in the ranking, adds 500 life and 40 attack on top of the other
        // contributions.
        assertEquals("title 5: life +500", 800 + 200 + 500, game.player.maxLife);
        assertEquals("and attack +40", 10 + 80 + 40, game.player.attack);
        // Puts back a fresh game on the menu with no pending or queued message, so the next test
        // does not start from this ranking.
        game.newGame();
        game.message = -1;
        game.queued = 0;
        game.setState(GameCanvas.MENU);
    }
}
