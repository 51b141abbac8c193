package app.game;

import gameutils.GameMIDlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.rms.RecordStore;

/**
 * The game: its state machine (levelIndex), input, rules and data. It draws through its
 * Renderer, which owns the screen, and which calls updateFrame about every 60 ms.
 */
public class GameCanvas {
    /** States of levelIndex besides the fixed 4, 7, 8 and 9. */
    static final int LOADING = 0, SOUND = 1, TITLE = 2, MENU = 3, SETTINGS = 5, HELP = 6, PAUSE = 7,
            ABOUT = 10, RANKING = 11, EXIT = 12, CLEAR = 13, CAMPAIGN = 14, PARTY = 21, PIRATE = 23;
    /** States the main menu entries open: campaign, death match, ranking, settings, help, about, exit, new start. */
    static final int[] MENU_STATES = {CAMPAIGN, PARTY, RANKING, SETTINGS, HELP, ABOUT, EXIT, CLEAR};
    /** Rows of the screen's scriptCodes: mode not unlocked. */
    static final int MSG_LOCKED_MODE = 53;
    static final String SAVE = "save";
    /** Image sets GameCanvas loads itself, in the order the loading screen shows. */
    static final int[] SETS = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 18};
    /** Frame counts of image sets 0..6, the sets cut by floorTiles. */
    static final int[] PART_FRAMES = {88, 60, 29, 53, 41, 66, 30};

    Renderer renderer;
    GameMIDlet midlet;
    public int screenWidth = 240, screenHeight = 320, centerX, centerY;
    public Random random = new Random();
    /** The two frame counters the screen reads; both advance once a frame. */
    int[] counters = new int[2];
    /** Key action pressed since the last frame, or -1. */
    int pressed = -1;
    /** Steps of the start-up loading: -1 while the logo shows, then the index into SETS. */
    int loadStep = -1;
    /** Selected entry of the main menu. */
    int menuIndex;
    /** Yes (0) or no (1) on the confirmation screens; the pause menu's cursor 11..14. */
    int choice, pauseIndex = 11;
    /** State the settings and help pages return to. */
    int backState = MENU;
    /** scriptCodes row of the message shown over the screen, or -1, and its value. */
    int message = -1, messageValue;

    public int levelIndex, buttonPrev;
    public int bossTimer, combo, colCount, deviceTimer, byteCount2, pauseTimer;
    /** Per hero: 1 experience, 2..5 levels, 6 death match open, 9..15 items, 11 stage, 17..20 progress. */
    public int[][] playerStats = new int[2][21];
    public int menuIndex2, menuIndex3, cameraY, exitCount;
    public int[] highScores = new int[12];
    public Actor player = new Actor();
    public Actor[] enemies;
    public int[] effects = new int[10];
    public int endCode, menuPage, stageIndex, cameraX, flipped;
    public boolean allCleared;
    /** Parts of image sets 0..6: {sheet, x, y, w, h, frame}. */
    public short[][][] floorTiles = new short[PART_FRAMES.length][][];
    public short[][][][] mapLayers = new short[12][][][];
    public int[] moveOrder = new int[3], pathSteps = new int[8];
    public int[][] bgTiles = {new int[0], new int[0]};
    public int currentScene, moveUp = -1, errorCode, comboTimer, cameraX3, cameraY2, bottomMargin, charBase;
    public boolean cameraLocked, flashing, invincible, locked, firstFrame, introShown;
    public int healthMax2, healthStep, flashTimer2, flashTimer;
    /** 0,1 revives (hundreds, units), 2 buns, 4..6 bought stages, Sun Shangxiang, weapon cap. */
    public int[] flags = new int[7];
    public int animFrame, animTimer, currentSong, nextValue, idleLimit, actTimer;
    public int ammo, ammo2, bonusLimit = 1000, buttonLast, menuTarget = -1;
    public int[] itemTable = new int[12];
    public int[] pieceCounts = new int[0];
    public int[][] layerHeaders = new int[0][];
    public short[][][] tileMap;
    public byte[][][] collisionMap;
    public int eventIndex, exitDirection;
    public int[][] slotTable;
    public int returnX, gotoTarget;
    public short[][][][] regions = new short[8][][][];
    public boolean[] flags2 = new boolean[0];
    public int gameVars, actionDelay, frameTimer, endFrames, dialogState;
    /** The background music. */
    public Player view;

    public GameCanvas(Renderer renderer, GameMIDlet midlet) {
        this.renderer = renderer;
        this.midlet = midlet;
        centerX = screenWidth / 2;
        centerY = screenHeight / 2;
        for (int set = 0; set < floorTiles.length; set++) {
            floorTiles[set] = new short[PART_FRAMES[set]][];
            for (int j = 0; j < PART_FRAMES[set]; j++) {
                floorTiles[set][j] = new short[]{(short) set, (short) (j % 10 * 24), (short) (j / 10 * 40), 24, 40, (short) j};
            }
        }
        renderer.setCharLevels(counters);
        newGame();
        load();
        if (isChecksum3Bad() || isChecksum5Bad()) {
            levelIndex = PIRATE;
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
    }

    public void releaseKey(int action) {
    }

    void setState(int state) {
        levelIndex = state;
        counters[0] = 0;
    }

    /** The starting values of everything the save holds. */
    void newGame() {
        playerStats = new int[2][21];
        highScores = new int[]{8, 0, 9, 0, 10, 0, 0, 0, 0, 0, 0, 0};
        flags = new int[7];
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
            readInts(in, flags);
            menuIndex3 = in.readInt();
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
            writeInts(out, flags);
            out.writeInt(menuIndex3);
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
            if (view == null) {
                view = Manager.createPlayer(openResource(GameCanvas.class, "/data/music.mid"), "audio/midi");
                view.setLoopCount(-1);
                view.realize();
            }
            if (menuIndex3 == 0) {
                view.stop();
                return;
            }
            VolumeControl volume = (VolumeControl) view.getControl("VolumeControl");
            if (volume != null) {
                volume.setLevel(menuIndex3 * 50);
            }
            view.start();
        } catch (Exception e) {
            // no sound on this device: the game goes on silent
        }
    }

    void showMessage(int row, int value) {
        message = row;
        messageValue = value;
    }

    public void updateFrame() {
        counters[0]++;
        counters[1]++;
        int key = pressed;
        pressed = -1;
        if ((isChecksum3Bad() || isChecksum5Bad()) && levelIndex != PIRATE) {
            setState(PIRATE);
        }
        if (message != -1) {
            if (key == 4) {
                message = -1;
            }
            return;
        }
        if (byteCount2 != 0 && ++pauseTimer > 7) {
            byteCount2 = 0;
            pauseTimer = 0;
        }
        switch (levelIndex) {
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
                    menuIndex3 = key == 6 ? 0 : menuIndex3 > 0 ? menuIndex3 : 2;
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
                if (deviceTimer != 0 && --colCount < 0) {
                    deviceTimer = 0;
                }
                if (deviceTimer == 0 && (key == 0 || key == 1)) {
                    // The wheel slides one slot: down brings the next entry up into the selector.
                    deviceTimer = key == 1 ? -1 : 1;
                    colCount = 5;
                    menuIndex = (menuIndex + (key == 1 ? 1 : 7)) % 8;
                } else if (deviceTimer == 0 && (key == 4 || key == 5)) {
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
                if ((key == 2 && menuIndex3 > 0) || (key == 3 && menuIndex3 < 2)) {
                    menuIndex3 += key == 2 ? -1 : 1;
                    playMusic();
                } else if (key == 6) {
                    save();
                    levelIndex = backState;
                }
                break;
            case HELP:
                if (key == 2 || key == 3) {
                    cameraY = (cameraY + (key == 2 ? LevelData2.infoTexts.length - 1 : 1)) % LevelData2.infoTexts.length;
                } else if (key == 6) {
                    levelIndex = backState;
                }
                break;
            case ABOUT:
                if (key == 6) {
                    setState(MENU);
                }
                break;
            case RANKING:
                if ((key == 2 || key == 3) && byteCount2 == 0) {
                    byteCount2 = key == 2 ? -1 : 1;
                    exitCount = 1 - exitCount;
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
                    if (levelIndex == EXIT) {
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
                        levelIndex = buttonPrev;
                        playMusic();
                    } else if (pauseIndex == 14) {
                        setState(MENU);
                        playMusic();
                    } else {
                        backState = PAUSE;
                        levelIndex = pauseIndex == 12 ? SETTINGS : HELP;
                    }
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
        switch (levelIndex) {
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
                renderer.drawMenu(pauseIndex);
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
        if (view != null) {
            view.close();
        }
    }

    public void pauseMusic() {
        try {
            if (view != null) {
                view.stop();
            }
        } catch (Exception e) {
            // not playing
        }
    }

    /** Called when the portal link has been opened, on the way out: the game quits. */
    public void onIdle() {
        renderer.markReady();
    }

    public int getBlockReason(int n) {
        return -1;
    }

    public boolean contains(int value, int[] list) {
        for (int i = 0; i < list.length; i++) {
            if (list[i] == value) {
                return true;
            }
        }
        return false;
    }
}
