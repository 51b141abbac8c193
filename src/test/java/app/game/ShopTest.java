/*
 * Drives the running game through the emulator to check the status screen, where experience buys
 * stat levels, and the purchase menu, where a text message pays for items. Each test starts from
 * CampaignTest.play or MenuTest.open, sets GameCanvas fields directly to build a case, then
 * presses keys and asserts the state, message and stats that follow. Whether a purchase succeeds
 * rests on the static Connection.paid flag. Tests that set it put it back to false in a finally
 * block, because Emulator.start reuses the same MIDlet across tests.
 */
package app.game;

import static org.junit.Assert.*;

import gameutils.Emulator;
import org.junit.Test;
import org.microemu.cldc.sms.Connection;

/** The upgrade and collection screen, the purchase menu and what a purchase unlocks. */
public class ShopTest {
    /**
     * Key codes for Emulator.press: negative values for the arrows and soft keys, and the
     * character codes of the digits 5 and 7.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, LEFT_SOFT = -6, RIGHT_SOFT = -7, FIVE = 53, SEVEN = 55;

    /**
     * Starts play and opens the status screen with the right soft key, failing at once if that key
     * led elsewhere.
     */
    static GameCanvas upgradeScreen() {
        GameCanvas game = CampaignTest.play();
        Emulator.press(RIGHT_SOFT);
        assertEquals(GameCanvas.STATUS, game.state);
        return game;
    }

    /**
     * Blocks until the send has an outcome; the tests read purchaseState 2 as refused and 3 as
     * paid, so anything above 1 means the send returned.
     */
    static void waitPaid(final GameCanvas game) {
        CampaignTest.waitFor(new Emulator.Condition() {
            public boolean ok() { return game.purchaseState > 1; }
        });
    }

    @Test
    public void upgradeSpendsExperienceAndRefusesByTheRules() {
        GameCanvas game = upgradeScreen();
        int[] stats = game.playerStats[0];
        // 150 experience covers one life level at 100 and leaves 50 over.
        stats[1] = 150;
        Emulator.press(FIVE);
        assertEquals("life level 1 costs 100", 2, stats[2]);
        assertEquals(50, stats[1]);
        // The points left after the purchase are also carried in messageValue for the message.
        assertEquals(9, game.points);
        assertEquals(GameCanvas.MSG_POINTS_LEFT, game.message);
        assertEquals(9, game.messageValue);
        assertEquals(1000, game.player.maxLife - 200);
        assertEquals("life rises with its level", game.player.maxLife, game.player.lifeTrail);
        // Two presses later the 50 left sit in stats[17] as progress toward level 3, so a level
        // can be paid in parts.
        Emulator.press(FIVE);
        Emulator.press(FIVE);
        assertEquals("part way to level 3", 50, stats[17]);
        assertEquals(0, stats[1]);
        Emulator.press(FIVE);
        assertEquals(GameCanvas.MSG_NO_EXP, game.message);
        Emulator.press(FIVE);
        // Experience is refilled and points zeroed, so only the points rule can refuse this one.
        stats[1] = 500;
        game.points = 0;
        Emulator.press(FIVE);
        assertEquals(GameCanvas.MSG_NO_POINTS, game.message);
        Emulator.press(FIVE);
        // A life level of 10 is refused as the top, even with experience and a point at hand.
        game.points = 1;
        stats[2] = 10;
        Emulator.press(FIVE);
        assertEquals(GameCanvas.MSG_TOP_STAT, game.message);
        Emulator.press(FIVE);
        // Up selects the weapon row; its cap is not sold for experience, so 5 opens the purchase
        // menu for WEAPON instead.
        Emulator.press(UP);
        Emulator.press(FIVE);
        assertEquals("the weapon cap is not bought", GameCanvas.PURCHASE, game.state);
        assertEquals(GameCanvas.WEAPON, game.purchaseItem);
        Emulator.press(RIGHT_SOFT);
        assertEquals(GameCanvas.STATUS, game.state);
        // Right then down select the crit talisman, and 5 toggles its details on and off.
        Emulator.press(RIGHT);
        Emulator.press(DOWN);
        Emulator.press(FIVE);
        assertTrue("details of the crit talisman", game.details);
        Emulator.press(FIVE);
        assertFalse(game.details);
        Emulator.press(RIGHT_SOFT);
        assertEquals(GameCanvas.PLAY, game.state);
    }

    @Test
    public void purchaseSendsTheTextMessageAndFailsUnpaid() {
        GameCanvas game = CampaignTest.play();
        // A hit status with a running timer shows that 7 opens the purchase menu even mid-hit.
        game.player.status = GameCanvas.HURT;
        game.player.timer = 100;
        Emulator.press(SEVEN);
        assertEquals("taken while the hero is hit", GameCanvas.PURCHASE, game.state);
        Emulator.press(DOWN);
        Emulator.press(FIVE);
        assertEquals(GameCanvas.BUNS, game.purchaseText);
        // Read before the attempt, so the assert after the refusal shows nothing was granted.
        int buns = game.purchases[2];
        // The send throws while Connection.paid is false, but the payload is recorded first, which
        // is why lastText can be checked.
        Emulator.press(LEFT_SOFT);
        waitPaid(game);
        assertEquals("failed", 2, game.purchaseState);
        assertEquals("BUY1", Connection.lastText);
        assertEquals(buns, game.purchases[2]);
        Emulator.press(RIGHT_SOFT);
        assertEquals(GameCanvas.PLAY, game.state);
    }

