package app.game;

import gameutils.GameMIDlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.io.Connector;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.rms.RecordStore;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * The game: its state machine (state), input, rules and data. It draws through its
 * Renderer, which owns the screen, and which calls updateFrame about every 60 ms.
 */
public class GameCanvas {
    /** The values of state (0, 1, 4, 7, 8 and 9 are fixed by the screen). */
    public static final int LOADING = 0, SOUND = 1, TITLE = 2, MENU = 3, ARENA_PREP = 4, SETTINGS = 5, HELP = 6, PAUSE = 7,
            PLAY = 8, ARENA = 9, ABOUT = 10, RANKING = 11, EXIT = 12, CLEAR = 13, CAMPAIGN = 14, STAGE_LOAD = 15,
            DEFEAT = 16, RESULT = 17, ENDING = 18, STATUS = 19, PURCHASE = 20, PARTY = 21, MAP = 22, PIRATE = 23,
            ARENA_RESULT = 24;
    /** Frames the ending's chronicle takes to scroll past. */
    static final int ENDING_LENGTH = 1500;
    /** Actions of an actor (its status), also the action row of the frame tables. */
    static final int STAND = 0, WALK = 1, ATTACK = 2, CHARGE = 3, SPECIAL = 8, DEAD = 9, HURT = 16;
    /** Death match: the arena's room, the scores that earn titles 1..5. */
    static final short[] ARENA_ROOM = {0, 0, 264, 264};
    static final int[] TITLE_SCORES = {100, 300, 600, 1000, 1500};
    static final int GENERAL = 5;
    /**
     * The screen's characterNames portrait by name index from 13: sword soldiers, archers, officers,
     * then the generals, 杂将's where a general has none of its own.
     */
    static final byte[] PORTRAITS = {8, 9, 7, 7, 7, 6, 7, 2, 3, 7, 4, 7, 7, 5};
    /** States the main menu entries open: campaign, death match, ranking, settings, help, about, exit, new start. */
    static final int[] MENU_STATES = {CAMPAIGN, PARTY, RANKING, SETTINGS, HELP, ABOUT, EXIT, CLEAR};
    /**
     * Rows of the screen's scriptCodes: area cleared, stage opened, death match opened, game saved,
     * a title's bonus (41 + title), stage not open, mode not unlocked.
     */
    static final int MSG_AREA_CLEAR = 16, MSG_STAGE_OPEN = 20, MSG_ARENA_OPEN = 21, MSG_SAVED = 22, MSG_TITLE = 41,
            MSG_STAGE_LOCKED = 52, MSG_LOCKED_MODE = 53;
    /**
     * Rows of scriptCodes for the pickups: the heroes' books, attack, crit and life books (a
     * better one, then one no better), talismans.
     */
    static final int MSG_HERO_BOOK = 2, MSG_BOOK = 31, MSG_TALISMAN = 39;
    /**
     * Rows of the top weapon: the books are all there (with the stage to win), they are full (per
     * hero), the weapon is already held, and it is given.
     */
    static final int MSG_BOOKS_DONE = 41, MSG_BOOKS_FULL = 5, MSG_WEAPON_HELD = 7, MSG_TOP_WEAPON = 30;
    /** Rows of the first stage's lessons: move, attack, exp, upgrade, allocate, rage, charge, charged, map, general, buy. */
    static final int MSG_MOVE = 14, MSG_ATTACK = 15, MSG_EXP = 38, MSG_UPGRADE = 17, MSG_ALLOCATE = 18, MSG_RAGE = 19,
            MSG_CHARGE = 37, MSG_CHARGED = 47, MSG_MAP = 48, MSG_GENERAL = 49, MSG_BUY = 56;
    /** Rows of scriptCodes for the upgrade screen: not enough experience, top level, stat upgraded, no points. */
    static final int MSG_NO_EXP = 11, MSG_TOP_LEVEL = 12, MSG_TOP_STAT = 27, MSG_POINTS_LEFT = 57, MSG_NO_POINTS = 58;
    /** Detail rows of the collection: talismans, the hero's book (per hero), attack, crit and life books. */
    static final int[] ITEM_DETAILS = {0, 1, 50, 9, 10, 8};
    /** Weapon bonuses per hero and level, as the upgrade screen shows them: {attack, crit, life} a level. */
    static final int[][] WEAPON_BONUS = {{80, 0, 0, 180, 0, 100, 300, 1, 400, 600, 3, 700, 1000, 10, 1000},
            {80, 0, 0, 200, 1, 0, 350, 3, 100, 700, 6, 400, 1200, 15, 700}};
    /** Purchases: revive, 20 buns, 5 upgrade points, all stages, Sun Shangxiang, weapon cap. */
    static final int REVIVE = 0, BUNS = 1, POINTS = 2, STAGES = 3, HEROINE = 4, WEAPON = 5;
    /** Where the payment text message goes. */
    static final String SMS = "sms://10661234";
    static final String SAVE = "save";
    /** Image sets GameCanvas loads itself, in the order the loading screen shows. */
    static final int[] SETS = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 18};
    /** Frame counts of image sets 0..6, the sets cut by partRects. */
    static final int[] PART_FRAMES = {88, 60, 29, 53, 41, 66, 30};

    Renderer renderer;
    public int screenWidth = 240, screenHeight = 320, centerX, centerY;
    public Random random = new Random();
    /** The two frame counters the screen reads; both advance once a frame. */
    int[] counters = new int[2];
    /** Key action pressed since the last frame, or -1, and the keys held down. */
    int pressed = -1;
    boolean[] held = new boolean[17];
    /** Steps of the start-up loading: -1 while the logo shows, then the index into SETS. */
    int loadStep = -1;
    /** Selected entry of the main menu. */
    int menuIndex;
    /** Yes (0) or no (1) on the confirmation screens; the pause menu's cursor 11..14. */
    int choice, pauseIndex = 11;
    /** State the settings and help pages return to. */
    int backState = MENU;
    /** scriptCodes row of the message shown over the screen, or -1, and its value; those waiting. */
    int message = -1, messageValue;
    int[] queue = new int[16];
    int queued;
    /** Dialogues waiting to be shown. */
    int[] talks = new int[4];
    int talkCount;
    /** The area the screen wipe leads into, or -1. */
    int pendingArea = -1;
    /** The stage's counts: experience gained, soldiers and generals in all and beaten. */
    int stageExp, soldiers, soldiersBeaten, generals, generalsBeaten;
    /** Rank 0..9 of the stage result, 0..5 of a death match. */
    int rank;
    /** The room the fight is in. */
    short[] room;
    /** Death match: its wave and score. */
    int wave, score;
    /** Upgrade points: each level bought on the upgrade screen takes one. */
    int points = 10;
    /** Upgrade screen: its tab (0 upgrade, 1 collection), row, and whether an item's details show. */
    int statusMode, statusRow;
    boolean details;
    /** Purchase menu: item, the item whose description shows or -1, and the state it returns to. */
    int purchaseItem, purchaseText = -1, purchaseBack;

    public int state, pausedState;
    public int slowMotion, currentArea, wheelStep, wheelDirection, slideDirection, slideStep;
    /** Per hero: 1 experience, 2..5 levels, 6 death match open, 9..15 items, 11 stage, 17..20 progress. */
    public int[][] playerStats = new int[2][21];
    public int settingsRow, volume, helpPage, rankingTab;
    public int[] highScores = new int[12];
    public Actor player = new Actor();
    public Actor[] enemies;
    public int[] resultCounts = new int[10];
    public int endCode, tipIndex, stageIndex, hero;
    public boolean inArena;
    /** Parts of image sets 0..6: {sheet, x, y, w, h, frame}. */
    public short[][][] partRects = new short[PART_FRAMES.length][][];
    public short[][][][] partLayers = new short[12][][][];
    public int[] arenaTileSteps = new int[3], stageTileSteps = new int[8];
    public int[][] hudIcons = {new int[0], new int[0]};
    public int currentScene, moveUp = -1, errorCode, hitTimer, cameraX, cameraY, bottomBar, topBar;
    public boolean exitsOpen, popupShown, playerHurt, talking, tutorial, wipeOut;
    public int popupX, popupY, popupRise, popupKind;
    /** 0,1 revives (hundreds, units), 2 buns, 4..6 bought stages, Sun Shangxiang, weapon cap. */
    public int[] purchases = new int[7];
    public int talkFrame, talkPhase, talk, nextTalk, idleLimit, talkLine;
    public int exp, rage, rageMax = 1000, rageFullFrames, targetEnemy = -1;
    public int[] hints = new int[12];
    /** Statuses that show the hurt portrait. */
    public int[] hurtStatuses = {HURT, DEAD};
    public int[][] layerHeaders = new int[0][];
    public short[][][] tileMap;
    public byte[][][] tileTypes;
    public int tileStepIndex, arenaTileIndex;
    public int[][] props;
    public int mapX, mapY;
    public short[][][][] exits = new short[8][][][];
    public boolean[] visited = new boolean[0];
    public int wipeStep, wipe, frameTimer, messageFrames, purchaseState;
    /** The background music. */
    public Player music;

    public GameCanvas(Renderer renderer, GameMIDlet midlet) {
        this.renderer = renderer;
        centerX = screenWidth / 2;
        centerY = screenHeight / 2;
        for (int set = 0; set < partRects.length; set++) {
            partRects[set] = new short[PART_FRAMES[set]][];
            for (int j = 0; j < PART_FRAMES[set]; j++) {
                partRects[set][j] = new short[]{(short) set, (short) (j % 10 * 24), (short) (j / 10 * 40), 24, 40, (short) j};
            }
        }
        // Each layer of an actor kind's frame table is one 24x40 part standing on the actor's point.
        for (int kind = 0; kind < partLayers.length; kind++) {
            partLayers[kind] = new short[LevelData.LAYERS][][];
            for (int layer = 0; layer < LevelData.LAYERS; layer++) {
                partLayers[kind][layer] = new short[][]{{(short) layer, 0, -12, -40}};
            }
        }
        renderer.setCounters(counters);
        newGame();
        load();
        if (isChecksum3Bad() || isChecksum5Bad()) {
            state = PIRATE;
        }
    }

    public static InputStream openResource(Class c, String path) {
        return c.getResourceAsStream(path);
    }

    public static long getTimeMillis() {
        return System.currentTimeMillis();
    }

    /** Checksums of two shipped resources; a changed file marks a tampered build. */
    static final int SUM3 = 887201814, SUM5 = 927456692;
    static int sum3 = -1, sum5 = -1;

    public static boolean isChecksum3Bad() {
        if (sum3 == -1) {
            sum3 = checksum("/data/3.png");
        }
        return sum3 != SUM3;
    }

    public static boolean isChecksum5Bad() {
        if (sum5 == -1) {
            sum5 = checksum("/data/5.png");
        }
        return sum5 != SUM5;
    }

    static int checksum(String path) {
        int sum = 0;
        try {
            InputStream in = openResource(GameCanvas.class, path);
            for (int b = in.read(); b >= 0; b = in.read()) {
                sum = sum * 31 + b;
            }
            in.close();
        } catch (Exception e) {
            return -2;
        }
        return sum & 0x7fffffff;
    }

    public void setHeldKey(int action) {
        pressed = action;
        if (action >= 0) {
            held[action] = true;
        }
    }

    public void releaseKey(int action) {
        if (action >= 0) {
            held[action] = false;
        }
    }

    void setState(int next) {
        state = next;
        counters[0] = 0;
    }

    /** The starting values of everything the save holds. */
    void newGame() {
        playerStats = new int[2][21];
        for (int hero = 0; hero < 2; hero++) {
            for (int level = 2; level <= 5; level++) {
                playerStats[hero][level] = 1;
            }
        }
        highScores = new int[]{8, 0, 9, 0, 10, 0, 0, 0, 0, 0, 0, 0};
        purchases = new int[7];
        points = 10;
        hints = new int[12];
        for (int i = 0; i < hints.length; i++) {
            hints[i] = 1;
        }
    }

    void load() {
        try {
            RecordStore rs = RecordStore.openRecordStore(SAVE, false);
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
            rs.closeRecordStore();
            for (int i = 0; i < 2; i++) {
                readInts(in, playerStats[i]);
            }
            readInts(in, highScores);
            readInts(in, purchases);
            volume = in.readInt();
            points = in.readInt();
            readInts(in, hints);
        } catch (Exception e) {
            // no saved game yet
        }
    }

    static void readInts(DataInputStream in, int[] a) throws Exception {
        for (int i = 0; i < a.length; i++) {
            a[i] = in.readInt();
        }
    }

    static void writeInts(DataOutputStream out, int[] a) throws Exception {
        for (int i = 0; i < a.length; i++) {
            out.writeInt(a[i]);
        }
    }

    void save() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            for (int i = 0; i < 2; i++) {
                writeInts(out, playerStats[i]);
            }
            writeInts(out, highScores);
            writeInts(out, purchases);
            out.writeInt(volume);
            out.writeInt(points);
            writeInts(out, hints);
            byte[] data = bytes.toByteArray();
            RecordStore rs = RecordStore.openRecordStore(SAVE, true);
            if (rs.getNumRecords() == 0) {
                rs.addRecord(data, 0, data.length);
            } else {
                rs.setRecord(1, data, 0, data.length);
            }
            rs.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void clearSave() {
        try {
            RecordStore.deleteRecordStore(SAVE);
        } catch (Exception e) {
            // nothing saved
        }
        newGame();
    }

    /** Creates the music once; it plays while the volume is not off. */
    void playMusic() {
        try {
            if (music == null) {
                music = Manager.createPlayer(openResource(GameCanvas.class, "/data/music.mid"), "audio/midi");
                music.setLoopCount(-1);
                music.realize();
            }
            if (volume == 0) {
                music.stop();
                return;
            }
            VolumeControl control = (VolumeControl) music.getControl("VolumeControl");
            if (control != null) {
                control.setLevel(volume * 50);
            }
            music.start();
        } catch (Exception e) {
            // no sound on this device: the game goes on silent
        }
    }

    void showMessage(int row, int value) {
        if (message == -1) {
            message = row;
            messageValue = value;
            messageFrames = 0;
        } else if (queued < queue.length) {
            queue[queued++] = row;
            queue[queued++] = value;
        }
    }

    /** A lesson of the first stage, shown once: marks its step done and shows its message. */
    boolean hint(int step, int row) {
        if (tutorial && hints[step] > 0) {
            hints[step] = -1;
            showMessage(row, 0);
            return true;
        }
        return false;
    }

    void pause() {
        pausedState = state;
        state = PAUSE;
        pauseIndex = 11;
        tipIndex = Math.abs(random.nextInt()) % 12;
        pauseMusic();
    }

    public void updateFrame() {
        counters[0]++;
        counters[1]++;
        int key = pressed;
        pressed = -1;
        if ((isChecksum3Bad() || isChecksum5Bad()) && state != PIRATE) {
            setState(PIRATE);
        }
        if (message != -1) {
            messageFrames++;
            if (key == 4) {
                message = -1;
                if (queued > 0) {
                    queued -= 2;
                    showMessage(queue[0], queue[1]);
                    System.arraycopy(queue, 2, queue, 0, queued);
                }
            }
            return;
        }
        if (slideDirection != 0 && ++slideStep > 7) {
            slideDirection = 0;
            slideStep = 0;
        }
        if (wheelDirection != 0 && --wheelStep < 0) {
            wheelDirection = 0;
        }
        // The wheels turn one slot a press: down brings the next entry up into the selector.
        int turn = wheelDirection == 0 && (key == 0 || key == 1) ? (key == 1 ? 1 : -1) : 0;
        switch (state) {
            case LOADING:
                if (loadStep < 0) {
                    if (counters[0] >= 80) {
                        loadStep = 0;
                        counters[0] = 1;
                    }
                } else if (loadStep < SETS.length) {
                    renderer.loadImageSet(SETS[loadStep++]);
                } else {
                    setState(SOUND);
                }
                break;
            case SOUND:
                if (key == 5 || key == 6) {
                    volume = key == 6 ? 0 : volume > 0 ? volume : 2;
                    playMusic();
                    setState(TITLE);
                }
                break;
            case TITLE:
                if (key == 4) {
                    setState(MENU);
                }
                break;
            case MENU:
                if (turn != 0) {
                    slide(turn);
                    menuIndex = (menuIndex + turn + 8) % 8;
                } else if (wheelDirection == 0 && (key == 4 || key == 5)) {
                    if (menuIndex == 1 && playerStats[0][6] == 0) {
                        showMessage(MSG_LOCKED_MODE, 0);
                    } else {
                        backState = MENU;
                        choice = 1;
                        setState(MENU_STATES[menuIndex]);
                    }
                }
                break;
            case SETTINGS:
                if ((key == 2 && volume > 0) || (key == 3 && volume < 2)) {
                    volume += key == 2 ? -1 : 1;
                    playMusic();
                } else if (key == 6) {
                    save();
                    state = backState;
                }
                break;
            case HELP:
                if (key == 2 || key == 3) {
                    helpPage = (helpPage + (key == 2 ? LevelData2.helpPages.length - 1 : 1)) % LevelData2.helpPages.length;
                } else if (key == 6) {
                    state = backState;
                }
                break;
            case ABOUT:
                if (key == 6) {
                    setState(MENU);
                }
                break;
            case RANKING:
                if ((key == 2 || key == 3) && slideDirection == 0) {
                    slideDirection = key == 2 ? -1 : 1;
                    rankingTab = 1 - rankingTab;
                } else if (key == 6) {
                    setState(MENU);
                }
                break;
            case EXIT:
            case CLEAR:
                if (key >= 0 && key <= 3) {
                    choice = 1 - choice;
                } else if (key == 6 || ((key == 4 || key == 5) && choice == 1)) {
                    setState(MENU);
                } else if (key == 4 || key == 5) {
                    if (state == EXIT) {
                        renderer.openWebsite();
                    } else {
                        clearSave();
                        setState(MENU);
                    }
                }
                break;
            case PAUSE:
                if (key == 0 || key == 1) {
                    pauseIndex = 11 + (pauseIndex - 11 + (key == 0 ? 3 : 1)) % 4;
                } else if (key == 4 || key == 5) {
                    if (pauseIndex == 11) {
                        state = pausedState;
                        playMusic();
                    } else if (pauseIndex == 14) {
                        if (pausedState == PLAY || pausedState == ARENA) {
                            renderer.clearBufferAndReset();
                            save();
                            showMessage(MSG_SAVED, 0);
                        }
                        setState(MENU);
                        playMusic();
                    } else {
                        backState = PAUSE;
                        state = pauseIndex == 12 ? SETTINGS : HELP;
                    }
                }
                break;
            case CAMPAIGN:
                updateStageSelect(key, turn);
                break;
            case STAGE_LOAD:
                if (counters[0] == 1) {
                    startStage();
                } else if (counters[0] > 4) {
                    setState(PLAY);
                    if (hint(2, MSG_MOVE)) {
                        showMessage(MSG_ATTACK, 0);
                    }
                }
                break;
            case PLAY:
                updatePlay(key);
                break;
            case DEFEAT:
                if (counters[0] <= 30) {
                    break;
                }
                if (key == 2 || key == 3) {
                    choice = 1 - choice;
                } else if ((key == 4 || key == 5) && choice == 1) {
                    renderer.clearBufferAndReset();
                    setState(CAMPAIGN);
                } else if (key == 4 || key == 5) {
                    if (purchases[0] * 100 + purchases[1] > 0) {
                        revive();
                    } else {
                        buy(REVIVE);
                    }
                }
                break;
            case STATUS:
                updateStatus(key);
                break;
            case PARTY:
                if ((key == 2 || key == 3) && slideDirection == 0) {
                    switchHero(key);
                } else if (key == 4 || key == 5) {
                    setState(ARENA_PREP);
                } else if (key == 6) {
                    setState(MENU);
                }
                break;
            case ARENA_PREP:
                if (counters[0] == 1) {
                    startArena();
                } else if (counters[0] > 4) {
                    setState(ARENA);
                }
                break;
            case ARENA:
                updateArena(key);
                break;
            case ARENA_RESULT:
                if (key == 4 && counters[0] > 20 && resultCounts[3] < 0 && resultCounts[4] == 0) {
                    renderer.clearBufferAndReset();
                    setState(MENU);
                }
                break;
            case MAP:
                if (key >= 0) {
                    state = PLAY;
                }
                break;
            case ENDING:
                counters[0] += key == 4 ? 8 : 0;
                if (key == 14 || counters[0] > ENDING_LENGTH) {
                    setState(MENU);
                }
                break;
            case PURCHASE:
                updatePurchase(key);
                break;
            case RESULT:
                if (key == 4 && counters[0] > 20 && resultCounts[8] < 0 && resultCounts[9] == 0) {
                    finishStage();
                }
                break;
            case PIRATE:
                if (counters[0] >= 80) {
                    GameMIDlet.quitApp();
                }
                break;
        }
    }

    public void drawGameScene() {
        switch (state) {
            case LOADING:
                if (loadStep < 0) {
                    renderer.drawLoadingScreen(0);
                } else {
                    renderer.drawLoadingProgress(SETS.length);
                }
                break;
            case SOUND:
                renderer.drawSoundPrompt(0);
                break;
            case TITLE:
                renderer.drawIntro();
                break;
            case MENU:
                renderer.drawMenuPage(0, menuIndex);
                break;
            case SETTINGS:
                renderer.drawMenuPage(1, 0);
                break;
            case HELP:
                renderer.drawMenuPage(2, 0);
                break;
            case ABOUT:
                renderer.drawMenuPage(3, 0);
                break;
            case RANKING:
                renderer.drawMenuPage(4, 0);
                break;
            case EXIT:
                renderer.showExitConfirm(choice);
                break;
            case CLEAR:
                renderer.drawClearConfirm(choice);
                break;
            case PAUSE:
                renderer.drawPauseMenu(pauseIndex);
                break;
            case CAMPAIGN:
                renderer.drawCampaignSelect(stageIndex);
                break;
            case STAGE_LOAD:
                renderer.drawLoadingProgress(3);
                break;
            case PLAY:
                renderer.drawScene(actorRows());
                if (wipe > 0) {
                    renderer.updateTransition();
                }
                break;
            case DEFEAT:
                renderer.drawContinueDialog(choice);
                break;
            case RESULT:
                renderer.drawResult(0, rank);
                break;
            case STATUS:
                if (details) {
                    renderer.drawKeyHint(statusRow);
                    renderer.drawScriptMessage(ITEM_DETAILS[statusRow] + (statusRow == 2 ? hero : 0), itemValue(statusRow));
                } else {
                    renderer.drawStatusPanel(statusMode, statusRow);
                }
                break;
            case PURCHASE:
                renderer.drawPurchaseMenu(purchaseItem, purchaseText);
                break;
            case MAP:
                renderer.drawStageMap(stageIndex, currentArea);
                break;
            case PARTY:
                renderer.drawHeroChoice(hero);
                break;
            case ARENA_PREP:
                renderer.drawLoadingProgress(3);
                break;
            case ARENA:
                renderer.drawArena(actorRows());
                break;
            case ARENA_RESULT:
                renderer.drawResult(1, rank);
                break;
            case ENDING:
                renderer.drawChronicle();
                break;
            case PIRATE:
                renderer.drawPirateWarning();
                break;
        }
        if (message != -1) {
            renderer.drawScriptMessage(message, messageValue);
        }
    }

    public void stopMusic() {
        if (music != null) {
            music.close();
        }
    }

    public void pauseMusic() {
        try {
            if (music != null) {
                music.stop();
            }
        } catch (Exception e) {
            // not playing
        }
    }

    /** Called when the portal link has been opened, on the way out: the game quits. */
    public void onIdle() {
        renderer.markReady();
    }

    /**
     * Called once the result screen has counted up: records the result in the ranking, best
     * first, and lets the screen go on (a negative answer).
     */
    public int recordResult(int n) {
        record(0, stageIndex, (resultCounts[1] + resultCounts[2] + resultCounts[3]) / 3);
        save();
        return -1;
    }

    /**
     * Puts a result {label, value} into a ranking of three pairs of highScores from first, best
     * value first; an empty campaign row (a dash label) takes any result.
     */
    void record(int first, int label, int value) {
        for (int at = first; at < first + 6; at += 2) {
            if (value > highScores[at + 1] || first == 0 && highScores[at] > 7) {
                System.arraycopy(highScores, at, highScores, at + 2, first + 4 - at);
                highScores[at] = label;
                highScores[at + 1] = value;
                return;
            }
        }
    }

    public boolean contains(int value, int[] list) {
        for (int i = 0; i < list.length; i++) {
            if (list[i] == value) {
                return true;
            }
        }
        return false;
    }

    /** Starts a wheel's slide: turn 1 moves it one slot up, -1 one slot down. */
    void slide(int turn) {
        wheelDirection = -turn;
        wheelStep = 5;
    }

    /** The campaign's stage select: hero, stage wheel, locks, start. */
    void updateStageSelect(int key, int turn) {
        if (turn != 0 && stageIndex + turn >= 0 && stageIndex + turn <= 7) {
            slide(turn);
            stageIndex += turn;
            counters[1] = 0;
        } else if ((key == 2 || key == 3) && slideDirection == 0) {
            switchHero(key);
        } else if ((key == 4 || key == 5) && wheelDirection == 0) {
            if (stageIndex > playerStats[hero][11]) {
                showMessage(MSG_STAGE_LOCKED, 0);
            } else if (stageIndex > 0 && purchases[4] != 1) {
                buy(STAGES);
            } else {
                setState(STAGE_LOAD);
            }
        } else if (key == 6) {
            setState(MENU);
        }
    }

    /** Changes the hero with the cards' slide; Sun Shangxiang must be bought first. */
    void switchHero(int key) {
        if (hero == 0 && purchases[5] != 1) {
            buy(HEROINE);
        } else {
            hero = 1 - hero;
            slideDirection = key == 2 ? -1 : 1;
        }
    }

    /** The player's stats from the hero's saved levels and items, and the best death-match title. */
    void applyStats() {
        int[] stats = playerStats[hero];
        player.charType = hero;
        player.icon = hero;
        player.nameIndex = (short) (11 + hero);
        int weapon = (stats[5] - 1) * 3;
        int title = highScores[6];
        int before = player.maxLife;
        player.maxLife = 800 + 200 * stats[2] + 50 * stats[15] + WEAPON_BONUS[hero][weapon + 2] + 100 * title;
        // What raises the maximum life raises the current life with it.
        player.life += player.maxLife - before;
        player.lifeTrail += player.maxLife - before;
        player.attack = 10 * stats[3] + 5 * stats[9] + 10 * stats[13] + WEAPON_BONUS[hero][weapon]
                + 20 * Math.max(0, title - 3);
        player.critRate = 5 + 2 * stats[4] + stats[10] + stats[14] + WEAPON_BONUS[hero][weapon + 1] + title / 5 * 10;
    }

    void addExp(int amount) {
        playerStats[hero][1] += amount;
        exp = playerStats[hero][1];
        stageExp = Math.min(9999, stageExp + amount);
    }

    /** Builds the stage's map from its rooms and enters its first area. */
    void startStage() {
        int areas = LevelData2.stageAreas[stageIndex].length;
        tileStepIndex = stageIndex;
        stageTileSteps[stageIndex] = stageIndex % 3;
        buildMap(areas);
        exits[stageIndex] = new short[areas][][];
        soldiers = soldiersBeaten = generals = generalsBeaten = stageExp = 0;
        for (int room = 0; room < areas; room++) {
            // The exit: its marker {x, y, corner} and the doorway {x1, y1, x2, y2} on the stage map.
            short x2 = LevelData2.rooms[stageIndex][room][2];
            exits[stageIndex][room] = room == areas - 1 ? new short[0][]
                    : new short[][]{{(short) (x2 - 30), 204, 2, (short) (x2 - 24), 168, (short) (x2 + 24), 240}};
            int[] area = LevelData2.stageAreas[stageIndex][room];
            soldiers += area[0] + area[1] + area[2];
            generals += (area[3] > 0 ? 1 : 0) + (area[4] > 0 ? 1 : 0);
        }
        visited = new boolean[areas];
        inArena = false;
        for (int room = 0; room < areas; room++) {
            LevelData.stageItems[stageIndex][room] = new short[]{0};
        }
        mapX = (screenWidth - LevelData2.rooms[stageIndex][areas - 1][2] / 6) / 2;
        mapY = 70;
        tutorial = stageIndex == 0;
        talkCount = 0;
        talking = false;
        renderer.createBuffer();
        renderer.drawBackground(stageIndex, 0);
        startFight();
        enterArea(0);
    }

    /** A map of rooms side by side: walls around each, doorways at the lower right into the next. */
    void buildMap(int areas) {
        int cols = areas * LevelData2.ROOM;
        layerHeaders = new int[][]{{0, 0, cols, LevelData2.ROOM}};
        // Tile 0 is floor, tile 1 a wall: {solid, 0, frame in the tile set, transform}.
        tileTypes = new byte[][][]{{{0, 0, 0, 0}, {1, 0, 1, 0}}};
        tileMap = new short[1][LevelData2.ROOM][cols];
        for (int room = 0; room < areas; room++) {
            int left = room * LevelData2.ROOM, right = left + LevelData2.ROOM - 1;
            for (int row = 0; row < LevelData2.ROOM; row++) {
                for (int col = left; col <= right; col++) {
                    boolean door = row >= 7 && row <= 9 && (col == left && room > 0 || col == right && room < areas - 1);
                    tileMap[0][row][col] = (short) ((row < 2 || row == LevelData2.ROOM - 1 || col == left || col == right) && !door ? 1 : 0);
                }
            }
        }
    }

    /** The player fresh for a fight: full life, no rage. */
    void startFight() {
        applyStats();
        player.life = player.lifeTrail = player.maxLife;
        player.status = STAND;
        player.timer = 0;
        player.posX = 40;
        player.posY = 200;
        player.facingRight = true;
        exp = playerStats[hero][1];
        rage = 0;
        slowMotion = hitTimer = wipe = wipeStep = 0;
        pendingArea = -1;
    }

    /** Puts the player at the area's entrance and its enemies in place. */
    void enterArea(int area) {
        currentArea = area;
        visited[area] = true;
        exitsOpen = false;
        targetEnemy = -1;
        room = LevelData2.rooms[stageIndex][area];
        player.posX = room[0] + 40;
        player.posY = 200;
        player.facingRight = true;
        int[] counts = LevelData2.stageAreas[stageIndex][area];
        for (int k = 0; k < generalsIn(area); k++) {
            talks[talkCount++] = LevelData2.dialogue(stageIndex, area, k);
        }
        // One lesson hint at a time: each lesson waits for the step that ends the hint before it.
        if (hints[8] < 0) {
            hint(9, MSG_MAP);
        }
        if (area == 3) {
            hint(1, MSG_GENERAL);
        } else if (area == 4 && hints[10] < 0) {
            hint(0, MSG_BUY);
        }
        enemies = new Actor[counts[0] + counts[1] + counts[2] + (counts[3] > 0 ? 1 : 0) + (counts[4] > 0 ? 1 : 0)];
        int n = 0;
        for (int kind = 0; kind < 5; kind++) {
            for (int i = 0; i < (kind < 3 ? counts[kind] : counts[kind] > 0 ? 1 : 0); i++) {
                Actor e = enemies[n++] = enemy(kind < 3 ? 2 + kind : GENERAL, counts[kind], stageIndex);
                if (e.charType == GENERAL) {
                    place(e, room[2] - 60, 150 + 40 * (kind - 3));
                }
            }
        }
        camera();
    }

    /** An enemy of a kind (a general with its name) whose strength grows with the level. */
    Actor enemy(int kind, int name, int level) {
        Actor e = new Actor();
        e.charType = kind;
        e.nameIndex = (short) (kind < GENERAL ? 11 + kind : name);
        e.icon = PORTRAITS[e.nameIndex - 13];
        e.maxLife = e.life = e.lifeTrail = (kind == GENERAL ? 800 + 300 * level : 100 + 40 * level) + (kind == 4 ? 100 : 0);
        e.attack = (kind == GENERAL ? 40 + 15 * level : 15 + 6 * level) / (kind == 3 ? 2 : 1);
        return e;
    }

    void place(Actor e, int x, int y) {
        e.posX = x;
        e.posY = y;
        e.active = true;
        e.status = STAND;
        e.facingRight = false;
    }

    /** Soldiers come in from the area's right side, three at a time, until none are left. */
    void spawn() {
        int alive = 0;
        for (int i = 0; i < enemies.length; i++) {
            alive += enemies[i].active ? 1 : 0;
        }
        for (int i = 0; i < enemies.length && alive < 3; i++) {
            Actor e = enemies[i];
            if (!e.active && e.life > 0) {
                place(e, room[2] - 40 - Math.abs(random.nextInt()) % 60, 72 + Math.abs(random.nextInt()) % 160);
                alive++;
            }
        }
    }

    void updatePlay(int key) {
        if (pendingArea >= 0) {
            // The wipe covers the screen: change areas behind it.
            if (wipe == 2) {
                enterArea(pendingArea);
                pendingArea = -1;
            }
            return;
        }
        if (wipe > 0) {
            return;
        }
        tick();
        if (slowMotion > 0) {
            slowMotion--;
            return;
        }
        // Dialogues show between letterbox bars.
        topBar = bottomBar = talking ? 24 : 0;
        camera();
        if (talking) {
            // 5 shows the next line; after the last the dialogue closes.
            if (key == 4 && talkPhase == 1 && ++talkLine == LevelData2.dialogScripts[talk].length) {
                talkLine--;
                talkPhase = 2;
                talkFrame = 0;
            }
            return;
        }
        if (talkCount > 0) {
            talk = nextTalk = talks[0];
            System.arraycopy(talks, 1, talks, 0, --talkCount);
            talking = true;
            talkPhase = talkFrame = talkLine = 0;
            idleLimit = 1;
            return;
        }
        if (stageWon()) {
            startResult();
            return;
        }
        if (player.status == DEAD) {
            if (++player.timer > 20) {
                choice = 0;
                setState(DEFEAT);
            }
            return;
        }
        updatePlayer(key);
        pickUp();
        if (rage == rageMax) {
            hint(7, MSG_RAGE);
            rageFullFrames++;
        }
        updateEnemies();
        if (!stageWon()) {
            spawn();
        }
        checkArea();
        camera();
    }

    /** The timers of a fight: shake, popup, the life under-bar trailing the life bar down. */
    void tick() {
        if (hitTimer > 0) {
            hitTimer--;
        }
        if (popupShown && ++popupRise > 12) {
            popupShown = false;
        }
        player.lifeTrail = player.lifeTrail > player.life ? player.lifeTrail - Math.max(1, (player.lifeTrail - player.life) / 8) : player.life;
    }

    void updatePlayer(int key) {
        playerHurt = player.status == HURT;
        // The menu keys are taken whatever the hero is doing; the rest wait for the action to end.
        if (key == 5) {
            pause();
        } else if (key == 10 && state != ARENA) {
            hints[10] = hints[9] < 0 ? -1 : hints[10];
            state = MAP;
        } else if (key == 6) {
            details = false;
            state = STATUS;
            if (hints[5] < 0) {
                hint(6, MSG_ALLOCATE);
            }
            hints[6] = -1;
        } else if (key == 12 && state != ARENA) {
            hints[11] = -1;
            buy(REVIVE);
            purchaseText = -1;
        } else if (player.timer > 0) {
            player.timer--;
            if (player.status == ATTACK && player.timer == 4) {
                strike(1, 40);
            } else if (player.status == CHARGE && player.timer == 4 && strike(2, 64) && hints[3] < 0) {
                hint(8, MSG_CHARGED);
            }
            if (player.timer == 0) {
                player.status = STAND;
            }
        } else if (key == 4) {
            action(player, ATTACK, 8);
        } else if (key == 11) {
            action(player, CHARGE, 14);
        } else if (key == 13 && rage == rageMax) {
            action(player, SPECIAL, 10);
            rage = 0;
            hitTimer = 4;
            for (int i = 0; i < enemies.length; i++) {
                if (enemies[i].active && Math.abs(enemies[i].posX - player.posX) < 140) {
                    damage(i, 3 * player.attack);
                }
            }
        } else if (key == 14 && purchases[2] > 0) {
            purchases[2]--;
            player.life = Math.min(player.maxLife, player.life + 200);
            popupShown = true;
            popupKind = popupRise = 0;
            popupX = player.posX;
            popupY = player.posY - 44;
        } else {
            int dx = (held[3] || key == 3 ? 4 : 0) - (held[2] || key == 2 ? 4 : 0);
            int dy = (held[1] || key == 1 ? 4 : 0) - (held[0] || key == 0 ? 4 : 0);
            player.status = dx != 0 || dy != 0 ? WALK : STAND;
            if (dx != 0) {
                player.facingRight = dx > 0;
            }
            move(player, dx, dy);
        }
    }

    void action(Actor a, int status, int frames) {
        a.status = status;
        a.timer = frames;
    }

    /** The player's strike hits the enemies in front within range. */
    boolean strike(int times, int range) {
        boolean hit = false;
        for (int i = 0; i < enemies.length; i++) {
            int dx = enemies[i].posX - player.posX;
            if (enemies[i].active && (player.facingRight ? dx >= -8 && dx <= range : dx <= 8 && dx >= -range)
                    && Math.abs(enemies[i].posY - player.posY) < 20) {
                damage(i, times * player.attack);
                hit = true;
            }
        }
        return hit;
    }

    void damage(int index, int amount) {
        Actor e = enemies[index];
        if (Math.abs(random.nextInt()) % 100 < player.critRate) {
            amount *= 2;
        }
        e.life -= amount;
        targetEnemy = index;
        rage = Math.min(rageMax, rage + 40);
        if (e.status != ATTACK) {
            action(e, HURT, 4);
        }
        if (e.life <= 0) {
            e.life = 0;
            e.active = false;
            if (state == ARENA) {
                score += e.charType == GENERAL ? 100 : 10;
                generalsBeaten += e.charType == GENERAL ? 1 : 0;
                soldiersBeaten += e.charType == GENERAL ? 0 : 1;
                slowMotion = e.charType == GENERAL ? 16 : 0;
            } else if (e.charType == GENERAL) {
                generalsBeaten++;
                slowMotion = 16;
                addExp(100 + 30 * stageIndex);
                talks[talkCount++] = LevelData2.dialogue(stageIndex, currentArea, index - enemies.length + generalsIn(currentArea)) + 1;
                // A general leaves the hero's book and a book of a level the stage gives.
                drop(e, hero == 0 ? 3 : 6, 0);
                drop(e, new int[]{4, 5, 7}[Math.abs(random.nextInt()) % 3], stageIndex + 1 + Math.abs(random.nextInt()) % 3);
            } else {
                soldiersBeaten++;
                addExp(10 + 2 * stageIndex);
                int roll = Math.abs(random.nextInt()) % 100;
                if (roll < 20) {
                    drop(e, new int[]{1, 2, 8, 10}[roll / 5], 0);
                }
            }
            hint(5, MSG_EXP);
            hint(4, MSG_UPGRADE);
        }
    }

    void updateEnemies() {
        for (int i = 0; i < enemies.length; i++) {
            Actor e = enemies[i];
            if (!e.active) {
                continue;
            }
            int range = e.charType == 3 ? 110 : 32;
            int dx = player.posX - e.posX, dy = player.posY - e.posY;
            if (e.cooldown > 0) {
                e.cooldown--;
            }
            if (e.timer > 0) {
                if (--e.timer == 3 && e.status == ATTACK && Math.abs(dx) <= range + 8 && Math.abs(dy) < 16) {
                    hurtPlayer(i);
                }
                if (e.timer == 0) {
                    e.status = STAND;
                }
                continue;
            }
            e.facingRight = dx > 0;
            if (Math.abs(dx) <= range && Math.abs(dy) < 12) {
                e.status = STAND;
                if (e.cooldown == 0) {
                    action(e, ATTACK, 10);
                    e.cooldown = 25;
                }
            } else {
                e.status = WALK;
                move(e, dx > range ? 2 : dx < -range ? -2 : 0, dy > 2 ? 2 : dy < -2 ? -2 : 0);
            }
        }
    }

    void hurtPlayer(int index) {
        if (playerHurt || player.status == DEAD) {
            return;
        }
        player.life -= enemies[index].attack;
        hitTimer = 6;
        targetEnemy = index;
        rage = Math.min(rageMax, rage + 20);
        if (player.life <= 0) {
            player.life = 0;
            action(player, DEAD, 0);
        } else if (player.status != CHARGE) {
            action(player, HURT, 4);
        }
    }

    /** Moves an actor where no wall stands and, until the area is cleared, inside its room. */
    void move(Actor a, int dx, int dy) {
        int right = room[2] - (a == player && exitsOpen ? 0 : 12);
        if (a.posX + dx >= room[0] + 12 && a.posX + dx <= right && !solid(a.posX + dx, a.posY)) {
            a.posX += dx;
        }
        if (!solid(a.posX, a.posY + dy)) {
            a.posY += dy;
        }
    }

    boolean solid(int x, int y) {
        return tileTypes[0][tileMap[0][y / 24][x / 24]][0] == 1;
    }

    boolean stageWon() {
        return currentArea == LevelData2.stageAreas[stageIndex].length - 1 && generalsBeaten == generals;
    }

    boolean allBeaten() {
        for (int i = 0; i < enemies.length; i++) {
            if (enemies[i].life > 0) {
                return false;
            }
        }
        return true;
    }

    /** An area whose enemies are all beaten opens its exit; walking out wipes to the next area. */
    void checkArea() {
        if (allBeaten() && !exitsOpen && currentArea < LevelData2.stageAreas[stageIndex].length - 1) {
            exitsOpen = true;
            showMessage(MSG_AREA_CLEAR, 0);
            if (hints[6] < 0) {
                hint(3, MSG_CHARGE);
            }
        }
        if (exitsOpen && player.posX >= room[2] - 4) {
            pendingArea = currentArea + 1;
            wipe = 1;
            wipeOut = false;
            wipeStep = 0;
        }
    }

    /** The camera follows the player inside the room. */
    void camera() {
        cameraX = -Math.max(room[0], Math.min(room[2] - screenWidth, player.posX - centerX));
        // The letterbox's bars push the map down: the camera takes that back.
        cameraY = 8 - room[1] - bottomBar;
    }

    /** The actors as the screen's stack rows, back to front. */
    int[][] actorRows() {
        short[] items = state == ARENA ? new short[1] : LevelData.stageItems[stageIndex][currentArea];
        int[][] rows = new int[enemies.length + 1 + items[0]][];
        int n = 0;
        for (int m = 0; m < items[0]; m++) {
            // An item: a set-16 frame standing on its point.
            rows[n++] = new int[]{-10, 0, items[m * 6 + 5], 0, items[m * 6 + 1], 0, items[m * 6 + 2], 0, 1, 0, 0};
        }
        for (int i = -1; i < enemies.length; i++) {
            Actor a = i < 0 ? player : enemies[i];
            if (i >= 0 && !a.active) {
                continue;
            }
            int[] row = {a.charType, a.status, counters[0] / 2 % 4, 0, a.posX, a.posY, a.posY, a.facingRight ? 0 : 1, 0, a.posX, a.posY};
            int at = n++;
            while (at > 0 && rows[at - 1][5] > a.posY) {
                rows[at] = rows[at - 1];
                at--;
            }
            rows[at] = row;
        }
        int[][] stack = new int[n][];
        System.arraycopy(rows, 0, stack, 0, n);
        return stack;
    }

    /** The result: experience, generals and soldiers beaten, life left, and the rank they make. */
    void startResult() {
        resultCounts = new int[10];
        resultCounts[0] = stageExp;
        resultCounts[1] = generalsBeaten * 100 / generals;
        resultCounts[2] = soldiersBeaten * 100 / soldiers;
        resultCounts[3] = player.life * 100 / player.maxLife;
        resultCounts[8] = 10;
        resultCounts[9] = 10;
        rank = Math.min(9, (resultCounts[1] + resultCounts[2] + resultCounts[3]) / 30);
        // The hero's stage: 长坂救主 for Zhao Yun, 赤壁之战 for Sun Shangxiang.
        int[] stats = playerStats[hero];
        if (stageIndex == 4 + hero && stats[12] == 20 && stats[5] < 5) {
            stats[5] = 5;
            applyStats();
            showMessage(MSG_TOP_WEAPON, 0);
        }
        endCode = -1;
        setState(RESULT);
    }

    /** Opens the next stage for the hero, saves, and goes back to the stage select. */
    void finishStage() {
        if (stageIndex < 7 && playerStats[hero][11] <= stageIndex) {
            playerStats[hero][11] = stageIndex + 1;
            showMessage(MSG_STAGE_OPEN, stageIndex + 1);
        }
        if (playerStats[0][6] == 0) {
            playerStats[0][6] = 1;
            showMessage(MSG_ARENA_OPEN, 0);
        }
        save();
        renderer.clearBufferAndReset();
        setState(stageIndex == 7 ? ENDING : CAMPAIGN);
    }

    /** The upgrade screen: tabs, rows, spending experience, items' details. */
    void updateStatus(int key) {
        if (details) {
            details = key != 4;
        } else if ((key == 2 || key == 3) && slideDirection == 0) {
            statusMode = 1 - statusMode;
            statusRow = 0;
            slideDirection = key == 2 ? -1 : 1;
        } else if (key == 0 || key == 1) {
            int rows = statusMode == 0 ? 4 : 6;
            statusRow = (statusRow + (key == 1 ? 1 : rows - 1)) % rows;
        } else if (key == 4) {
            // In the death match the hero stays at the current level: nothing is spent or bought.
            if (statusMode == 0 && !inArena) {
                upgrade(statusRow);
            } else if (statusMode == 1) {
                details = true;
            }
        } else if (key == 6) {
            save();
            state = inArena ? ARENA : PLAY;
        }
    }

    /**
     * Spends experience on the next level of life, attack, crit or weapon; a level bought takes an
     * upgrade point. Weapon levels past the first need the weapon cap bought, up to level 4.
     */
    void upgrade(int row) {
        int[] stats = playerStats[hero];
        int level = stats[2 + row];
        if (row == 3 && purchases[6] != 1 && level < 4) {
            buy(WEAPON);
        } else if (level >= (row == 3 ? 4 : 10)) {
            showMessage(row == 3 ? MSG_TOP_LEVEL : MSG_TOP_STAT + row, level);
        } else if (points <= 0) {
            showMessage(MSG_NO_POINTS, 0);
        } else if (stats[1] <= 0) {
            showMessage(MSG_NO_EXP, 0);
        } else {
            int cost = LevelData2.upgradeCost[row][level];
            int spend = Math.min(cost - stats[17 + row], stats[1]);
            stats[1] -= spend;
            exp = stats[1];
            stats[17 + row] += spend;
            if (stats[17 + row] >= cost) {
                stats[2 + row]++;
                stats[17 + row] = 0;
                points--;
                applyStats();
                showMessage(MSG_POINTS_LEFT, points);
            }
            save();
        }
    }

    /** What an item's detail message prints: the count or level, and its bonus in thousands. */
    int itemValue(int row) {
        int[] stats = playerStats[hero];
        int[] bonus = {5, 1, 0, 10, 1, 50};
        int count = stats[row < 2 ? 9 + row : 10 + row];
        return count + 1000 * bonus[row] * count;
    }

    /** Opens the purchase menu on an item's description; it returns to the current state. */
    void buy(int item) {
        purchaseBack = state;
        purchaseItem = purchaseText = item;
        purchaseState = 0;
        state = PURCHASE;
    }

    void updatePurchase(int key) {
        if (purchaseState == 0) {
            if (key == 0 || key == 1) {
                purchaseItem = (purchaseItem + (key == 1 ? 1 : 5)) % 6;
                purchaseText = -1;
            } else if (key == 4) {
                purchaseText = purchaseItem;
            } else if (key == 5 && purchaseText >= 0 && (purchaseItem <= 1 || purchases[purchaseItem + 1] != 1)) {
                purchaseState = 1;
                new Thread(new Runnable() {
                    public void run() {
                        boolean paid = sendPayment();
                        if (paid) {
                            applyPurchase(purchaseItem);
                        }
                        purchaseState = paid ? 3 : 2;
                    }
                }).start();
            } else if (key == 6) {
                leavePurchase();
            }
        } else if (purchaseState == 2 && key == 5) {
            purchaseState = 0;
        } else if (purchaseState > 1 && key == 6) {
            leavePurchase();
        }
    }

    /** Sends the payment text message; true only when it went out. */
    boolean sendPayment() {
        try {
            MessageConnection connection = (MessageConnection) Connector.open(SMS);
            TextMessage message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
            message.setPayloadText("BUY" + purchaseItem);
            connection.send(message);
            connection.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** What a paid item gives, as its description says. */
    void applyPurchase(int item) {
        int[] stats = playerStats[item == HEROINE ? 1 : hero];
        int buns = new int[]{0, 20, 5, 10, 0, 10}[item];
        purchases[2] = Math.min(100, purchases[2] + buns);
        if (item == REVIVE) {
            purchases[1]++;
            purchases[0] += purchases[1] / 100;
            purchases[1] %= 100;
        } else if (item == POINTS) {
            points += 5;
        } else if (item >= STAGES) {
            purchases[item + 1] = 1;
        }
        // The revive and Sun Shangxiang come with the hero's books and attack and crit talismans.
        int books = item == REVIVE ? 1 : item == HEROINE ? 5 : 0;
        int talismans = item == REVIVE ? 5 : item == HEROINE ? 10 : 0;
        stats[12] = Math.min(20, stats[12] + books);
        stats[9] += talismans;
        stats[10] += talismans;
        save();
    }

    void leavePurchase() {
        state = purchaseBack;
        if (state == DEFEAT && purchases[0] * 100 + purchases[1] > 0) {
            revive();
        }
    }

    /** Uses a revive: back in the fight where the player fell, with full life and rage. */
    void revive() {
        if (purchases[1]-- == 0) {
            purchases[1] = 99;
            purchases[0]--;
        }
        player.life = player.lifeTrail = player.maxLife;
        rage = rageMax;
        action(player, STAND, 0);
        state = PLAY;
        save();
    }

    /** How many generals an area of the stage holds. */
    int generalsIn(int area) {
        int[] counts = LevelData2.stageAreas[stageIndex][area];
        return (counts[3] > 0 ? 1 : 0) + (counts[4] > 0 ? 1 : 0);
    }

    /** Leaves an item where an enemy fell; the stage map lists it in the room. */
    void drop(Actor e, int item, int level) {
        short[] items = LevelData.stageItems[stageIndex][currentArea];
        short[] more = new short[items.length + 6];
        System.arraycopy(items, 0, more, 0, items.length);
        int at = items.length;
        more[at] = (short) (e.posX + 12 * items[0] % 36);
        more[at + 1] = (short) e.posY;
        more[at + 3] = (short) level;
        more[at + 4] = (short) item;
        more[0]++;
        LevelData.stageItems[stageIndex][currentArea] = more;
    }

    /** Picks up the items the player walks over and reports them. */
    void pickUp() {
        short[] items = LevelData.stageItems[stageIndex][currentArea];
        for (int m = 0; m < items[0]; m++) {
            int at = m * 6 + 1;
            if (Math.abs(items[at] - player.posX) < 16 && Math.abs(items[at + 1] - player.posY) < 16) {
                use(items[at + 4], items[at + 3]);
                short[] fewer = new short[items.length - 6];
                System.arraycopy(items, 0, fewer, 0, at);
                System.arraycopy(items, at + 6, fewer, at, fewer.length - at);
                fewer[0]--;
                LevelData.stageItems[stageIndex][currentArea] = fewer;
                return;
            }
        }
    }

    /** What an item gives: talismans, books (the better one is kept), buns, experience. */
    void use(int item, int level) {
        int[] stats = playerStats[hero];
        if (item <= 2) {
            stats[8 + item]++;
            showMessage(MSG_TALISMAN + item - 1, 0);
        } else if (item == 3 || item == 6) {
            // 20 books and every general of the hero's stage beaten give the top weapon (startResult).
            if (stats[5] == 5) {
                showMessage(MSG_WEAPON_HELD, 0);
            } else if (stats[12] == 20) {
                showMessage(MSG_BOOKS_FULL + hero, 0);
            } else {
                showMessage(MSG_HERO_BOOK + hero, ++stats[12]);
                if (stats[12] == 20) {
                    showMessage(MSG_BOOKS_DONE, 4 + hero);
                }
            }
        } else if (item == 8) {
            purchases[2] = Math.min(100, purchases[2] + 1);
        } else if (item == 10) {
            addExp(50);
        } else {
            // 4 attack, 5 crit, 7 life: stats columns 13..15, bonus 10, 1 and 50 a level
            int book = item == 7 ? 2 : item - 4;
            boolean better = level > stats[13 + book];
            if (better) {
                stats[13 + book] = level;
            }
            showMessage(MSG_BOOK + book * 2 + (better ? 0 : 1), level + 1000 * level * new int[]{10, 1, 50}[book]);
        }
        applyStats();
    }

    /** The death match's arena: one room on a tile set chosen by arenaTileSteps, the hero at full life. */
    void startArena() {
        arenaTileIndex = Math.abs(random.nextInt()) % 3;
        arenaTileSteps = new int[]{0, 1, 2};
        buildMap(1);
        room = ARENA_ROOM;
        renderer.createBuffer();
        renderer.drawBackground(arenaTileIndex, 0);
        startFight();
        inArena = true;
        exitsOpen = false;
        targetEnemy = -1;
        wave = score = soldiersBeaten = generalsBeaten = 0;
        nextWave();
    }

    /** Waves without end: each one more soldier, every third with a general, all stronger. */
    void nextWave() {
        wave++;
        enemies = new Actor[2 + wave + (wave % 3 == 0 ? 1 : 0)];
        for (int i = 0; i < enemies.length; i++) {
            enemies[i] = enemy(wave % 3 == 0 && i == 0 ? GENERAL : 2 + i % 3, 16 + Math.abs(random.nextInt()) % 11, wave / 2);
        }
        targetEnemy = -1;
    }

    void updateArena(int key) {
        tick();
        if (slowMotion > 0) {
            slowMotion--;
            return;
        }
        if (player.status == DEAD) {
            if (++player.timer > 20) {
                arenaResult();
            }
            return;
        }
        updatePlayer(key);
        updateEnemies();
        spawn();
        if (allBeaten()) {
            nextWave();
        }
        camera();
    }

    /**
     * The death match's result: its title 0..5 by score goes into the ranking, best score first,
     * and a better title than ever is announced with its bonus.
     */
    void arenaResult() {
        resultCounts = new int[10];
        resultCounts[0] = generalsBeaten;
        resultCounts[1] = soldiersBeaten;
        resultCounts[2] = score;
        resultCounts[3] = 10;
        resultCounts[4] = 10;
        rank = 0;
        while (rank < TITLE_SCORES.length && score >= TITLE_SCORES[rank]) {
            rank++;
        }
        if (rank > highScores[6]) {
            showMessage(MSG_TITLE + rank, 0);
        }
        record(6, rank, score);
        save();
        endCode = -1;
        setState(ARENA_RESULT);
    }
}