    @Test
    public void paidPurchasesLiftTheirLocksAndReviveInPlace() {
        Connection.paid = true;
        try {
            GameCanvas game = MenuTest.open(0);
            Emulator.press(RIGHT);
            // MenuTest.open(0) and one press right land on the heroine.
            assertEquals(GameCanvas.HEROINE, game.purchaseItem);
            Emulator.press(LEFT_SOFT);
            waitPaid(game);
            assertEquals(3, game.purchaseState);
            assertEquals(1, game.purchases[5]);
            // Buying the heroine also sets her stats[12] to 5.
            assertEquals("her books come with her", 5, game.playerStats[1][12]);
            Emulator.press(RIGHT_SOFT);
            assertEquals(GameCanvas.CAMPAIGN, game.state);
            Emulator.press(RIGHT);
            assertEquals(1, game.hero);
            Emulator.press(FIVE);
            Emulator.waitState(game, GameCanvas.PLAY);
            // Zero life plus DEAD status brings the defeat screen without a fight.
            game.player.life = 0;
            game.player.status = GameCanvas.DEAD;
            Emulator.waitState(game, GameCanvas.DEFEAT);
            CampaignTest.waitFor(new Emulator.Condition() {
                public boolean ok() { return Emulator.game().counters[0] > 30; }
            });
            Emulator.press(FIVE);
            assertEquals(GameCanvas.REVIVE, game.purchaseItem);
            Emulator.press(LEFT_SOFT);
            waitPaid(game);
            Emulator.press(RIGHT_SOFT);
            // A paid revive restores full life and full rage in the same stage, and purchases[1]
            // drops to 0.
            assertEquals("revived in place", GameCanvas.PLAY, game.state);
            assertEquals(game.player.maxLife, game.player.life);
            assertEquals(game.rageMax, game.rage);
            assertEquals("the revive is used", 0, game.purchases[1]);
        } finally {
            Connection.paid = false;
        }
    }

    @Test
    public void twentyBooksAndTheHerosStageGiveTheTopWeapon() {
        Connection.paid = true;
        try {
            final GameCanvas game = MenuTest.open(0);
            int[] stats = game.playerStats[0];
            // With stats[11] at 4, four presses down reach the STAGES item. After payment, 5
            // starts stage index 4.
            stats[11] = 4;
            for (int i = 0; i < 4; i++) {
                Emulator.press(DOWN);
            }
            Emulator.press(FIVE);
            assertEquals(GameCanvas.STAGES, game.purchaseItem);
            Emulator.press(LEFT_SOFT);
            waitPaid(game);
            Emulator.press(RIGHT_SOFT);
            Emulator.press(FIVE);
            Emulator.waitState(game, GameCanvas.PLAY);
            assertEquals(4, game.stageIndex);
            // Answers every pending message; -1 means none is showing.
            while (game.message != -1) {
                Emulator.press(FIVE);
            }
            // One book short of 20. The player is moved onto the spot where item 3 is dropped, and
            // the wait lets a frame pick it up.
            stats[12] = 19;
            Actor spot = new Actor();
            spot.posX = game.player.posX + 60;
            spot.posY = game.player.posY;
            game.drop(spot, 3, 0);
            game.player.posX += 60;
            CampaignTest.waitFor(new Emulator.Condition() {
                public boolean ok() { return Emulator.game().message != -1; }
            });
            assertEquals(GameCanvas.MSG_HERO_BOOK, game.message);
            assertEquals(20, game.messageValue);
            Emulator.press(FIVE);
            // The second message carries 4, the stage index entered above.
            assertEquals("all there: win 长坂救主", GameCanvas.MSG_BOOKS_DONE, game.message);
            assertEquals(4, game.messageValue);
            Emulator.press(FIVE);
            // Using item 3 with the count at 20 leaves it at 20 and reports MSG_BOOKS_FULL.
            game.use(3, 0);
            assertEquals("full", GameCanvas.MSG_BOOKS_FULL, game.message);
            assertEquals(20, stats[12]);
            Emulator.press(FIVE);
            // Area 3 with talk reset and the last enemy at 1 life; presses of 5 carry play through
            // to RESULT.
            game.enterArea(3);
            game.talkCount = 0;
            CampaignTest.faceOne(game, game.enemies.length - 1).life = 1;
            Emulator.press(FIVE);
            while (game.state == GameCanvas.PLAY) {
                Emulator.press(FIVE);
            }
            assertEquals(GameCanvas.RESULT, game.state);
            assertEquals(GameCanvas.MSG_TOP_WEAPON, game.message);
            assertEquals(5, stats[5]);
            // Attack is 1000 plus 10 per stats[3], 5 per stats[9] and 10 per stats[13]. With those
            // at 2, 4 and 1 it is 1000+20+20+10 = 1050.
            assertEquals("its bonus", 1000 + 10 * stats[3] + 5 * stats[9] + 10 * stats[13], game.player.attack);
            game.message = -1;
            // Once the top weapon is held, using item 3 again gives MSG_WEAPON_HELD.
            game.use(3, 0);
            assertEquals(GameCanvas.MSG_WEAPON_HELD, game.message);
            game.message = -1;
        } finally {
            Connection.paid = false;
            // newGame resets the shared game for later tests, but the hints array is carried
            // across the reset.
            int[] lessons = Emulator.game().hints;
            Emulator.game().newGame();
            Emulator.game().hints = lessons;
        }
    }
}
