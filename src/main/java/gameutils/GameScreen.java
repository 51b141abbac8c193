/*
 * Renders the game's screens into an off-screen buffer and runs the frame loop that drives them.
 * The constructor builds the GameCanvas with this screen as its renderer, copies its screen size,
 * and starts a thread. That thread updates the game, repaints, waits for the paint and sleeps off
 * the rest of the frame, until ready is set. Each paint rebinds graphics and directGraphics to the
 * buffer, lets the game draw, adds an overlay and copies the buffer out. Images come from encoded
 * resource files cut into cached frame sets, and the draw methods share the counters array and
 * read or write many game fields directly.
 */
package gameutils;

import app.game.GameCanvas;
import app.game.LevelData;
import app.game.LevelData2;
import app.game.Renderer;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Full-screen game canvas: holds the game's tables, texts and drawing state.
public class GameScreen extends FullCanvas implements Renderer, Runnable {
    /**
     * Built in the constructor with this screen and the midlet. The draw methods read and write
     * many of its fields directly, so its state and this screen's drawing depend closely on each
     * other.
     */
    GameCanvas game;
    GameMIDlet midlet;
    /**
     * Target frame length in milliseconds. run overwrites it at the start of each loop pass, then
     * sleeps until the frame has lasted this long.
     */
    public int frameDelay = 160;
    /**
     * Copied from the game in the constructor. Field initialisers that read width, such as hintX,
     * run before that copy and therefore see 0.
     */
    public int width, height, centerX, centerY;
    /**
     * Device key codes for the soft keys and arrows. keyToAction folds them into the same action
     * codes as the number keys, whose constants come from the Canvas class.
     */
    final int KEY_SOFTKEY1 = -6, KEY_SOFTKEY2 = -7, KEY_SEND = -10,
            KEY_SOFTKEY3 = -5, KEY_LEFT_ARROW = -3,
            KEY_RIGHT_ARROW = -4, KEY_DOWN_ARROW = -2,
            KEY_UP_ARROW = -1;
    public final byte modeZero = 0, modeOne = 1, modeTwo = 2, colorSlot = 3, modeFour = 4;
    /**
     * Bound to the back buffer by paint. Draw methods with a graphics null check return early
     * until the first paint has run; the others assume it is set.
     */
    Graphics graphics;
    /**
     * Wraps graphics with the Nokia extension, so drawScaledImage can pass a flip or rotation with
     * each image.
     */
    DirectGraphics directGraphics;
    Font font;
    /**
     * Shared frame counters. setCounters replaces this two-entry zero array with the caller's
     * array. Entries are read at stateTicks and ticks for blinking, scrolling and staged
     * animations, and drawLoadingScreen writes one back.
     */
    int[] counters = new int[2];
    String loadingText = "\u8f7d\u5165\u4e2d\u2026\u2026";
    /**
     * Eight main-menu labels. drawMenuPage wraps indices over the eight, and entry 1 is greyed
     * while playerStats[0][6] is 0.
     */
    String[] menuEntries = new String[]{
            "\u6218  \u5f79", "\u6b7b  \u6597", "\u6392  \u884c", "\u8bbe  \u7f6e", "\u5e2e  \u52a9",
            "\u5173  \u4e8e", "\u9000  \u51fa", "\u65b0\u7684\u5f00\u59cb"};
    /**
     * Four labels. drawPauseMenu draws one button per entry, 42 pixels apart.
     */
    String[] pauseItems = new String[]{"\u8fd4\u56de\u6e38\u620f", "\u6e38\u620f\u8bbe\u7f6e", "\u6e38\u620f\u5e2e\u52a9",
            "\u8fd4\u56de\u83dc\u5355"};
    /**
     * Eleven entries: eight stage names, then three dashed ones. The stage wheel wraps over all
     * eleven but draws names only below index 8. drawResult, the ranking page and
     * drawScriptMessage index this array by a stage or a stored value.
     */
    String[] stageNames = new String[]{"\u9ec4\u5dfe\u8ba8\u4f10", "\u864e\u7262\u51fb\u7834", "\u6dee\u9634\u4e4b\u4e89", "\u706b\u70e7\u65b0\u91ce", "\u957f\u5742\u6551\u4e3b",
            "\u8d64\u58c1\u4e4b\u6218", "\u6b7b\u5b88\u8857\u4ead", "\u5f81\u6218\u8bb8\u660c", "--------", "--------", "--------"};
    /**
     * These are indices into counters, 0 and 1, not counts themselves. counters[stateTicks] drives
     * the blinking and staged effects. counters[ticks] drives the story scroll, the minimap
     * blinking and the dialog marker.
     */
    int stateTicks = 0, ticks = 1;
    /**
     * One frame array per image set: nineteen sets, matching the rows of sliceSizes and
     * frameCounts. loadImageSet fills a set. Draw methods address a frame as images[sheet][frame]
     * and need that set loaded first.
     */
    Image[][] images = null;
    /**
     * loadImageSet sets a flag once its set has been decoded, so later calls for that index return
     * at once.
     */
    boolean[] loaded = null;
    final byte slotZero = 0, slotOne = 1, slotTwo = 2, unitFrame = 3, slotFour = 4, bgStyle = 5, borderStyle = 6,
            slotSeven = 7, slotEight = 8, slotNine = 9, slotTen = 10, slotEleven = 11, selectedOption = 12,
            slotThirteen = 13, slotFourteen = 14, slotFifteen = 15, slotSixteen = 16, layoutStep = 17,
            slotEighteen = 18, fallbackType = 19;
    /**
     * Type per image set, read by loadFramesByType. It maps types 10 to 16 and 18 to a row of
     * LevelData.frameRects; any other value keeps row 0.
     */
    public byte[] setTypes = new byte[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, -0x11, 18};
    /**
     * Frame count per image set. splitFrames and both table loaders allocate exactly this many
     * frames, so each count must fit the grid or rectangle table used for that set.
     */
    private short[] frameCounts = new short[]{88, 60, 29, 53, 41, 66, 30, 84, 84, 38, 90, 17, 9, 45, 10, 46, 20, 6, 4};
    /**
     * Row 0 is the normal facing and row 1 the mirrored one, each {transform, anchor, x sign}.
     * drawPartSprites multiplies part x offsets by the sign and XORs the transform in. The effect
     * sprites in drawMap use the anchor and transform directly.
     */
    private short[][] facings = new short[][]{new short[]{0, Graphics.TOP | Graphics.LEFT, -1},
            new short[]{DirectGraphics.FLIP_HORIZONTAL, Graphics.TOP | Graphics.RIGHT, 1}};
    /**
     * run keeps looping while this is false. markReady sets it, after which the loop ends, the
     * music stops and the app quits.
     */
    public boolean ready = false;
    /**
     * Six wheel slots {x, y, dx, dy, dx2}, slot 3 being the selected one. While the wheel slides,
     * a slot moves by slide steps of dx and dy for direction 1, or of dx2 and minus dy for
     * direction -1.
     */
    short[][] wheelSlots = new short[][]{new short[]{47, 0, 4, 7, -4}, new short[]{71, 42, 4, 7, -4},
            new short[]{95, 84, 4, 7, -4}, new short[]{119, 126, -4, 7, -4}, new short[]{95, 168, -4, 7, 4},
            new short[]{71, 210, -4, 7, 4}};
    /**
     * textColor is the default label colour. randomSprite is rerolled in drawBackdrop when
     * counters[stateTicks] is a multiple of 30.
     */
    private int textColor = 0xfdc800, randomSprite = 4;
    /**
     * All four tables hold four rows of five ints, and every row ends in 1. enemyBarRows and
     * lifeBarRows share the same first column. lifeBarRows and trailBarRows agree in columns 2 to
     * 5 and differ only in the first value.
     */
    private int[][] enemyBarRows = new int[][]{new int[]{16252015, 109, 8, 70, 1}, new int[]{16763392, 108, 9, 72, 1},
            new int[]{12818947, 107, 10, 73, 1}, new int[]{12805635, 106, 11, 73, 1}},
            lifeBarRows = new int[][]{new int[]{16252015, 60, 283, 110, 1}, new int[]{16763392, 59, 284, 112, 1},
                    new int[]{12818947, 59, 285, 113, 1}, new int[]{12805635, 60, 286, 113, 1}},
            trailBarRows = new int[][]{new int[]{12228501, 60, 283, 110, 1}, new int[]{8928831, 59, 284, 112, 1},
                    new int[]{6160384, 59, 285, 113, 1}, new int[]{4457219, 60, 286, 113, 1}},
            rageBarRows = new int[][]{new int[]{5694203, 60, 305, 80, 1},
                    new int[]{38655, 59, 306, 82, 1}, new int[]{213157, 59, 307, 83, 1}, new int[]{1585758, 60, 308, 83, 1}};
    /**
     * Twelve stage briefings, with '|' forcing a line break in drawWrappedText. drawCampaignSelect
     * picks one through storyIndices for the current hero and cursor.
     */
    private String[] stageStories = new String[]{
            "  \u4e1c\u6c49\u672b\u5e74\u671d\u5ef7\u8150\u8d25\uff0c\u76d7\u8d3c\u8702\u8d77\u767e\u59d3\u82e6\u96be\u3002|"
                    + "  \u5180\u5dde\u5f20\u89d2\u81ea\u53f7\u592a\u5e73\u9053\u4eba\uff0c\u4ee5\u5996\u672f\u86ca\u60d1\u4eba\u5fc3\uff0c\u4e3e\u5175\u9020\u53cd\u3002|"
                    + "  \u4e8e\u662f\u5404\u8def\u82f1\u96c4\u6c47\u96c6\uff0c\u8ba8\u4f10\u9ec4\u5dfe\u4e4b\u8d3c\uff01",
            "  \u9ec4\u5dfe\u65e2\u7834\uff0c\u8d3c\u4eba\u8463\u5353\u7be1\u4f4d\u593a\u6743\uff0c\u9006\u5929\u65e0\u9053\uff0c\u6b8b\u5bb3\u751f\u7075\uff01|"
                    + "  \u5404\u8bf8\u4faf\u76f8\u7ea6\uff0c\u8d77\u5175\u8ba8\u8d3c\uff0c\u5341\u4e03\u8def\u82f1\u96c4\u7ed3\u96c6\uff0c\u76f4\u903c\u6d1b\u9633\u864e\u7262\u5173\u4e4b\u4e0b\uff01",
            "  \u516c\u5b59\u74d2\u4e3a\u8881\u7ecd\u6240\u7834\uff01\u5b50\u9f99\u5954\u8d70\u56db\u65b9\uff0c\u95fb\u7384\u5fb7\u4e4b\u5c06\u8ba8\u8881\u672f\uff0c\u4e43\u661f\u591c\u524d\u6765\u76f8\u52a9\uff01|"
                    + "  \u7136\u66f9\u64cd\u5728\u80cc\uff0c\u4e0d\u53ef\u5927\u6218\uff0c\u51fa\u5947\u5175\u51fb\u5176\u540e\u8def\u4e43\u4e3a\u4e0a\u7b56\uff01",
            "  \u535a\u671b\u5761\u4e00\u5f79\uff0c\u5b54\u660e\u5999\u8bb0\u5927\u7834\u66f9\u519b\u3002|"
                    + "  \u66f9\u64cd\u5fc3\u795e\u96be\u5b89\uff0c\u547d\u66f9\u4ec1\u7387\u5927\u519b\u5357\u4e0b\u800c\u6765\uff0c\u5b54\u660e\u519b\u5e08\u4e8e\u65b0\u91ce\u57ce\u5185\u3001\u767d\u6cb3\u4e4b\u4e0a\u8bbe\u4e0b\u91cd\u91cd\u57cb\u4f0f\u2026\u2026",
            "  \u7384\u5fb7\u65b0\u91ce\u4e00\u5f79\u540e\u56db\u65b9\u5954\u8d70\uff0c\u519b\u5e08\u8a00\u6295\u6c5f\u9675\uff0c\u8054\u5408\u4e1c\u5434\u5b59\u5bb6\u4e43\u957f\u8fdc\u4e4b\u8ba1\uff01"
                    + "\u4f46\u56e0\u767e\u59d3\u884c\u519b\u7f13\u6162\uff0c\u4e8e\u5f53\u9633\u957f\u5742\u88ab\u66f9\u64cd\u4e94\u5343\u94c1\u9a91\u8ffd\u4e0a\uff01"
                    + "\u7384\u5fb7\u4e0e\u5e7c\u5b50\u5931\u6563\uff0c\u5b50\u9f99\u72ec\u8eab\u590d\u5165\u654c\u8425\u2026\u2026",
            "  \u5b59\u5218\u4e24\u5bb6\u5f3a\u654c\u7adf\u7136\u8054\u5408\uff01\u5b5f\u5fb7\u4f55\u5fcd\u6b64\u7b49\u4e4b\u4e8b\uff01|"
                    + "  \u5efa\u5b89\u5341\u4e09\u5e74\u79cb\uff0c\u4eb2\u7387\u5927\u519b\u516b\u5341\u4e07\u4e3e\u5175\u4f10\u5434\uff0c\u5f3a\u654c\u5f53\u524d\uff0c"
                    + "\u5b54\u660e\u519b\u5e08\u501f\u4e1c\u98ce\u706b\u653b\u66f9\u519b\uff01\u8d64\u58c1\u4e4b\u4e0a\uff0c\u706b\u5149\u6620\u5929\uff01",
            "  \u897f\u5ddd\u5929\u5e9c\u4e4b\u56fd\u964d\u4e8e\u7384\u5fb7\uff0c\u5929\u4e0b\u4e4b\u52bf\u5df2\u5b9a\uff01|"
                    + "  \u5b54\u660e\u4e0a\u8868\u4e3a\u4e2d\u539f\u4e4b\u56fe\uff0c\u4e0e\u9b4f\u4e4b\u519b\u5e08\u53f8\u9a6c\u61ff\u4ea4\u6218\uff01|"
                    + "  \u8857\u4ead\u4e43\u54bd\u5589\u8981\u9053\u4e4b\u6240\uff0c\u4e0d\u5f97\u6709\u5931\uff01",
            "  \u53f8\u9a6c\u61ff\uff0c\u5175\u8d25\u8857\u4ead\uff0c\u66f9\u5bb6\u5927\u52bf\u5df2\u53bb\uff0c\u5b59\u5218\u4e24\u5bb6\u76f8\u7ea6\u4e00\u540c\u4e3e\u5175\uff01|"
                    + "  \u5927\u519b\u65e0\u4eba\u80fd\u654c\uff0c\u52bf\u5982\u7834\u7af9\uff0c\u76f4\u6363\u9b4f\u90fd\u8bb8\u660c\uff01",
            "  \u65f6\u8881\u7ecd\u52bf\u5927\uff0c\u5176\u5f1f\u8881\u672f\u4e8e\u6dee\u5357\u4e4b\u5730\u9a84\u5962\u8fc7\u5ea6\uff0c\u4e0d\u6064\u519b\u6c11\uff0c\u8ba8\u8881\u6c0f\uff0c\u4e43\u4ece\u672f\u8d77\uff01",
            "  \u542c\u95fb\u5367\u9f99\u4e4b\u4eba\u5df2\u4e3a\u7384\u5fb7\u519b\u5e08\uff0c\u535a\u671b\u5761\u4e00\u5f79\u521d\u9732\u950b\u8292\uff0c\u64cd\u547d\u66f9\u4ec1\u7387\u5927\u519b\u800c\u6765\uff0c"
                    + "\u7384\u5fb7\u5f03\u65b0\u91ce\u800c\u81ea\u8d70\uff0c\u6b64\u4e2d\u5fc5\u6709\u5999\u8ba1\u2026\u2026",
            "  \u5c1a\u9999\u8ffd\u968f\u65b0\u91ce\u767e\u59d3\u800c\u884c\uff0c\u81f3\u6a0a\u57ce\u800c\u672a\u5b89\u3001\u53c8\u81f3\u8944\u9633\u3001\u590d\u6295\u6c5f\u9675\uff0c"
                    + "\u7384\u5fb7\u4e0d\u5f03\u767e\u59d3\u800c\u72ec\u8d70\uff0c\u4e8e\u5f53\u9633\u957f\u5742\u88ab\u66f9\u64cd\u4e94\u5343\u94c1\u9a91\u8ffd\u4e0a\uff0c"
                    + "\u773c\u770b\u767e\u59d3\u53d7\u622e\uff01\u4f55\u5fcd\uff01",
            "  \u5434\u8700\u8054\u59fb\uff0c\u5c1a\u9999\u4e3a\u7384\u5fb7\u4e4b\u59bb\uff0c\u5929\u4e0b\u4e4b\u52bf\u5df2\u5b9a\uff01|"
                    + "  \u5b54\u660e\u4e0a\u8868\u4e3a\u4e2d\u539f\u4e4b\u56fe\uff0c\u5c1a\u9999\u4ea6\u7387\u5175\u968f\u5f81\uff01|"
                    + "  \u8857\u4ead\u4e43\u54bd\u5589\u8981\u9053\u4e4b\u6240\uff0c\u4e0d\u5f97\u6709\u5931\uff01"};
    /**
     * There are two rows of eight. Row 1 repeats row 0 except at positions 2, 3, 4 and 6, which
     * hold 8 to 11 instead. Every value lies in 0 to 11, the index range of the twelve-entry stageStories
     * array.
     */
    private byte[][] storyIndices = new byte[][]{new byte[]{0, 1, 2, 3, 4, 5, 6, 7}, new byte[]{0, 1, 8, 9, 10, 5, 11, 7}};
    String[] characterNames = new String[]{"\u8d75\u4e91", "\u5b59\u5c1a\u9999", "\u8463\u5353", "\u8881\u672f", "\u66f9\u64cd", "\u53f8\u9a6c\u61ff",
            "\u5f20\u89d2", "\u6742\u5c06", "\u5200\u5175", "\u5f13\u7bad\u624b"};
    /**
     * Shown by drawChronicle in vertical columns. Each '|' starts a new column. '| |' puts a space
     * at the top of one column and then breaks again, which leaves an empty column between
     * entries.
     */
    private String historyText = "\u4e09\u56fd\u5927\u4e8b\u8bb0| | |\u4e00\u516d\u516b\u5e74\uff0c\u6c49\u7075\u5e1d\u7ee7\u4f4d\uff0c\u5e74\u53f7\u5efa\u5b81\u3002"
            + "| |\u4e00\u516b\u56db\u5e74\uff0c\u5f20\u89d2\u9ec4\u5dfe\u8d77\u4e49\uff0c\u540c\u5e74\u5f20\u89d2\u75c5\u6b7b\uff0c\u8d77\u4e49\u5ba3\u544a\u5931\u8d25\u3002"
            + "| |\u4e00\u516b\u4e5d\u5e74\uff0c\u7075\u5e1d\u6b7b\uff0c\u5c11\u5e1d\u7ee7\u4f4d\uff0c\u5e74\u53f7\u5149\u71b9\uff0c\u5341\u5e38\u4f8d\u505a\u4e71\u671d\u5ef7\u3002"
            + "\u540c\u5e74\u8463\u5353\u5e9f\u5c11\u5e1d\uff0c\u7acb\u732e\u5e1d\uff0c\u8fc1\u90fd\u957f\u5b89\uff0c\u6539\u5e74\u53f7\u521d\u5e73\u3002"
            + "| |\u4e00\u4e5d\u3007\u5e74\uff0c\u8881\u7ecd\u8d77\u5175\u53cd\u8463\u5353\uff0c\u5404\u8bf8\u4faf\u76f8\u5e94\uff0c\u6b21\u5e74\u864e\u7262\u5173"
            + "\u4e4b\u6218\u5927\u80dc\uff0c\u8463\u5353\u4e4b\u52bf\u5df2\u53bb\u3002"
            + "| |\u4e00\u4e5d\u4e8c\u5e74\uff0c\u5415\u5e03\u6740\u8463\u5353\uff0c\u674e\u5095\u3001\u90ed\u6c5c\u62e5\u7acb\u732e\u5e1d\u3002"
            + "| |\u4e00\u4e5d\u4e5d\u5e74\uff0c\u5218\u5907\u8ba8\u4f10\u8881\u672f\uff0c\u8881\u672f\u75c5\u6b7b\u3002"
            + "| |\u4e8c\u3007\u3007\u5e74\uff0c\u5b98\u6e21\u4e4b\u6218\u5f00\u59cb\u3002"
            + "| |\u4e8c\u3007\u4e8c\u5e74\uff0c\u8881\u7ecd\u5175\u8d25\u53d1\u75c5\u800c\u4ea1\u3002"
            + "| |\u4e8c\u3007\u4e03\u5e74\uff0c\u8881\u95e8\u4e00\u6c0f\u5b8c\u8d25\uff0c\u66f9\u64cd\u4e4b\u5317\u65b9\u9738\u4e3b\u5730\u4f4d\u786e\u7acb\u3002"
            + "| |\u4e8c\u3007\u516b\u5e74\uff0c\u66f9\u64cd\u5c01\u4e3a\u6c49\u4e1e\u76f8\u3002\u5218\u5907\u4e09\u987e\u8305\u5e90\u3002\u540c\u5e74\uff0c"
            + "\u535a\u671b\u5761\u4e4b\u6218\u3001\u65b0\u91ce\u767d\u6cb3\u4e4b\u6218\u3001\u957f\u5742\u5761\u4e4b\u6218\uff0c\u8bf8\u845b\u4eae\u8d74\u5434\u7f14"
            + "\u7ed3\u540c\u76df\uff0c\u8d64\u58c1\u4e4b\u6218\u3002\u5218\u5907\u53d6\u8346\u5dde\u3002"
            + "| |\u4e8c\u3007\u4e5d\u5e74\uff0c\u5b59\u5218\u8054\u59fb\uff0c\u5b59\u6743\u4e4b\u59b9\u5c1a\u9999\u5ac1\u4e8e\u5218\u5907\u3002"
            + "| |\u4e8c\u4e00\u4e8c\u5e74\uff0c\u5b59\u6743\u79fb\u6cbb\u79e3\u9675\uff0c\u6539\u540d\u5efa\u4e1a\u3002"
            + "| |\u4e8c\u4e00\u516d\u5e74\uff0c\u66f9\u64cd\u79f0\u9b4f\u738b\u3002"
            + "| |\u4e8c\u4e00\u4e5d\u5e74\uff0c\u5218\u5907\u5e73\u5b9a\u6c49\u4e2d\uff0c\u79f0\u6c49\u4e2d\u738b\u3002"
            + "\u540c\u5e74\u5173\u7fbd\u5931\u8346\u5dde\u88ab\u5bb3\uff0c\u5b59\u5218\u8054\u76df\u7834\u88c2\u3002"
            + "| |\u4e8c\u4e8c\u3007\u5e74\uff0c\u66f9\u64cd\u6b7b\uff0c\u66f9\u4e15\u7ee7\u4f4d\uff0c\u5e9f\u732e\u5e1d\uff0c\u7acb\u9b4f\u56fd\uff0c"
            + "\u6539\u5e74\u53f7\u9ec4\u521d\u3002"
            + "| |\u4e8c\u4e8c\u4e00\u5e74\uff0c\u8700\u5efa\u56fd\uff0c\u5218\u5907\u79f0\u5e1d\uff0c\u5e74\u53f7\u7ae0\u6b66\u3002"
            + "| |\u4e8c\u4e8c\u4e8c\u5e74\uff0c\u5b59\u6743\u79f0\u5434\u738b\u3002\u540c\u5e74\u9675\u5937\u4e4b\u6218\uff0c\u5218\u5907\u6b21\u5e74\u5352"
            + "\u4e8e\u767d\u5e1d\u57ce\uff0c\u5218\u7985\u7ee7\u4f4d\uff0c\u5434\u8700\u91cd\u65b0\u7ed3\u76df\u3002"
            + "| |\u4e8c\u4e8c\u516d\u5e74\uff0c\u66f9\u4e15\u75c5\u901d\uff0c\u66f9\u777f\u7ee7\u4f4d\u3002"
            + "| |\u4e8c\u4e8c\u4e03\u5e74\uff0c\u8bf8\u845b\u4eae\u4e0a\u524d\u51fa\u5e08\u8868\uff0c\u7b2c\u4e00\u6b21\u5317\u4f10\u3002"
            + "| |\u4e8c\u4e8c\u4e5d\u5e74\uff0c\u5b59\u6743\u79f0\u5e1d\uff0c\u5434\u5efa\u56fd\uff0c\u5e74\u53f7\u9ec4\u9f99\u3002"
            + "| |\u4e8c\u4e09\u56db\u5e74\uff0c\u8bf8\u845b\u4eae\u7b2c\u516d\u6b21\u5317\u4f10\u5931\u8d25\uff0c\u661f\u843d\u4e94\u4e08\u539f\u3002"
            + "| |\u4e8c\u4e09\u4e5d\u5e74\uff0c\u66f9\u777f\u4ea1\uff0c\u66f9\u82b3\u7ee7\u4f4d\u3002"
            + "| |\u4e8c\u4e94\u4e8c\u5e74\uff0c\u5b59\u6743\u4ea1\uff0c\u5b59\u4eae\u7ee7\u4f4d\u3002"
            + "| |\u4e8c\u4e94\u56db\u5e74\uff0c\u53f8\u9a6c\u5e08\u5e9f\u66f9\u82b3\uff0c\u7acb\u66f9\u9ae6\u3002"
            + "| |\u4e8c\u4e94\u516b\u5e74\uff0c\u5b59\u4eae\u88ab\u5e9f\uff0c\u5b59\u4f11\u4e3a\u5e1d\u3002"
            + "| |\u4e8c\u516d\u3007\u5e74\uff0c\u66f9\u9ae6\u88ab\u523a\uff0c\u66f9\u5942\u7ee7\u4f4d\u3002"
            + "| |\u4e8c\u516d\u4e09\u5e74\uff0c\u53f8\u9a6c\u662d\u4e09\u8def\u4f10\u8700\uff0c\u5218\u7985\u964d\u9b4f\u3002\u8700\u56fd\u4ea1\u3002"
            + "| |\u4e8c\u516d\u56db\u5e74\uff0c\u53f8\u9a6c\u662d\u79f0\u664b\u738b\u3002\u5b59\u4f11\u4ea1\uff0c\u5b59\u7693\u7ee7\u4f4d\u3002"
            + "| |\u4e8c\u516d\u4e94\u5e74\uff0c\u53f8\u9a6c\u708e\u5e9f\u66f9\u5942\uff0c\u81ea\u79f0\u664b\u6b66\u5e1d\uff0c\u5efa\u7acb\u897f\u664b\uff0c"
            + "\u5e74\u53f7\u6cf0\u59cb\u3002\u9b4f\u56fd\u4ea1\u3002"
            + "| |\u4e8c\u516b\u3007\u5e74\uff0c\u5b59\u7693\u964d\u664b\uff0c\u5434\u56fd\u4ea1\u3002\u4e09\u56fd\u65f6\u4ee3\u5ba3\u544a\u7ed3\u675f\u3002"
            + "| | | | | |\u606d\u559c\u901a\u5173\uff01| |\u661f\u6cb3\u5de5\u4f5c\u5ba4\u8363\u8a89\u51fa\u54c1\uff01";
    /**
     * Byte sizes of the images packed into each data resource, one row per set.
     * readEncodedResource reads the sum of a row, and createImages splits it back into one image
     * per entry. Row 17 is the only row with several entries.
     */
    private int[][] sliceSizes = new int[][]{{8246}, {6446}, {6267}, {7265}, {6586}, {5865}, {3581}, {16415},
            {14119}, {3910}, {15304}, {28408}, {1330}, {8213}, {5389}, {4227},
            {14120},
            {1857, 689, 1175, 869, 359, 197}, {418}};
    /**
     * Sprite lists for drawBackdrop, with entries {frame, part index, x, y} from image set 10.
     * List 0 is drawn for every backdrop, list 3 is the animated layer, and lists 1 and 2 are
     * added for styles 1 and 2.
     */
    short[][][] backdropSprites = new short[][][]{
            // 0
            new short[][]{new short[]{6, 0, 0, 66}, new short[]{6, 0, 0, 106}, new short[]{6, 0, 0, 146},
                    new short[]{6, 0, 0, 186}, new short[]{6, 0, 0, 226}, new short[]{6, 2, 240, 66},
                    new short[]{6, 2, 240, 106}, new short[]{6, 2, 240, 174}, new short[]{6, 2, 240, 186},
                    new short[]{6, 2, 240, 226}, new short[]{0, 0, 0, 0}, new short[]{0, 2, 240, 0},
                    new short[]{1, 0, 68, 0}, new short[]{1, 2, 173, 0}, new short[]{4, 2, 146, 279},
                    new short[]{4, 0, 94, 279}, new short[]{5, 2, 191, 305}, new short[]{5, 0, 26, 305},
                    new short[]{5, 2, 259, 305}, new short[]{5, 0, 4, 305}, new short[]{2, 0, 0, 254},
                    new short[]{2, 2, 240, 254}},
            // 1
            new short[][]{new short[]{7, 0, 0, 165}, new short[]{8, 0, 58, 202}, new short[]{9, 0, 83, 242}},
            // 2
            new short[][]{new short[]{11, 0, 32, 168}, new short[]{10, 0, 58, 130}, new short[]{3, 0, 11, 135},
                    new short[]{3, 2, 229, 135}},
            // 3
            new short[][]{new short[]{20, 0, 186, 52}, new short[]{22, 0, 185, 88}, new short[]{24, 0, 138, 37},
                    new short[]{26, 0, 138, 70}, new short[]{56, 0, 135, 209}, new short[]{28, 0, 139, 108},
                    new short[]{30, 0, 183, 122}, new short[]{32, 0, 183, 153}, new short[]{34, 0, 135, 137},
                    new short[]{36, 0, 182, 182}, new short[]{38, 0, 88, 146}, new short[]{40, 0, 88, 43},
                    new short[]{42, 0, 87, 74}, new short[]{46, 0, 89, 107}, new short[]{50, 0, 40, 39},
                    new short[]{52, 0, 40, 69}, new short[]{44, 0, 39, 99}, new short[]{54, 0, 40, 133},
                    new short[]{48, 0, 89, 177}, new short[]{60, 0, 40, 198}, new short[]{62, 0, 89, 217},
                    new short[]{64, 0, 136, 177}, new short[]{58, 0, 43, 165}},
    };
    /**
     * Set 10 frames that drawResult shows in a row for each campaign rank. The row length also
     * selects the spacing row in horizontalOffsets.
     */
    private byte[][] rankIcons = new byte[][]{{89, 88}, {67, 66}, {72, 71}, {72, 70}, {69, 72, 73, 68},
            {69, 72, 75, 74}, {69, 72, 77, 76}, {72, 68, 76, 79, 78},
            {69, 72, 82, 81, 80}, {85, 84, 83}};
    /**
     * Rows 0 to 3 are identical to rows 0 to 3 of rankIcons, and the two tables must be
     * edited separately.
     */
    private byte[][] arenaRankIcons = new byte[][]{{89, 88}, {67, 66}, {72, 71}, {72, 70}, {69, 72, 82},
            {72, 68, 76, 87, 86}};
    /**
     * Two sprite lists that drawStatusBars draws from set 13. List 0 goes around the player
     * portrait at the bottom left, list 1 around the target enemy's portrait at the top right.
     */
    private short[][][] portraitFrames = new short[][][]{new short[][]{new short[]{12, 0, 32, 277},
            new short[]{12, 2, 32, 277}, new short[]{15, 0, 58, 280},
            new short[]{16, 0, 58, 302}}, new short[][]{new short[]{12, 0, 207, 5},
            new short[]{12, 2, 207, 5}, new short[]{14, 0, 101, 5},
            new short[]{28, 0, 129, 16}}};
    /**
     * Wipe tiles per wipe type, with entries {frame, part index, dx, dy} relative to the screen
     * centre. drawWipe draws them from set 18 after that type's layerTable rectangles. Types 0 and
     * 5 are empty, and drawWipe returns before the tile loop for them.
     */
    private short[][][] wipeSprites = new short[][][]{new short[0][], new short[][]{{2, 0, -119, -115}, {2, 0, -87, -134},
            {2, 0, -55, -153}, {2, 0, -23, -172}}, new short[][]{{2, 0, -119, -24}, {2, 0, -87, -43},
            {2, 0, -55, -62}, {2, 0, -23, -81}, {2, 0, 9, -100}, {2, 0, 41, -119},
            {2, 0, 72, -138}, {2, 0, 103, -157}}, new short[][]{{2, 0, -119, 161}, {2, 0, -87, 142},
            {2, 0, -55, 123}, {2, 0, -23, 104}, {2, 0, 9, 85}, {2, 0, 41, 66},
            {2, 0, 72, 47}, {2, 0, 103, 28}}, new short[][]{{0, 1, -56, 10}, {3, 0, -56, -18}, {3, 2, 8, -26},
            {3, 0, -88, 0}, {1, 0, -88, 9}, {1, 0, -56, -4}, {3, 0, -24, -36},
            {1, 0, -24, -17}, {3, 0, 8, -54}, {0, 0, 8, -30}, {3, 0, 40, -74},
            {0, 0, 40, -43}, {3, 0, 70, -93}, {3, 0, 101, -112}, {0, 0, 72, -54},
            {0, 0, 103, -65}}, new short[0][], new short[][]{{0, 1, -88, 33}, {3, 0, -88, 1}, {3, 0, -120, 20},
            {1, 0, -120, 31}, {1, 0, -88, 18}, {3, 0, -56, -18}, {3, 0, -24, -37},
            {3, 0, 8, -56}, {3, 0, 40, -75}, {0, 0, -56, 5}, {0, 0, -24, -8},
            {0, 0, 8, -21}, {0, 0, 40, -34}, {3, 0, 71, -95}, {3, 0, 102, -115},
            {0, 0, 71, -45}, {0, 0, 102, -56}}, new short[][]{{2, 0, 40, -94}, {2, 0, 8, -75}, {2, 0, -24, -56},
            {2, 0, -56, -37}, {2, 0, -88, -18}, {2, 0, -120, 1}, {1, 0, 40, -53},
            {1, 0, 8, -40}, {1, 0, -24, -27}, {1, 0, -56, -14}, {1, 0, -88, -1},
            {1, 0, -120, 12}, {2, 0, 71, -113}, {2, 0, 102, -132}, {1, 0, 71, -65},
            {1, 0, 101, -77}}, new short[][]{{2, 0, 41, -75}, {2, 0, 9, -56}, {2, 0, -23, -37}, {2, 0, -55, -18},
            {2, 0, -87, 1}, {2, 0, -119, 20}, {1, 0, 9, -21}, {1, 0, 41, -34},
            {1, 0, -23, -8}, {1, 0, -55, 5}, {1, 0, -87, 18}, {1, 0, -119, 31},
            {2, 0, 72, -94}, {2, 0, 103, -113}, {1, 0, 70, -46}, {1, 0, 100, -58}},
            new short[][]{{2, 0, 40, -118}, {2, 0, 8, -99}, {2, 0, -24, -80}, {2, 0, -56, -61},
                    {2, 0, -88, -42}, {2, 0, -120, -23}, {1, 0, 9, 93}, {1, 0, 41, 80},
                    {1, 0, -23, 106}, {1, 0, -55, 119}, {1, 0, -87, 132}, {1, 0, -119, 145},
                    {1, 0, 72, 68}, {1, 0, 103, 56}, {2, 0, 70, -136}, {2, 0, 99, -155}},
            new short[][]{{2, 0, 40, -207}, {2, 0, 8, -188}, {2, 0, -24, -169}, {2, 0, -56, -150},
                    {2, 0, -88, -131}, {2, 0, -120, -112}, {1, 0, -2, 119}, {1, 0, 30, 106},
                    {1, 0, -34, 132}, {1, 0, -66, 145}, {1, 0, -98, 158}, {1, 0, -130, 171},
                    {1, 0, 60, 94}, {1, 0, 90, 82}}};
    /**
     * Per wipe type, the rectangles {x, y, w, h, colour} that drawWipe fills before the tiles.
     * Type 0 is one black rectangle over a 240 by 320 area, and type 5 is a white one.
     */
    private int[][][] layerTable = new int[][][]{new int[][]{{0, 0, 240, 320, 0x000000}},
            new int[][]{{0, 0, 33, 48, 0x000000}, {33, 0, 32, 27, 0x000000}, {65, 0, 32, 8, 0x000000}},
            new int[][]{{0, 0, 33, 137, 0x000000}, {33, 0, 32, 118, 0x000000}, {65, 0, 32, 99, 0x000000},
                    {97, 0, 32, 80, 0x000000}, {129, 0, 32, 61, 0x000000}, {161, 0, 32, 42, 0x000000},
                    {193, 0, 32, 23, 0x000000}, {223, 0, 32, 3, 0x000000}},
            new int[][]{{0, 0, 33, 320, 0x000000}, {0, 0, 65, 303, 0x000000}, {65, 0, 32, 284, 0x000000},
                    {97, 0, 32, 265, 0x000000}, {129, 0, 32, 246, 0x000000}, {161, 0, 32, 227, 0x000000},
                    {193, 0, 32, 209, 0x000000}, {223, 0, 32, 190, 0x000000}},
            new int[][]{{0, 0, 240, 320, 0x000000}, {159, 110, 33, 8, 0x00ffffff}, {191, 91, 32, 16, 0x00ffffff},
                    {221, 72, 19, 24, 0x00ffffff}}, new int[][]{{0, 0, 240, 320, 0x00ffffff}},
            new int[][]{{0, 0, 240, 320, 0x000000}, {94, 147, 35, 7, 0x00ffffff}, {127, 128, 33, 12, 0x00ffffff},
                    {159, 109, 33, 18, 0x00ffffff}, {191, 89, 32, 28, 0x00ffffff},
                    {222, 69, 32, 36, 0x00ffffff}},
            new int[][]{{0, 0, 32, 162, 0x000000}, {32, 0, 32, 143, 0x000000}, {64, 0, 32, 124, 0x000000},
                    {96, 0, 32, 105, 0x000000}, {128, 0, 32, 86, 0x000000}, {160, 0, 32, 67, 0x000000},
                    {192, 0, 32, 48, 0x000000}, {224, 0, 32, 29, 0x000000}, {0, 183, 32, 240, 0x000000},
                    {32, 171, 32, 240, 0x000000}, {64, 159, 32, 240, 0x000000}, {96, 147, 32, 240, 0x000000},
                    {128, 135, 32, 240, 0x000000}, {160, 122, 32, 240, 0x000000}, {192, 110, 32, 240, 0x000000},
                    {223, 98, 32, 240, 0x000000}},
            new int[][]{{0, 0, 33, 180, 0x000000}, {32, 0, 33, 161, 0x000000}, {64, 0, 33, 142, 0x000000},
                    {96, 0, 33, 123, 0x000000}, {128, 0, 33, 104, 0x000000}, {160, 0, 32, 85, 0x000000},
                    {192, 0, 32, 66, 0x000000}, {224, 0, 32, 47, 0x000000}, {0, 201, 32, 240, 0x000000},
                    {32, 189, 32, 240, 0x000000}, {64, 177, 32, 240, 0x000000}, {96, 165, 32, 240, 0x000000},
                    {128, 153, 32, 240, 0x000000}, {160, 140, 32, 240, 0x000000}, {192, 128, 33, 240, 0x000000},
                    {222, 116, 32, 240, 0x000000}},
            new int[][]{{0, 0, 33, 137, 0x000000}, {32, 0, 33, 118, 0x000000}, {64, 0, 33, 99, 0x000000},
                    {96, 0, 33, 80, 0x000000}, {128, 0, 33, 61, 0x000000}, {160, 0, 32, 42, 0x000000},
                    {192, 0, 32, 24, 0x000000}, {224, 0, 32, 5, 0x000000}, {0, 315, 32, 240, 0x000000},
                    {32, 303, 32, 240, 0x000000}, {64, 291, 32, 240, 0x000000}, {96, 279, 32, 240, 0x000000},
                    {128, 267, 32, 240, 0x000000}, {160, 254, 32, 240, 0x000000}, {192, 242, 33, 240, 0x000000},
                    {222, 230, 32, 240, 0x000000}},
            new int[][]{{0, 0, 33, 48, 0x000000}, {32, 0, 33, 29, 0x000000}, {64, 0, 33, 10, 0x000000},
                    {86, 305, 32, 240, 0x000000}, {118, 293, 32, 240, 0x000000}, {150, 280, 32, 240, 0x000000},
                    {182, 268, 33, 240, 0x000000}, {212, 256, 32, 240, 0x000000}}};
    /**
     * Wipe types in drawing order: row 0 for stepIn, row 1 for stepOut. Every entry must be a
     * valid index into both wipeSprites and layerTable, which each hold the same eleven types.
     */
    private byte[][] wipeSteps = new byte[][]{{1, 2, 3, 0, 0, 0, 0, 0}, {0, 4, 5, 6, 7, 8, 8, 8, 8, 8, 9, 10}};
    public String[] bonusDescriptions = new String[]{
            "\u751f\u547d+100",
            "\u751f\u547d+200",
            "\u751f\u547d+300",
            "\u751f\u547d+400|\u5916\u529f+20",
            "\u751f\u547d+500|\u5916\u529f+40|\u5185\u529f+10"};
    /**
     * Six titles. The ranking page shows one beside each death-match high score, so stored title
     * indices must stay in 0 to 5.
     */
    public String[] titleNames = new String[]{"\u5175\u5352", "\u5f3a\u8005", "\u504f\u5c06", "\u731b\u5c06", "\u5927\u5c06\u519b", "\u65e0\u654c\u9f99\u864e\u5c06"};
    private final int maxHealth = 100;
    byte[] shakeOffsets = new byte[]{-2, 2, 0, 0};
    /**
     * Lines of dialogue. drawScene picks one by element 0 of the current LevelData2.dialogScripts
     * line.
     */
    String[] dialogLines = new String[]{
            "\u5730\u516c\u5c06\u519b\u5f20\u5b9d\u5728\u6b64\uff01\u6765\u8005\u4f55\u4eba\uff1f",
            "\u65e0\u9053\u4e4b\u4eba\u5b89\u6562\u79f0\u5c06\u519b",
            "\u543e\u4e43\u4eba\u516c\u5c06\u519b\u5f20\u6881\u662f\u4e5f",
            "\u82cd\u5929\u5df2\u6b7b\uff0c\u9ec4\u5929\u5f53\u7acb\uff01",
            "\u7978\u5bb3\u767e\u59d3\u8005\uff0c\u53d7\u6b7b\uff01",
            "\u671d\u5ef7\u660f\u5eb8\u767e\u59d3\u96be\u5b89\uff0c\u4e71\u4e16\u81f3\u77e3\uff01",
            "\u4e71\u81e3\u8d3c\u5b50\uff0c\u7adf\u6562\u9020\u53cd\uff01",
            "\u9006\u8d3c\uff01\u4eba\u4eba\u5f97\u4ee5\u8bdb\u4e4b\uff01",
            "\u543e\u4e43\u534e\u96c4\u662f\u4e5f\uff0c\u4f55\u4eba\u6562\u6765\u51b3\u6218\uff01",
            "\u4e3a\u864e\u4f5c\u4f25\uff0c\u52c7\u731b\u53c8\u505a\u4f55\u7528\uff1f",
            "\u9006\u8d3c\uff01\u4f55\u4e0d\u901f\u6765\u53d7\u6b7b\uff01",
            "\u80dc\u8d1f\u672a\u51b3\uff0c\u5c0f\u513f\u4f11\u5f97\u56a3\u5f20\uff01",
            "\u706d\u56fd\u5f11\u541b\u4e4b\u5f92\uff01\u6b7b\u6709\u4f59\u8f9c\uff01",
            "\u82f1\u96c4\u7559\u624b\uff01\u540c\u4e3a\u6c49\u81e3\u2026\u2026",
            "\u543e\u4ea6\u4e0d\u5fcd\u89c2\u8881\u672f\u4e4b\u6240\u4e3a\u2026\u2026",
            "\u6c5d\u4f55\u4e0d\u5f03\u4e4b\uff1f", "\u672f\u4e43\u65e0\u9053\u4e4b\u4eba\uff0c", "\u543e\u6b32\u5f03\u4e4b\u4e45\u77e3\u2026\u2026",
            "\u672f\u660f\u5eb8\u65e0\u80fd\uff0c\u80cc\u4e49\u53db\u9053\u2026\u2026",
            "\u8881\u672f\u4e4b\u4eba\u4e0d\u5f97\u4ee5\u9760\uff0c", "\u4f17\u4eba\u5404\u81ea\u6563\u53bb\u5427\u3002",
            "\u4e0d\u9053\u4e4b\u4eba\uff0c\u6b7b\u6709\u4f59\u516e\u3002", "\u6b66\u58eb\u4f55\u5728\uff1f\u6b66\u58eb\u4f55\u5728\uff1f",
            "\u65e0\u9053\u4e4b\u4eba!", "\u5404\u5c06\u519b\u5df2\u5f03\u4f60\u6295\u4ed6\u4e3b\u77e3\uff01", "\u6c5d\u4e3a\u4f55\u4eba\uff1f\u6562\u51fa\u6b64\u72c2\u5984\u4e4b\u8bed\uff1f",
            "\u53d6\u4f60\u9996\u7ea7\u4e4b\u4eba\u662f\u4e5f\uff01", "\u5978\u8d3c\u901f\u901f\u53d7\u6b7b\uff01", "\u80cc\u4fe1\u5f03\u4e49\uff0c\u5931\u9053\u5be1\u52a9\uff0c",
            "\u53ef\u60b2\uff0c\u53ef\u60b2\u2026\u2026", "\u65b0\u91ce\u57ce\u4e2d\u5df2\u5c3d\u662f\u5927\u706b\u3002",
            "\u767e\u59d3\u65e9\u5df2\u79bb\u5f00\u3002", "\u543e\u4ea6\u8d70\u4e3a\u4e0a\u7b56\uff01",
            "\u51b3\u4e00\u6b7b\u6218\uff01", "\u543e\u6b63\u6709\u6b64\u610f\uff01",
            "\u66f9\u64cd\u2026\u2026", "\u5929\u4e0b\u5174\u4ea1\uff0c\u53ef\u601c\u767e\u59d3\u2026\u2026", "\u4eca\u65e5\u5f97\u8131\uff0c\u6765\u65e5\u5fc5\u62a5\u6b64\u4ec7\uff01",
            "\u89c2\u6c5d\u975e\u7b49\u95f2\u4e4b\u8f88\uff01", "\u4f55\u4e0d\u65e9\u964d\u662f\u4e3a\u4e0a\u7b56\uff1f", "\u543e\u4e3a\u5929\u4e0b\u767e\u59d3\u800c\u6218\uff01",
            "\u5c82\u80fd\u964d\u4e8e\u6c5d\u7b49\u65e0\u9053\u4e4b\u5e08\uff01", "\u4f55\u4eba\u6562\u5982\u6b64\u72c2\u5984\uff1f", "\u591a\u8bf4\u65e0\u76ca\uff01",
            "\u5218\u5907\u5e10\u4e0b\u6709\u5982\u6b64\u52c7\u731b\u4e4b\u4eba\uff1f", "\u66f9\u8d3c\u7eb3\u547d\u6765\uff01",
            "\u9000\u5175\uff01\u9000\u5175\uff01", "\u5b64\u4e4b\u5931\u7b56\u77e3\uff01", "\u6068\u672a\u62e9\u660e\u4e3b\u800c\u4e8b\u2026\u2026",
            "\u53db\u5f92\u53d7\u6b7b\uff01", "\u6094\u54c9\u6094\u54c9\uff01\u4e2d\u5b54\u660e\u4e4b\u8ba1\u77e3\uff01",
            "\u6b64\u4e43\u5929\u610f\uff01", "\u5929\u610f\uff1f\u5b64\u9a70\u4e8e\u7586\u573a\u4e45\u77e3\uff0c", "\u5c1a\u4e0d\u77e5\u5929\u610f\u4e3a\u4f55\u7269\uff01",
            "\u6b64\u4e00\u6218\uff0c\u5b64\u4e4b\u5927\u4e1a", "\u543e\u4e43\u9b4f\u4e4b\u5927\u5c06\u5f20\u90c3\u662f\u4e5f\uff01",
            "\u543e\u4e43\u9b4f\u4e4b\u5927\u5c06\u5f90\u6643\u662f\u4e5f\uff01", "\u8857\u4ead\u4e43\u543e\u52bf\u5728\u5fc5\u5f97\u4e4b\u5730\uff01",
            "\u6b7b\u5b88\u8857\u4ead\uff01\u5f85\u5927\u519b\u8d76\u6765\uff0c", "\u8d25\u9b4f\u4e4b\u52bf\u5373\u53ef\u5b9a\u77e3\uff01",
            "\u6740\u7236\u4e4b\u4ec7\uff0c\u4e0d\u5171\u6234\u5929\uff01",
            "\u5929\u547d\u2026\u2026", "\u66f9\u8d3c\uff01\u8fd8\u6709\u4f55\u8a00\uff1f", "\u83b7\u7f6a\u4e8e\u5929\uff0c\u5b89\u53ef\u6551\u4e4e\uff1f", "\u5b64\u867d\u6709\u529f\u5fb7\u53ca\u6c11",
            "\u5374\u5fd7\u5728\u79f0\u9738\u5929\u4e0b\uff01", "\u5b64\u5f53\u505a\u4e00\u56de\u9006\u5929\u4e4b\u4eba\uff0c\u53d7\u6b7b\u5427\uff01", "\u5b64\u5929\u547d\u5df2\u5c3d\u54c9\uff1f",
            "\u9738\u4e1a\u672a\u6210\uff0c\u5fc3\u6709\u4e0d\u7518\uff01", "\u987a\u6c11\u610f\u8005\u5f97\u6c11\u5fc3\uff0c", "\u5f97\u6c11\u5fc3\u8005\u5f97\u5929\u4e0b\u3002", "\u554a\u554a\u554a\u554a\uff01\uff01",
            "\u5c06\u519b\u9976\u547d\uff01", "\u8c01\u4eba\u53ef\u8ba8\u9006\u8d3c\uff1f\u543e\u5fc5\u91cd\u8d4f\uff01", "\u6740\u554a\uff01\uff01\uff01", "\u543e\u53f8\u9a6c\u4ef2\u8fbe\u5c82\u80fd\u8d25\u8036\uff1f"};
    /**
     * Message fragments that drawScriptMessage joins together. Entry 0 is a space and entry 1 is
     * the '|' line break used by drawWrappedText. For code -123, entries 6 and 7 are chosen by
     * character type.
     */
    public String[] strings = new String[]{" ", "|", "\u300a", "\u300b", "\u653b\u51fb\u7b26 ", "\u7206\u51fb\u7b26 ", "\u9752\u9f99\u4e4b\u4e66",
            "\u6731\u96c0\u4e4b\u4e66", "\u653b\u51fb\u4e4b\u4e66", "\u7206\u51fb\u4e4b\u4e66", "\u751f\u547d\u4e4b\u4e66", "\u589e\u52a0\u89d2\u8272", "\u653b\u51fb\u529b\uff0c",
            "\u7206\u51fb\u7387\uff0c", "\u751f\u547d\u529b\uff0c", "\u6570\u91cf\u8d8a\u591a\u6548\u679c\u8d8a\u597d\u3002|", "\u7b49\u7ea7\u8d8a\u9ad8\u6548\u679c\u8d8a\u597d\u3002|",
            "\u83b7\u5f97", "\u5df2\u6709","/", "\u518c\u3002",
            "\u5df2\u6536\u96c6", "\u4e2a", "\u9876\u7ea7\u795e\u5668\u5fc5\u5907\u4e4b\u7269\u3002", "\u96c6\u6ee1", "\u957f\u5742\u6551\u4e3b", "\u8d64\u58c1\u4e4b\u6218",
            "\uff0c\u5168\u6b66\u5c06\u51fb\u7834\u5427\uff01", "\u9876\u7ea7\u6b66\u5668\u5df2\u83b7\u5f97\uff01", "\u5df2\u8fbe\u5230\u6700\u9ad8\u7ea7\uff01", "\u7ecf\u9a8c\u503c\u4e0d\u8db3\uff01",
            "\u6e38\u620f\u4fdd\u5b58\u6210\u529f\uff01", "\u5f00\u542f\u6218\u5f79 ", "\u672a\u5f00\u542f\u6218\u5f79\uff01", "\u672a\u89e3\u9501\u6a21\u5f0f\uff01",
            "\u5347\u7ea7\u6210\u529f", "\u7b49\u7ea7", "\u4fdd\u7559\uff01",
            "\u5df2\u62e5\u6709\u66f4\u9ad8\u7b49\u7ea7\u7269\u54c1\u3002",
            "\uff12\uff14\uff16\uff18\u952e\u63a7\u5236\u79fb\u52a8\uff01", "\uff15\u952e\u653b\u51fb\uff01",
            "\u7834\u654c\u6210\u529f\uff01|\u4ece\u53f3\u4e0b\u8def\u53e3\u8fdb\u5165\u4e0b\u4e00\u533a\u57df\uff01", "\u6309\u53f3\u8f6f\u952e\u8fdb\u5165\u5347\u7ea7\u754c\u9762\uff01",
            "\u6309\uff15\u952e\u628a\u7ecf\u9a8c\u5206\u914d\u5230\u5c5e\u6027\u4e0a\u8fdb\u884c\u5347\u7ea7\uff01", "\u6012\u6c14\u6ee1\uff01|\u6309\uff19\u952e\u91ca\u653e\u65e0\u53cc"
            + "\u653b\u51fb\uff01", "\u5f53\u524d", "\uff0c", "\uff1a",  "20", "\u6b7b\u6597\u6a21\u5f0f "
            + "\u6210\u529f\u5f00\u542f\uff01|\u4e3b\u83dc\u5355\u4e2d\u53ef\u4ee5\u9009\u62e9\uff01",
            "\u83b7\u5f97\u9876\u7ea7\u6b66\u5668\uff01", "\u6b66\u5668", "3\u952e\u84c4\u529b\u51fb\uff0c"
            + "\u7a7f\u63d2\u5728\u666e\u901a\u653b\u51fb\u4e2d\u4f7f\u7528\uff01",
            "\u5c4f\u5e55\u53f3\u4e0b\u65b9\u663e\u793a\u5df2\u83b7\u5f97\u7684\u7ecf\u9a8c\u3002",
            "\u8be5\u7269\u54c1\u53ef\u4ee5\u65e0\u9650\u91cd\u590d\u53d6\u5f97\uff01",
            "\u653b\u51fb+5", "\u7206\u51fb+1%", "\u5168\u90e8\u6536\u96c6"
            + "\u53ef\u83b7\u7ec8\u6781\u6b66\u5668\uff01", "\u6536\u96c6\u5168\u6ee1\uff01",
            "\u5168\u6b66\u5c06\u51fb\u7834\uff01|\u5373\u53ef\u83b7\u5f97\u7ec8"
            + "\u6781\u6b66\u5668\uff01", "\u751f\u547d+100", "\u751f\u547d+200",
            "\u751f\u547d+300", "\u751f\u547d+400|\u5916\u529f+20", "\u751f\u547d+500|\u5916\u529f+40|\u5185\u529f+10",
            "\u84c4\u529b\u62db\u5f0f\u53d1\u52a8\u6210\u529f\uff01|5\u952e\u4e0e3\u952e\u642d\u914d"
                    + "\u8fd8\u53ef\u4ee5\u53d1\u52a8\u66f4\u591a\u62db\u5f0f\uff01", "\u63091\u952e\u53ef\u4ee5"
            + "\u67e5\u770b\u672c\u5173\u5730\u56fe\uff01", "\u654c\u5c06\u5f20\u6881\u5c31\u5728"
            + "\u4e0b\u4e00\u5730\u533a\uff01", "\u653b\u51fb+", "\u7206\u51fb+",
            "\u751f\u547d+", "\u8981\u83b7\u5f97\u9876\u7ea7\u6b66\u5668\u5fc5"
            + "\u5148\u96c6\u6ee1\u9752\u9f99\u4e4b\u4e66,\u653b\u51fb+1000|    \u7206\u51fb+10%|    \u751f\u547d+1000",
            "\u8981\u83b7\u5f97\u9876\u7ea7\u6b66\u5668\u5fc5\u5148"
                    + "\u96c6\u6ee1\u6731\u96c0\u4e4b\u4e66,\u653b\u51fb+1200|    \u7206\u51fb+15%|    \u751f\u547d+700",
            "\u63097\u952e\u8fdb\u5165\u8d2d\u4e70\u754c\u9762", "\u60a8\u8fd8\u6709",
            "\u4e2a\u5347\u7ea7\u70b9\u6570\u3002",
            "\u60a8\u7684\u5347\u7ea7\u70b9\u6570\u4e0d\u8db3\uff0c\u65e0\u6cd5\u5b8c\u6210\u5347\u7ea7\uff01\u8bf7\u5728\u6e38\u620f\u4e2d\u63097\u952e\u8fdb\u5165\u8d2d\u4e70\u83dc"
                    + "\u5355\u540e\u53d1\u9001\u77ed\u4fe1\u8d2d\u4e70\u3002" };
    /**
     * One message per row. Non-negative bytes index strings; -0x7f to -0x7b splice in the value
     * argument or a name, as decoded in drawScriptMessage. drawScriptMessage skips row numbers of
     * -1 or past the end of the table.
     */
    public byte[][] scriptCodes = new byte[][]{{4, 11, 12, 21, 47, -0x7f, 22, 68, -0x7d},
            new byte[]{5, 11, 13, 21, 47, -0x7f, 22, 69, -0x7d}, new byte[]{17, 47, 2, 6, 3, 46, 1, 57, 1, 18, -0x7f, 19, 48, 20},
            new byte[]{17, 47, 2, 7, 3, 46, 1, 57, 1, 18, -0x7f, 19, 48, 20}, new byte[]{17, 23},
            new byte[]{24, 6, 46, 25, 27}, new byte[]{24, 7, 46, 26, 27}, new byte[]{28},
            new byte[]{10, 11, 14, 16, 36, 47, -0x7f, 70, -0x7d},
            new byte[]{8, 11, 12, 16, 36, 47, -0x7f, 68, -0x7d},
            new byte[]{9, 11, 13, 16, 36, 47, -0x7f, 69, -0x7d}, new byte[]{30}, new byte[]{29},
            new byte[]{4, 0, 11, 12, 21, 47, -0x7f, 22}, new byte[]{39}, new byte[]{40},
            new byte[]{41}, new byte[]{42}, new byte[]{43}, new byte[]{44}, new byte[]{32, -0x7c},
            new byte[]{49}, new byte[]{31}, new byte[]{14, 36, -0x7f, 1, 35},
            new byte[]{12, 36, -0x7f, 1, 35}, new byte[]{13, 36, -0x7f, 1, 35}, new byte[]{51, 36, -0x7f, 1, 35},
            new byte[]{14, 36, -0x7f, 1, 29}, new byte[]{12, 36, -0x7f, 1, 29},
            new byte[]{13, 36, -0x7f, 1, 29}, new byte[]{50},
            new byte[]{17, 36, -0x7f, 2, 8, 3, 1, 68, -0x7d, 37}, new byte[]{17, 36, -0x7f, 2, 8, 3, 1, 38}, new byte[]{17, 36, -0x7f, 2, 9, 3, 1, 69, -0x7d, 37},
            new byte[]{17, 36, -0x7f, 2, 9, 3, 1, 38}, new byte[]{17, 36, -0x7f, 2, 10, 3, 1, 70, -0x7d, 37},
            new byte[]{17, 36, -0x7f, 2, 10, 3, 1, 38}, new byte[]{52}, new byte[]{53},
            new byte[]{17, 4, 55, 1, 54}, new byte[]{17, 5, 56, 1, 54},
            new byte[]{58, -0x7e, 46, 59}, new byte[]{60}, new byte[]{61},
            new byte[]{62}, new byte[]{63}, new byte[]{64}, new byte[]{65}, new byte[]{66},
            new byte[]{67}, new byte[]{57, 1, 18, -0x7f, 19, 48, 20},
            new byte[]{57, 1, 18, -0x7f, 19, 48, 20},
            new byte[]{33}, new byte[]{34}, new byte[]{71}, new byte[]{72}, new byte[]{73},
            new byte[]{35, 1, 74, -0x7f, 75}, new byte[]{76}};
    /**
     * Floating pickup texts, indexed by game.popupKind. Kind 3 gets a blue outline and the others
     * a green one.
     */
    public String[] popupTexts = new String[]{"\u547d+200", "\u547d+1000",
            "\u547d+2000", "\u6012+1000"};
    /**
     * Intro sprite lists from image set 11. drawIntro draws list 0 under the animator and list 1
     * over it, and adds list 2 only while animator.elapsed is below 12.
     */
    short[][][] introSprites = new short[][][]{new short[][]{{15, 0, 0, 50}},
            new short[][]{{16, 0, 0, 97}, {13, 0, 135, 232}, {5, 0, 35, 68}, {0, 0, 80, 3}},
            new short[][]{{14, 0, 133, 232}, {8, 0, 32, 254}, {12, 0, 93, 231}, {10, 0, 83, 118},
                    {9, 0, 60, 68}, {11, 0, 92, 169}, {7, 0, 0, 95}, {6, 0, 85, 209}},
            new short[][]{{4, 0, 65, 235}, {3, 0, 112, 181}, {2, 0, 31, 33}, {1, 0, 117, 33}}};

    /**
     * Cell size used both to cut grid sheets in splitFrames and to lay out map tiles in drawMap
     * and drawBackground.
     */
    int frameWidth = 24;
    int frameHeight = 24;
    /**
     * Off-screen image that paint draws into before copying it to the display with a single
     * drawImage.
     */
    Image backBuffer = null;
    /**
     * Index 0 is no transform, and 1 to 3 rotate by 90, 180 and 270 degrees. Indices 4 to 7
     * repeat those four with FLIP_HORIZONTAL added.
     */
    int[] tileTransforms = new int[]{
            0, DirectGraphics.ROTATE_90, DirectGraphics.ROTATE_180, DirectGraphics.ROTATE_270,
            DirectGraphics.FLIP_HORIZONTAL, DirectGraphics.FLIP_HORIZONTAL | DirectGraphics.ROTATE_90,
            DirectGraphics.FLIP_HORIZONTAL | DirectGraphics.ROTATE_180,
            DirectGraphics.FLIP_HORIZONTAL | DirectGraphics.ROTATE_270};
    /**
     * These are the same eight transform values as tileTransforms, in a different order, so one index
     * maps to different transforms in the two tables. For example, index 1 is ROTATE_90 in
     * tileTransforms but FLIP_HORIZONTAL | ROTATE_180 here.
     */
    int[] partTransforms = new int[]{
            0, DirectGraphics.FLIP_HORIZONTAL | DirectGraphics.ROTATE_180, DirectGraphics.FLIP_HORIZONTAL,
            DirectGraphics.ROTATE_180, DirectGraphics.FLIP_HORIZONTAL | DirectGraphics.ROTATE_270,
            DirectGraphics.ROTATE_90, DirectGraphics.ROTATE_270, DirectGraphics.FLIP_HORIZONTAL | DirectGraphics.ROTATE_90

    };
    /**
     * Row 1 is row 0 with LEFT and RIGHT swapped. In each row, entries 4 to 7 repeat entries 0 to 3.
     */
    int[][] anchors = new int[][]{
            new int[]{
                    Graphics.TOP | Graphics.LEFT,
                    Graphics.BOTTOM | Graphics.LEFT,
                    Graphics.TOP | Graphics.RIGHT,
                    Graphics.BOTTOM | Graphics.RIGHT,
                    Graphics.TOP | Graphics.LEFT,
                    Graphics.BOTTOM | Graphics.LEFT,
                    Graphics.TOP | Graphics.RIGHT,
                    Graphics.BOTTOM | Graphics.RIGHT
            },
            new int[]{
                    Graphics.TOP | Graphics.RIGHT,
                    Graphics.BOTTOM | Graphics.RIGHT,
                    Graphics.TOP | Graphics.LEFT,
                    Graphics.BOTTOM | Graphics.LEFT,
                    Graphics.TOP | Graphics.RIGHT,
                    Graphics.BOTTOM | Graphics.RIGHT,
                    Graphics.TOP | Graphics.LEFT,
                    Graphics.BOTTOM | Graphics.LEFT
            }
    };
    /**
     * Nudges of -1 or 0 pixels that go with the anchors. Rows 0 to 7 are for facing 0 and rows 8
     * to 15 for facing 1, so the row is anchor index + facing * 8. x is -1 where the anchor has
     * RIGHT, and y is -1 where it has BOTTOM.
     */
    byte[][] anchorDeltas = new byte[][]{
            {0, 0},
            {0, -1},
            {-1, 0},
            {-1, -1},
            {0, 0},
            {0, -1},
            {-1, 0},
            {-1, -1},

            {-1, 0},
            {-1, -1},
            {0, 0},
            {0, -1},
            {-1, 0},
            {-1, -1},
            {0, 0},
            {0, -1}
    };
    /**
     * All three share BOTTOM and differ only in the horizontal part.
     */
    int[] propAnchors = new int[]{
            Graphics.BOTTOM | Graphics.LEFT,
            Graphics.BOTTOM | Graphics.HCENTER,
            Graphics.BOTTOM | Graphics.RIGHT
    };

    /**
     * Tile-filled image 32 pixels larger than the screen each way. createBuffer makes it and
     * drawBackground fills it. drawMap skips it while it is null, and clearBufferAndReset sets it
     * back to null.
     */
    Image background = null;
    long lastTickTime = 0;
    /**
     * Field initialisers run before the constructor body, while width is still 0, so this starts
     * at 35 until the constructor recomputes it.
     */
    int hintX = width + 35;
    int maxFrames = 8;
    /**
     * Loaded lazily by drawSplash and released by drawLoadingScreen when the splash phase ends.
     */
    Image splashImage;
    int animTick = 0;

    /**
     * Built on the first drawIntro call and kept for later ones.
     */
    Animator animator = null;
    int unusedCounter = 0;

    public GameScreen(GameMIDlet midlet) {
        // This runs before the GameCanvas is built, so the images and loaded arrays already exist
        // when the game receives this screen.
        initImages();
        this.setFullScreenMode(true);
        this.midlet = midlet;
        // The game gets both this screen and the midlet. The size and centre are read from it
        // right after, so it has to set them while it is being constructed.
        game = new GameCanvas(this, midlet);

        // These are int copies taken once, so later changes to the game's fields do not reach this
        // screen.
        width = game.screenWidth;
        height = game.screenHeight;
        hintX = width + 35;

        // The centre is copied rather than computed from width and height, so it follows whatever
        // values the game chose.
        centerX = game.centerX;
        centerY = game.centerY;
        // This must stay after width and height are copied from the game. Image.createImage throws
        // IllegalArgumentException for a zero or negative size, which is what the fields hold
        // before those assignments.
        backBuffer = Image.createImage(this.width, this.height);
        // This is called last, after midlet, game, the screen sizes and backBuffer are all set.
        startThread();
    }

    /**
     * Frame loop on the thread from startThread. Each pass updates the game, repaints, waits for
     * the paint, then sleeps off what is left of frameDelay. The loop ends when ready is set or an
     * exception escapes; in both cases the music is stopped and the app is told to quit.
     */
    public void run() {
        try {
            long ms = 0L;

            // update loop
            while (!this.ready) {

                // The delay is reset every frame, so the initial 160 never applies once the loop
                // runs. It rises to 150 while slowMotion is at least 1.
                this.frameDelay = 60;

                // The start time is taken before the update, so both the update and the paint
                // count towards the frame. For example, with the 60 ms target and 45 ms spent, the
                // thread sleeps 15 ms; a pass that runs over the target does not sleep.
                ms = this.getTick();
                if (this.game.slowMotion >= 1) {
                    this.frameDelay = 150;
                }

                // update
                this.game.updateFrame();
                this.repaint();
                // Blocks until paint has finished, so the next updateFrame does not change game
                // state while the back buffer is being drawn.
                this.serviceRepaints();

                // keep a steady frame rate
                long elapsed = this.getTick() - ms;
                if (elapsed < this.frameDelay) {
                    Thread.sleep(this.frameDelay - elapsed);
                }
            }
        } catch (Exception exception) {
            // Any exception, including an interrupted sleep, falls through to the shutdown below.
            exception.printStackTrace();
        }
        this.game.stopMusic();
        GameMIDlet.quitApp();
    }

    /**
     * Draws into the back buffer, not into the supplied graphics. The graphics and directGraphics
     * fields used by the draw methods point at the buffer, and only the final drawImage reaches
     * the display.
     */
    public void paint(Graphics graphics) {

        // Image.getGraphics returns a fresh context, so the clip, colour and font from the
        // previous frame do not carry over; the clip and font are set again right after.
        this.graphics = this.backBuffer.getGraphics();
        this.directGraphics = DirectUtils.getDirectGraphics(this.graphics);
        this.graphics.setClip(0, 0, this.width, this.height);

        // drawWrappedText and drawClippedText measure their character cells with this small system
        // font.
        this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        this.graphics.setFont(this.font);

        this.game.drawGameScene();

        // scrolling hint for the shop screen
        if (this.game.currentArea == 0) {
            // In area 0 during play, the hint scrolls left one pixel per paint and wraps to the
            // right edge after passing -100. In any other state or area it is parked 35 pixels
            // right of the screen, so it re-enters from there.
            if (this.game.state == GameCanvas.PLAY) {
                --this.hintX;
                if (this.hintX < -100) {
                    this.hintX = this.width;
                }
                this.graphics.setColor(16777215);
                this.graphics.drawString("按7键可进入购买界面", this.hintX, this.height - 50, Graphics.BOTTOM | Graphics.LEFT);
            } else {
                this.hintX = this.width + 35;
            }
        } else {
            this.hintX = this.width + 35;
        }
        // Copies the finished frame to the display.
        graphics.drawImage(this.backBuffer, 0, 0, Graphics.LEFT | Graphics.TOP);
    }

    /**
     * Presses and releases both go through keyToAction, so the game receives the same action code
     * for a key going down and coming up.
     */
    public void keyPressed(int n) {
        this.game.setHeldKey(this.keyToAction(n));
    }

    public void keyReleased(int n) {
        this.game.releaseKey(this.keyToAction(n));
    }

    /**
     * Maps key codes to game actions. Each arrow and soft key code shares the action of a number
     * key, for example KEY_UP_ARROW with KEY_NUM2 and KEY_SOFTKEY3 with KEY_NUM5. Unmapped keys
     * give -1, which is still passed to the game.
     */
    private int keyToAction(int n) {
        int controlCode = -1;
        // The arrows and the centre soft key share codes with 2, 8, 4, 6 and 5. The side soft
        // keys, 0, 1, 3, 7, 9, star and pound each get a code of their own.
        switch (n) {
            case KEY_STAR: {
                controlCode = 15;
                break;
            }
            case KEY_NUM0: {
                controlCode = 14;
                break;
            }
            case KEY_UP_ARROW:
            case KEY_NUM2: {
                controlCode = 0;
                break;
            }
            case KEY_NUM5:
            case KEY_SOFTKEY3: {
                controlCode = 4;
                break;
            }
            case KEY_NUM1: {
                controlCode = 10;
                break;
            }
            case KEY_SOFTKEY1: {
                controlCode = 5;
                break;
            }
            case KEY_DOWN_ARROW:
            case KEY_NUM8: {
                controlCode = 1;
                break;
            }
            case KEY_NUM6:
            case KEY_RIGHT_ARROW: {
                controlCode = 3;
                break;
            }
            case KEY_NUM3: {
                controlCode = 11;
                break;
            }
            case KEY_SOFTKEY2: {
                controlCode = 6;
                break;
            }
            case KEY_NUM4:
            case KEY_LEFT_ARROW: {
                controlCode = 2;
                break;
            }
            case KEY_NUM7: {
                controlCode = 12;
                break;
            }
            case KEY_NUM9: {
                controlCode = 13;
                break;
            }
            case KEY_POUND: {
                controlCode = 16;
            }
        }
        // Codes with no case, such as KEY_SEND, return the initial -1.
        return controlCode;
    }

    /**
     * Steps the loading screen by counters[stateTicks]. Image set 17 is loaded on first use
     * because the logo is its frame 0.
     */
    public void drawLoadingScreen(int n) {
        if (this.graphics == null) {
            return;
        }
        if (this.images[17] == null) {
            this.loadImageSet(17);
        }
        this.clearScreen();
        // Below 35 the splash shows. The counter is only ever pushed up here: below 50 it jumps
        // to 50 and drops the splash image. Values from 50 to 79 draw the logo.
        if (this.counters[this.stateTicks] < 35) {
            this.drawSplash(this.graphics);
        } else if (this.counters[this.stateTicks] < 50) {
            this.splashImage = null;
            this.counters[this.stateTicks] = 50;
        } else if (this.counters[this.stateTicks] < 80 && this.counters[this.stateTicks] >= 50) {
            this.drawCenterSprite(this.images, this.counters[this.stateTicks] - 50, 33, 58);
        }
    }

    private void drawSplash(Graphics graphics) {
        // Returns without drawing when GameCanvas.isChecksum3Bad() is true. The image is read once
        // and kept until drawLoadingScreen clears it; a load failure only prints a message.
        if (GameCanvas.isChecksum3Bad()) {
            return;
        }
        try {
            if (this.splashImage == null) {
                this.splashImage = Image.createImage("/data/sp.png");
            }
        } catch (Exception exception) {
            System.out.println("sp orr");
        }
        // Resets the clip to the full screen and paints it white before centring the image.
        graphics.setClip(0, 0, this.width, this.height);
        graphics.setColor(16777215);
        graphics.fillRect(0, 0, this.width, this.height);
        graphics.drawImage(this.splashImage, this.width >> 1, this.height >> 1, Graphics.VCENTER | Graphics.HCENTER);
    }

    /**
     * Draws frame 0 of set 17 at the screen centre; loadImageSet replaces that frame with the
     * separately loaded /data/200.png. Set 17 must be loaded, since images[17] is read without a
     * check.
     */
    public void drawCenterSprite(Image[][] image, int dupeCount, int initialEffect, int subEffect) {
        this.graphics.drawImage(image[17][0], this.width >> 1, this.height >> 1, Graphics.VCENTER | Graphics.HCENTER);
    }

    /**
     * n is the total step count, and counters[stateTicks] - 1 is the number of steps done. Once
     * the done count exceeds n, nothing is drawn. For example, counter 31 with n 60 shows 50% and
     * a 43-pixel bar out of the 86-pixel maximum. With n 0, the divisions are reached only at a
     * counter of 1 or less, and then they throw ArithmeticException.
     */
    public void drawLoadingProgress(int n) {
        if (this.graphics == null) {
            return;
        }
        if (this.counters[this.stateTicks] - 1 > n) {
            return;
        }
        this.clearScreen();
        this.graphics.setColor(16777215);
        this.graphics.drawString("数据载入中" + (this.counters[this.stateTicks] - 1) * 100 / n + "%", this.centerX, this.height - 45, Graphics.HCENTER | Graphics.BOTTOM);
        this.graphics.setColor(14397795);
        this.graphics.fillRect(this.centerX - 43, this.height - 38, 86 * (this.counters[this.stateTicks] - 1) / n, 4);
        // Frame 5 of set 17 is placed over the bar, so set 17 must be loaded.
        this.graphics.drawImage(this.images[17][5], this.centerX, this.height - 40, Graphics.TOP | Graphics.HCENTER);
    }

    /**
     * Draws one of five pages chosen by menuPage: 0 the main wheel, 1 settings, 2 help, 3 contact
     * lines, 4 rankings. Page 0 uses backdrop style 1 and the others style 2. Only the wheel reads
     * selection.
     */
    public void drawMenuPage(int menuPage, int selection) {

        if (this.graphics == null) {
            return;
        }

        if (menuPage == 0) {
            this.drawBackdrop(1);
        } else {
            this.drawBackdrop(2);
        }
        this.graphics.setColor(16631808);
        switch (menuPage) {
            case 0: {
                // Clips the wheel to its panel, so slots sliding in or out are cut off at its
                // edges. The clip is reset to the full screen after the loop.
                this.graphics.setClip(46, 42, 185, 198);
                // slide is 0 at wheelStep 6, where every slot sits at its rest position, and it
                // grows as wheelStep falls.
                int slide = 6 - this.game.wheelStep;
                for (int row = 0; row < 6; ++row) {
                    // wrapIndex puts the selection in slot 3; selection 0 fills the six slots with
                    // entries 5, 6, 7, 0, 1 and 2.
                    int index = this.wrapIndex(selection, row, 8);
                    int frame = 13;
                    int x = this.wheelSlots[row][0];
                    int y = this.wheelSlots[row][1];
                    // At -1 and 1 the six slots are drawn part way through a slide. They are
                    // offset by slide = 6 - wheelStep steps from wheelSlots columns 2 to 4, and the
                    // label index is moved one entry so the text keeps pace with the moving slot.
                    // For example, wheelStep 4 gives slide = 2.
                    switch (this.game.wheelDirection) {
                        case -1: {
                            x = this.wheelSlots[row][0] + slide * this.wheelSlots[row][4];
                            y = this.wheelSlots[row][1] - slide * this.wheelSlots[row][3];
                            if (--index < 0) {
                                index = 8 + index;
                            }
                            break;
                        }
                        case 0: {
                            // At rest, the selected slot alternates between frames 13 and 14,
                            // three counts each.
                            if (row == 3 && this.counters[this.stateTicks] / 3 % 2 == 0) {
                                frame = 14;
                            }
                            break;
                        }
                        case 1: {
                            x = this.wheelSlots[row][0] + slide * this.wheelSlots[row][2];
                            y = this.wheelSlots[row][1] + slide * this.wheelSlots[row][3];
                            index = (index + 1) % 8;
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    // Each button is a half image ending at x+60 plus the same image mirrored from
                    // x+60, which makes a symmetric plate. The second pair, ending at x+50 and
                    // starting at x+64, widens both sides.
                    this.drawFrame(10, frame, x + 60, y, Graphics.RIGHT | Graphics.TOP);
                    this.drawScaledImage(10, frame, x + 60, y, Graphics.LEFT | Graphics.TOP, DirectGraphics.FLIP_HORIZONTAL);
                    this.drawFrame(10, frame, x + 50, y, Graphics.RIGHT | Graphics.TOP);
                    this.drawScaledImage(10, frame, x + 64, y, Graphics.LEFT | Graphics.TOP, DirectGraphics.FLIP_HORIZONTAL);
                    this.graphics.setColor(this.textColor);
                    if (index == 1 && this.game.playerStats[0][6] == 0) {
                        this.graphics.setColor(128, 128, 128);
                    }
                    this.graphics.drawString(this.menuEntries[index], x + 61, y + 22, Graphics.HCENTER | Graphics.BOTTOM);
                }
                this.graphics.setClip(0, 0, this.width, this.height);
                this.drawSoftKeys("ok", "cancel");
                break;
            }
            case 1: {
                String[] settings = new String[]{"声音", "帮助", "重新开始"};
                // The loop runs for row 0 only, so only the first of the three settings labels is
                // drawn. It is highlighted when settingsRow is 0.
                for (int row = 0; row < 1; ++row) {
                    int frame = row == this.game.settingsRow ? 14 : 13;
                    this.drawFrame(10, frame, 90, 140 + row * 30, Graphics.RIGHT | Graphics.BOTTOM);
                    this.drawScaledImage(10, frame, 90, 140 + row * 30, Graphics.LEFT | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
                    this.graphics.drawString(settings[row], 90, 134 + 30 * row, Graphics.HCENTER | Graphics.BOTTOM);
                }
                String[] volumes = new String[]{"关", "小", "大"};
                this.graphics.setColor(this.textColor);
                // volume must be 0, 1 or 2 to index this three-entry table.
                this.graphics.drawString(volumes[this.game.volume], 180, 134, Graphics.LEFT | Graphics.BOTTOM);
                this.graphics.setColor(16777215);
                this.graphics.drawString("左右方向键调节音量", this.centerX, 185, Graphics.HCENTER | Graphics.BOTTOM);
                this.graphics.drawString("按右键返回", this.centerX, 215, Graphics.HCENTER | Graphics.BOTTOM);
                this.drawSoftKeys("", "cancel");
                break;
            }
            case 2: {
                byte[] arrows = new byte[]{45, 44, 43, 41, 42, 41, 43, 44};
                // The arrow frame advances every 2 counts through an eight-frame back-and-forth
                // sequence, which repeats every 16 counts.
                byte arrow = arrows[this.counters[this.stateTicks] / 2 % arrows.length];
                this.drawFrame(15, arrow, this.centerX + 57, 55, Graphics.LEFT | Graphics.VCENTER);
                this.drawScaledImage(15, arrow, this.centerX - 57, 55, Graphics.RIGHT | Graphics.VCENTER, DirectGraphics.FLIP_HORIZONTAL);
                this.graphics.setColor(this.textColor);
                this.drawFrame(10, 17, this.centerX + 1, 70, Graphics.BOTTOM | Graphics.RIGHT);
                this.drawScaledImage(10, 17, this.centerX - 1, 70, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                // Each help page is {title, body}, and helpPage must index LevelData2.helpPages.
                // The body wraps 40 pixels in from both sides.
                this.graphics.drawString(LevelData2.helpPages[this.game.helpPage][0], this.centerX, 63, Graphics.HCENTER | Graphics.BOTTOM);
                this.drawWrappedText(this.graphics, LevelData2.helpPages[this.game.helpPage][1], 40, 90, this.width - 80, this.height * 4, this.textColor);
                this.drawSoftKeys("", "return");
                break;
            }
            case 3: {
                String[] lines = new String[]{"客服电话:", "4000000000", "010-00000000"};
                this.graphics.setColor(this.textColor);
                for (int i = 0; i < lines.length; ++i) {
                    this.graphics.drawString(lines[i], 20, 45 + i * 25, Graphics.LEFT | Graphics.TOP);
                }
                this.drawSoftKeys("", "return");
                break;
            }
            case 4: {
                byte[][] offsets = new byte[][]{{0, 1, 2, 3, 4, 5, -1, -1}, {-1, -1, 5, 4, 3, 2, 1, 0}};
                // The two tables give the slide offset for slideStep steps 0 to 7, so slideStep
                // must stay in that range. With slideDirection at -1 the offset is negated back to
                // positive, so step 5 gives 5 and steps 6 and 7 give -1.
                int offset;
                if (this.game.slideDirection == -1) {
                    offset = offsets[0][this.game.slideStep] * this.game.slideDirection * -1;
                } else {
                    offset = offsets[1][this.game.slideStep] * this.game.slideDirection;
                }
                // The two ranking plates move in opposite directions by the same offset. rankingTab
                // picks which title goes on which plate.
                int plateX = this.centerX + 3 - offset;
                this.drawFrame(10, 17, plateX, 73 - offset, Graphics.BOTTOM | Graphics.RIGHT);
                this.drawScaledImage(10, 17, plateX, 73 - offset, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                this.graphics.drawString((this.game.rankingTab == 1 ? "战役" : "死斗") + "排行", plateX, 65 - offset, Graphics.HCENTER | Graphics.BOTTOM);
                plateX = this.centerX - 2 + offset;
                this.drawFrame(10, 17, plateX, 68 + offset, Graphics.BOTTOM | Graphics.RIGHT);
                this.drawScaledImage(10, 17, plateX, 68 + offset, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                this.graphics.drawString((this.game.rankingTab == 0 ? "战役" : "死斗") + "排行", plateX, 60 + offset, Graphics.HCENTER | Graphics.BOTTOM);
                byte[] arrows = new byte[]{45, 44, 43, 41, 42, 41, 43, 44};
                byte arrow = arrows[this.counters[this.stateTicks] / 2 % arrows.length];
                this.drawFrame(15, arrow, this.centerX + 57, 50, Graphics.LEFT | Graphics.VCENTER);
                this.drawScaledImage(15, arrow, this.centerX - 57, 50, Graphics.RIGHT | Graphics.VCENTER, DirectGraphics.FLIP_HORIZONTAL);
                // Places 1 to 3 down the left side, 30 pixels apart, in line with the three
                // entries drawn for the chosen tab.
                for (int row = 1; row < 4; ++row) {
                    this.graphics.drawString("" + row, 40, 100 + row * 30, Graphics.HCENTER | Graphics.BOTTOM);
                }
                if (this.game.rankingTab == 0) {
                    for (int row = 0; row < 3; ++row) {
                        // highScores holds pairs. Entries 0 to 5 are (label index, percent) for
                        // rankingTab 0, and entries 6 to 11 are (name index, score) for rankingTab
                        // 1.
                        this.graphics.drawString(this.stageNames[this.game.highScores[row * 2]], 80, 130 + row * 30, Graphics.LEFT | Graphics.BOTTOM);
                        this.graphics.drawString("" + this.game.highScores[row * 2 + 1] + "%", 190, 130 + row * 30, Graphics.LEFT | Graphics.BOTTOM);
                    }
                }
                if (this.game.rankingTab == 1) {
                    for (int row = 0; row < 3; ++row) {
                        this.graphics.drawString(this.titleNames[this.game.highScores[6 + row * 2]], 80, 130 + row * 30, Graphics.LEFT | Graphics.BOTTOM);
                        this.graphics.drawString("" + this.game.highScores[6 + row * 2 + 1], 190, 130 + row * 30, Graphics.LEFT | Graphics.BOTTOM);
                    }
                }
                this.drawSoftKeys("", "return");
                break;
            }
            default:
                break;
        }
    }

    // index of the menu entry shown in slot "slot", slot 3 being the selected one
    private int wrapIndex(int base, int slot, int count) {
        // Slot 3 maps to base itself; lower slots count back from it and higher ones count
        // forward. Adding count once covers results down to -count, which holds for slots 0 to 5
        // when base lies in 0 to count-1. For example, base 1, slot 0 and count 11 give -2, which
        // becomes 9.
        int index;
        if (slot < 3) {
            index = base - (3 - slot);
        } else {
            index = base + (slot - 3);
        }
        if (index < 0) {
            index = count + index;
        }
        return index % count;
    }

    public void idle(int childEffect) {
    }

    /**
     * n is the highlighted option, 0 or 1: its button uses frame 19 and its label turns white. For
     * the first 30 counts the screen stays black; the dialog box appears after that.
     */
    public void drawContinueDialog(int n) {
        if (this.graphics == null) {
            return;
        }
        this.clearScreen();
        this.graphics.setColor(16711680);
        if (this.counters[this.stateTicks] > 30) {
            this.drawDialog(8, 114, this.width - 8, 210, 2, "");
            this.graphics.setColor(this.textColor);
            this.drawFrame(10, n == 0 ? 19 : 18, this.centerX - 30, 203, Graphics.HCENTER | Graphics.BOTTOM);
            this.drawFrame(10, n == 1 ? 19 : 18, this.centerX + 30, 203, Graphics.HCENTER | Graphics.BOTTOM);
            this.graphics.setColor(this.textColor);
            this.graphics.drawString("是否继续挑战?", this.centerX, 140, Graphics.HCENTER | Graphics.BOTTOM);
            this.graphics.setColor(n == 0 ? 16777215 : this.textColor);
            this.graphics.drawString("是", this.centerX - 30, 200, Graphics.HCENTER | Graphics.BOTTOM);
            this.graphics.setColor(n == 1 ? 16777215 : this.textColor);
            this.graphics.drawString("否", this.centerX + 30, 200, Graphics.HCENTER | Graphics.BOTTOM);
            this.drawSoftKeys("ok", "cancel");
        }
    }

    /**
     * The start x grows one pixel per count. drawClippedText lays its columns right to left from
     * that x, so the text moves right, and columns that leave the screen are skipped.
     */
    public void drawChronicle() {
        if (this.graphics == null) {
            return;
        }
        this.clearScreen();
        this.drawClippedText(this.graphics, this.historyText, 20 + this.counters[this.stateTicks], 22, this.width - 40, this.height - 40, 16777215);
        this.graphics.drawString("5键加速 0键跳过", this.centerX, this.height - 5, Graphics.HCENTER | Graphics.BOTTOM);
    }

        /** Displays the post-battle result screen. */
	public void drawResult(int mode, int rank) {
		// Draws the result screen for mode 0, the campaign, or mode 1, the death match. It also
		// advances the displayed counts stored in game.resultCounts, so each call moves the tally
		// on by one step and the animation speed follows the frame rate.
		drawBackdrop(3);

		// Horizontal offsets of the rank icons, indexed by icon count
		final int[][] horizontalOffsets = {
			new int[0],
			new int[0],
			{ 20, -20 },
			{ 40, 0, -40 },
			{ 60, 20, -20, -60 },
			{ 80, 40, 0, -40, -80 }
		};

		graphics.setColor(textColor);

		drawFrame(10, 17, centerX, 60, Graphics.BOTTOM | Graphics.RIGHT);

		drawScaledImage(10, 17, centerX, 60,
			Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);

		if (mode == 0) {
			// Ten rank labels, indexed by rank in the final line of the campaign tally.
			String[] rankNames = { "九", "八", "七", "六", "五", "四", "三", "二", "一", "极" };
		
			graphics.drawString(stageNames[game.stageIndex], centerX, 70 - 17, Graphics.HCENTER | Graphics.BOTTOM);
		
			// Player portrait card at (37, 141) in the default facing.
			drawCharacterCard(game.player.charType, 37, 141, 0);
		
			graphics.setColor(textColor);
			graphics.drawString("获得杀气：", 70, 110, Graphics.LEFT | Graphics.BOTTOM);
			graphics.drawString("武将击破：", 70, 140, Graphics.LEFT | Graphics.BOTTOM);
			graphics.drawString("杂兵击破：", 70, 170, Graphics.LEFT | Graphics.BOTTOM);
			graphics.drawString("残余体力：", 70, 200, Graphics.LEFT | Graphics.BOTTOM);
		
			graphics.drawString("综合评价：", 20, 230, Graphics.LEFT | Graphics.BOTTOM);
		
			// For the first 20 counts only the labels and the current values show; the tally
			// starts after that.
			if (counters[stateTicks] > 20) {
				// Count the displayed values up digit by digit towards their targets
				if (game.resultCounts[0] % 10 > game.resultCounts[4] % 10) {
					// The score in resultCounts[4] counts up towards resultCounts[0] one digit at
					// a time, starting with the lowest digit that is still short. From 0, a target
					// of 352 takes 2 frames for the ones, 5 for the tens, then 3 for the hundreds.
					// Digits above the thousands are not counted.
					game.resultCounts[4]++;
				} else if (game.resultCounts[0] / 10 % 10 > game.resultCounts[4] / 10 % 10) {
					game.resultCounts[4] += 10;
				} else if (game.resultCounts[0] / 100 % 10 > game.resultCounts[4] / 100 % 10) {
					game.resultCounts[4] += 100;
				} else if (game.resultCounts[0] / 1000 % 10 > game.resultCounts[4] / 1000 % 10) {
					game.resultCounts[4] += 1000;
				} else if (game.resultCounts[1] <= game.resultCounts[5] && game.resultCounts[2] <= game.resultCounts[6]
					&& game.resultCounts[3] <= game.resultCounts[7]) {
					// While resultCounts[8] is positive, a white band flashes each frame.
					if (game.resultCounts[8] > 0) {
						// resultCounts[8] counts down the frames of a wide white flash once the
						// three percentages have caught up.
						game.resultCounts[8]--;
						graphics.setColor(0xFFFFFF);
						graphics.fillRect(0, 250, width, 20);
					} else if (game.resultCounts[8] == 0) {
						// When the flash countdown reaches 0, recordResult(0) gives the next
						// value. A positive one runs another flash, a negative one moves on to the
						// rank icons, and 0 calls it again on the next frame.
						game.resultCounts[8] = game.recordResult(0);
					} else if (game.resultCounts[9] > 0) {
						// resultCounts[9] counts the frames of a thin white band behind the icons.
						// Once it is spent, the icons stay and the rank label is drawn.
						game.resultCounts[9]--;
						graphics.setColor(0xFFFFFF);
						graphics.fillRect(0, 258, width, 4);
						for (int j = 0; j < rankIcons[rank].length; j++) {
							if (rankIcons[rank][j] != -1) {
								int frame = rankIcons[rank][j];
								// Offsets are picked by the row's length, so each rankIcons row
								// must have 0 or 2 to 5 entries. A -1 entry leaves a gap but still
								// counts towards the spacing.
								int x = centerX + horizontalOffsets[rankIcons[rank].length][j];
								drawFrame(10, frame, x, 260, Graphics.HCENTER | Graphics.VCENTER);
							}
						}
					} else {
						for (int j = 0; j < rankIcons[rank].length; j++) {
							if (rankIcons[rank][j] != -1) {
								int frame = rankIcons[rank][j];
								int x = centerX + horizontalOffsets[rankIcons[rank].length][j];
								drawFrame(10, frame, x, 260, Graphics.HCENTER | Graphics.VCENTER);
							}
						}
						// rank must lie in 0..9 here.
						graphics.drawString("综合评价：" + rankNames[rank] + "品", 20, 230,
							Graphics.LEFT | Graphics.BOTTOM);
					}
				} else {
					if (game.resultCounts[1] > game.resultCounts[5]) {
						// resultCounts[5] starts right after count 20, rising by one per frame
						// until it reaches resultCounts[1].
						game.resultCounts[5]++;
					}
					// Staggered starts: resultCounts[6] begins counting after cycle 30 and resultCounts[7]
					// after cycle 40, each rising by 1 per frame.
					if (counters[stateTicks] > 30 && game.resultCounts[2] > game.resultCounts[6]) {
						game.resultCounts[6]++;
					}
					if (counters[stateTicks] > 40 && game.resultCounts[3] > game.resultCounts[7]) {
						game.resultCounts[7]++;
					}
				}
			}
		
			// The current values are drawn on every call, so the numbers stay visible while they
			// count.
			graphics.drawString(game.resultCounts[4] + "", 195, 110,
				Graphics.RIGHT | Graphics.BOTTOM);
			graphics.drawString(game.resultCounts[5] + "%", 195, 140,
				Graphics.RIGHT | Graphics.BOTTOM);
			graphics.drawString(game.resultCounts[6] + "%", 195, 170,
				Graphics.RIGHT | Graphics.BOTTOM);
			graphics.drawString(game.resultCounts[7] + "%", 195, 200,
				Graphics.RIGHT | Graphics.BOTTOM);
		} else if (mode == 1) {
			// Six rank labels for the death match, indexed by rank in the final line.
			String[] deathRankNames = { "六", "五", "四", "三", "二", "一" };
		
			graphics.drawString("死斗模式", centerX, 70 - 17, Graphics.HCENTER | Graphics.BOTTOM);
		
			drawCharacterCard(game.player.charType, 37, 141, 0);
		
			graphics.setColor(textColor);
			graphics.drawString("武将击破：", 70, 110, Graphics.LEFT | Graphics.BOTTOM);
			graphics.drawString("敌人击破：", 70, 140, Graphics.LEFT | Graphics.BOTTOM);
			graphics.drawString("获得分数：", 70, 170, Graphics.LEFT | Graphics.BOTTOM);
		
			graphics.drawString("综合评价：", 20, 230, Graphics.LEFT | Graphics.BOTTOM);
			// Death-match values are shown as they are, with no count-up.
			graphics.drawString(game.resultCounts[0] + "", 185, 110, Graphics.RIGHT | Graphics.BOTTOM);
			graphics.drawString(game.resultCounts[1] + "", 185, 140, Graphics.RIGHT | Graphics.BOTTOM);
			graphics.drawString(game.resultCounts[2] + "", 185, 170, Graphics.RIGHT | Graphics.BOTTOM);
		
			if (counters[stateTicks] > 20) {
				// resultCounts[3] counts down the frames of the wide white flash.
				if (game.resultCounts[3] > 0) {
					game.resultCounts[3]--;
					graphics.setColor(0xFFFFFF);
					graphics.fillRect(0, 250, width, 20);
				} else if (game.resultCounts[3] == 0) {
					// -4 is neither positive nor zero, so from the next frame on the resultCounts[4]
					// countdown runs instead.
					game.resultCounts[3] = -4;
				} else if (game.resultCounts[4] > 0) {
					// resultCounts[4] then counts down the frames of the thin band behind the
					// icons. After that, the icons stay and the rank label is drawn.
					game.resultCounts[4]--;
					graphics.setColor(0xFFFFFF);
					graphics.fillRect(0, 258, width, 4);
					for (int j = 0; j < arenaRankIcons[rank].length; j++) {
						if (arenaRankIcons[rank][j] != -1) {
							int frame = arenaRankIcons[rank][j];
							int x = centerX + horizontalOffsets[arenaRankIcons[rank].length][j];
							drawFrame(10, frame, x, 260, Graphics.HCENTER | Graphics.VCENTER);
						}
					}
				} else {
					for (int j = 0; j < arenaRankIcons[rank].length; j++) {
						if (arenaRankIcons[rank][j] != -1) {
							int frame = arenaRankIcons[rank][j];
							int x = centerX + horizontalOffsets[arenaRankIcons[rank].length][j];
							drawFrame(10, frame, x, 260, Graphics.HCENTER | Graphics.VCENTER);
						}
					}
					// rank must lie in 0..5 here.
					graphics
						.drawString("综合评价：" + deathRankNames[rank] + "阶", 20, 230, Graphics.LEFT | Graphics.BOTTOM);
				}
			}
		}

		// The continue prompt appears after count 20 while endCode is negative, blinking three
		// counts on and three off.
		if (counters[stateTicks] > 20 && game.endCode < 0 && counters[stateTicks] / 3 % 2 == 0) {
			graphics.setColor(0xFFFFFF);
			graphics.drawString("按5键继续", centerX, height - 5, Graphics.HCENTER | Graphics.BOTTOM);
		}
	}

	/**
	 * Pause menu on backdrop 2, with four item buttons, a tip line and the ok soft key.
	 */
	public void drawPauseMenu(int selectedIndex) {
		drawBackdrop(2);

		// selectedIndex carries an offset of 10: 11 highlights the first item and 14 the fourth,
		// while other values highlight none.
		int menuNum = selectedIndex - 10;

		graphics.setColor(textColor);
		for (int i = 0; i < pauseItems.length; i++) {
			drawFrame(10, i != menuNum - 1 ? 13 : 14, centerX, 64 + 42 * i, Graphics.RIGHT | Graphics.TOP);

			drawScaledImage(10, i != menuNum - 1 ? 13 : 14, centerX, 64 + 42 * i,
				Graphics.LEFT | Graphics.TOP, DirectGraphics.FLIP_HORIZONTAL);
		
			// Each label sits 21 pixels below the top of its button.
			graphics.drawString(pauseItems[i], centerX, 85 + 42 * i, Graphics.HCENTER | Graphics.BOTTOM);
		}

		// Twelve tips; game.tipIndex picks the one shown under the buttons.
		String[] tips = { "常升级可使游戏更轻松",
			"濒死状态怒气自动增加", 
			"多走动,别被围",
			"不要吝啬无双攻击", 
			"顶级武器属性非常强大", 
			"要合理安排经验分配", 
			"选关时可以更换角色", 
			"蓄力攻击不会被打断", 
			"击破武将士兵停止刷新", 
			"按0键使用包子,恢复200生命",
			"按7键可进入购买界面 ",
			"死斗中角色为当前等级"
			};
		graphics.setColor(0xFFFFFF);

		// tipIndex must lie in 0..11 to index tips.
		graphics.drawString(tips[game.tipIndex], centerX, 260, Graphics.HCENTER | Graphics.TOP);
		drawSoftKeys("ok", "");
	}

	/**
	 * Draws the character page: mode 0 is stat upgrades with rows 0 to 3, mode 1 is the collection
	 * list with rows 0 to 5. selectedIndex is the highlighted row, and the two tab plates slide
	 * like those on the other two-plate screens.
	 */
	public void drawStatusPanel(int mode, int selectedIndex) {
		String[][] labelGrid = {{"生  命", "攻  击", "爆  击", "武  器"}, {"攻击符", "爆击符", "青龙之书", "攻击之书", "爆击之书", "生命之书"}};
		String[][] weaponNames = {{"长枪", "钢枪", "霸王枪", "龙啸", "青龙逆鳞"}, {"铁剑", "越女剑", "青锋剑", "凤鸣", "朱雀炽焰"}};
		byte[] frameCycle = {45, 44, 43, 41, 42, 41, 43, 44};
		// stats[0] to [3] are the four stat levels, stats[4] to [7] the experience put towards
		// each one's next level, and stats[8] the experience held. All are copied from the current
		// character's playerStats row, so changes to stats stay local to this call.
		int[] stats = {this.game.playerStats[this.game.player.charType][2], this.game.playerStats[this.game.player.charType][3], this.game.playerStats[this.game.player.charType][4], this.game.playerStats[this.game.player.charType][5], this.game.playerStats[this.game.player.charType][17], this.game.playerStats[this.game.player.charType][18], this.game.playerStats[this.game.player.charType][19], this.game.playerStats[this.game.player.charType][20], this.game.playerStats[this.game.player.charType][1]};
		// Per character, three values {attack, crit, life} for each of five weapon levels, read at
		// 3 * level - 3, - 2 and - 1. For example, character 1 at level 3 reads entries 6 to 8:
		// 350, 3 and 100.
		short[][] bonusTable = {{80, 0, 0, 180, 0, 100, 300, 1, 400, 600, 3, 700, 1000, 10, 1000}, {80, 0, 0, 200, 1, 0, 350, 3, 100, 700, 6, 400, 1200, 15, 700}};
		drawBackdrop(1);
		this.graphics.setColor(this.textColor);
		// Same table as the ranking page in drawMenuPage: the plates move one pixel per slide
		// step.
		byte[][] slotOrder = {{0, 1, 2, 3, 4, 5, -1, -1}, {-1, -1, 5, 4, 3, 2, 1, 0}};
		// slideStep indexes an eight-entry row, so it must stay within 0..7.
		int shift;
		if (this.game.slideDirection == -1) {
			// When slideDirection is -1 the two negations cancel, e.g. slideStep 3 gives shift 3.
			shift = slotOrder[0][this.game.slideStep] * this.game.slideDirection * -1;
		} else {
			shift = slotOrder[1][this.game.slideStep] * this.game.slideDirection;
		}

		// The tab drawn second sits on top and carries the label of the current mode; each tab is
		// one half image drawn again flipped horizontally.
		this.graphics.drawImage(this.images[10][17], this.centerX + 3 - shift, 63 - shift, Graphics.BOTTOM | Graphics.RIGHT);
		directGraphics.drawImage(this.images[10][17], this.centerX + 3 - shift, 63 - shift, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
		this.graphics.drawString((mode == 1) ? "人物升级" : "物品收集", this.centerX + 3 - shift, 55 - shift, Graphics.BOTTOM | Graphics.HCENTER);
		
		this.graphics.drawImage(this.images[10][17], this.centerX - 2 + shift, 58 + shift, Graphics.BOTTOM | Graphics.RIGHT);
		directGraphics.drawImage(this.images[10][17], this.centerX - 2 + shift, 58 + shift, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
		this.graphics.drawString((mode == 0) ? "人物升级" : "物品收集", this.centerX - 2 + shift, 50 + shift, Graphics.BOTTOM | Graphics.HCENTER);

		byte frame = frameCycle[(this.counters[this.stateTicks] / 2) % frameCycle.length];

		// Animated arrows on both sides of the plates, the left one mirrored.
		this.graphics.drawImage(this.images[15][frame], this.centerX + 57, 45, Graphics.LEFT | Graphics.VCENTER);
		directGraphics.drawImage(this.images[15][frame], this.centerX -57, 45, Graphics.RIGHT | Graphics.VCENTER, DirectGraphics.FLIP_HORIZONTAL);
		if (mode == 0) {
			// In the arena, the experience is replaced by dashes.
			this.graphics.drawString("经验：" + ((this.game.inArena) ? "----" : stats[8] + ""), 22, 84, Graphics.BOTTOM | Graphics.LEFT);
			// Cost left for the selected stat: the next level's cost from LevelData2.upgradeCost
			// minus what is already invested. For example, cost 200 with 150 invested shows 50. An
			// overpaid stat is capped locally, so its bar ends full.
			int xpCost = LevelData2.upgradeCost[selectedIndex][stats[selectedIndex]] - stats[4 + selectedIndex];
			if (xpCost < 0) {
				stats[4 + selectedIndex] = LevelData2.upgradeCost[selectedIndex][stats[selectedIndex]];
				xpCost = 0;
			}
			// Dashes replace the cost once the weapon is above level 3 or the selected stat is
			// above level 9.
			if ((selectedIndex == 3 && stats[3] > 3) || stats[selectedIndex] > 9) 
			{
				this.graphics.drawString("升级：----", this.centerX, 84, Graphics.BOTTOM | Graphics.LEFT);
			}
			else
			{
				this.graphics.drawString("升级：" + xpCost, this.centerX, 84, Graphics.BOTTOM | Graphics.LEFT);
			}
			for (int row = 0; row < 4; row++) {
				this.graphics.drawImage(this.images[10][((row == selectedIndex) ? 14 : 13)], 75, 90 + row * 30, Graphics.RIGHT | Graphics.TOP);
				directGraphics.drawImage(this.images[10][((row == selectedIndex) ? 14 : 13)], 75, 90 + row * 30, Graphics.LEFT | Graphics.TOP, DirectGraphics.FLIP_HORIZONTAL);
				this.graphics.setColor(0);
				this.graphics.fillRect(120, 112 + row * 30, 79, 5);
				this.graphics.setColor(0xFF00);
				// Green progress out of 79 pixels is the invested experience over the next cost,
				// so 150 of 200 gives 59 pixels.
				this.graphics.fillRect(120, 112 + row * 30, 79 * stats[4 + row] / LevelData2.upgradeCost[row][stats[row]], 5);
				for (int col = 0; col < 5; col++) {
					// Frame 34 for the first four segments and frame 35 for the fifth.
					int barFrame = 34 + col / 4;
					this.graphics.drawImage(this.images[13][barFrame], 120 + 16 * col, 118 + row * 30, Graphics.LEFT | Graphics.BOTTOM);
				}
				this.graphics.setColor((row == selectedIndex) ? 0xFFFFFF : this.textColor);
				this.graphics.drawString(labelGrid[0][row], 75, 93 + row * 30, Graphics.TOP | Graphics.HCENTER);
			}
			String[] numerals = {"一", "二", "三", "四", "顶"};
			this.graphics.setColor(this.textColor);
			// Values in the right column: life from player.lifeTrail, attack and crit from the
			// player, and the levels from stats.
			this.graphics.drawString(this.game.player.lifeTrail + "", 150, 113, Graphics.BOTTOM | Graphics.HCENTER);
			this.graphics.drawString(stats[0] + "级", 215, 113, Graphics.BOTTOM | Graphics.RIGHT);
			this.graphics.drawString(this.game.player.attack + "", 150, 143, Graphics.BOTTOM | Graphics.HCENTER);
			this.graphics.drawString(stats[1] + "级", 215, 143, Graphics.BOTTOM | Graphics.RIGHT);
			this.graphics.drawString(this.game.player.critRate + "%", 150, 173, Graphics.BOTTOM | Graphics.HCENTER);
			this.graphics.drawString(stats[2] + "级", 215, 173, Graphics.BOTTOM | Graphics.RIGHT);
			// weaponNames is indexed by level - 1, so the weapon level must be 1 to 5. Weapon
			// icons in set 14 interleave the two characters at (level - 1) * 2 + charType.
			this.graphics.drawString(weaponNames[this.game.player.charType][stats[3] - 1], 160, 203, Graphics.BOTTOM | Graphics.HCENTER);
			int frameIndexWeapon = (stats[3] - 1) * 2 + this.game.player.charType;
			this.graphics.drawImage(this.images[14][frameIndexWeapon], 50, 240, Graphics.LEFT | Graphics.TOP);
			this.graphics.drawString("攻击+" + bonusTable[this.game.player.charType][stats[3] * 3 - 3], 112, 240, Graphics.LEFT | Graphics.TOP);
			this.graphics.drawString("爆击+" + bonusTable[this.game.player.charType][stats[3] * 3 - 2] + "%", 112, 260, Graphics.LEFT | Graphics.TOP);
			this.graphics.drawString("生命+" + bonusTable[this.game.player.charType][stats[3] * 3 - 1], 112, 280, Graphics.LEFT | Graphics.TOP);
			this.graphics.drawString(numerals[stats[3] - 1] + "级", 64, 275, Graphics.TOP | Graphics.HCENTER);
		} else if (mode == 1) {
			// The book label in row 2 depends on the character.
			labelGrid[1][2] = (this.game.player.charType == 0) ? "青龙之书" : "朱雀之书";
			for (int row = 0; row < 6; row++) {
				this.graphics.drawImage(this.images[10][((row == selectedIndex) ? 14 : 13)], 80, 70 + row * 30, Graphics.RIGHT | Graphics.TOP);
				directGraphics.drawImage(this.images[10][((row == selectedIndex) ? 14 : 13)], 80, 70 + row * 30, Graphics.LEFT | Graphics.TOP, DirectGraphics.FLIP_HORIZONTAL);
				this.graphics.setColor((row == selectedIndex) ? 0xFFFFFF : this.textColor);
				this.graphics.drawString(labelGrid[1][row], 80, 72 + row * 30, Graphics.TOP | Graphics.HCENTER);
				// Rows 0 and 1 read playerStats columns 9 and 10, rows 2 to 5 read columns 12 to
				// 15, and the four book counts get "/20" appended.
				String text = String.valueOf(this.game.playerStats[this.game.player.charType][(row < 2) ? 9 + row : 10 + row]);
				if (row > 1) {
					text = text + "/20";
				}
				this.graphics.drawString(text, 150, 72 + row * 30, Graphics.LEFT | Graphics.TOP);
			}
			this.graphics.setColor(0xFFFFFF);
			// The detail hint blinks five counts on and five off.
			if (this.counters[this.stateTicks] / 5 % 2 == 0) {
				this.graphics.drawString("按5键查看详细信息", this.centerX, 270, Graphics.TOP | Graphics.HCENTER);
			}
		}
		drawSoftKeys("", "cancel");
	}

	/**
	 * Keeps the caller's array itself, not a copy. Counts the caller advances are seen on the next
	 * draw, and writes made here, as in drawLoadingScreen, reach the caller.
	 */
	public void setCounters(int[] counters) {
		this.counters = counters;
	}

	/**
	 * Draws one animated figure as a stack of parts at (baseX, baseY), and kind selects the
	 * figure's tables. With a non-negative step, LevelData.frameMap[kind][action][step][0] gives
	 * the layer list; a negative step names the layer list directly. Each layer entry holds a part
	 * id, an anchor index and x and y offsets. partRects, found through LevelData.groupIds[kind],
	 * gives the part's image set in column 0 and its frame in column 5.
	 */
	private void drawPartSprites(int kind, int slot, int facing, int baseX, int baseY, int action, int step) {
		// a negative step selects the layer directly
		int frame = (step >= 0) ? LevelData.frameMap[kind][action][step][0] : -step;
		for (int j = 0; j < this.game.partLayers[kind][frame].length; j++) {
			// In facing 0 the sign is -1, so x offsets are added; in facing 1 they are subtracted,
			// which mirrors the figure about baseX. A part 10 pixels out lands at baseX + 10 in
			// facing 0 and at baseX - 10 in facing 1. The anchor index must lie in 0 to 7.
			short partId = this.game.partLayers[kind][frame][j][0];
			short sheet = this.game.partRects[LevelData.groupIds[kind]][partId][0];
			short sheetFrame = this.game.partRects[LevelData.groupIds[kind]][partId][5];
			short anchorIndex = this.game.partLayers[kind][frame][j][1];
			// anchorDeltas holds eight entries per facing, picked by the layer's anchor index;
			// the stored transform is XORed with the facing's flag.
			drawScaledImage(sheet, sheetFrame, baseX - this.game.partLayers[kind][frame][j][2] * this.facings[facing][2] + this.anchorDeltas[this.game.partLayers[kind][frame][j][1] + facing * 8][0], baseY + this.game.partLayers[kind][frame][j][3] + this.anchorDeltas[this.game.partLayers[kind][frame][j][1] + facing * 8][1], this.anchors[facing][anchorIndex], this.partTransforms[anchorIndex] ^ this.facings[facing][0]);
		}
	}

	/**
	 * Draws a whole frame through DirectGraphics with a flip or rotation; drawFrame is the same
	 * draw without a transform. The set must be loaded, because images[sheet] is read directly.
	 */
	protected void drawScaledImage(int sheet, int frame, int x, int y, int anchor, int transform) {
		this.directGraphics.drawImage(this.images[sheet][frame], x, y, anchor, transform);
	}

	public void drawFrame(int sheet, int frame, int x, int y, int anchor) {
		this.graphics.drawImage(this.images[sheet][frame], x, y, anchor);
	}

	/**
	 * Fills the full screen with black and leaves the colour set to 0.
	 */
	public void clearScreen() {
		this.graphics.setColor(0);
		this.graphics.fillRect(0, 0, this.width, this.height);
	}

	/**
	 * Called once from the constructor; each call starts another thread running the same loop.
	 */
	public void startThread() {
		new Thread(this).start();
	}

	/**
	 * Time source for the frame timing in run.
	 */
	protected long getTick() {
		return GameCanvas.getTimeMillis();
	}

	protected void hideNotify() {
		// outside loading, the sound prompt and the pause menu, remember the state, open the pause
		// menu and pause the music
		if (this.game.state != GameCanvas.LOADING && this.game.state != GameCanvas.SOUND && this.game.state != GameCanvas.PAUSE) {
			// The state is saved before switching. States that are already PAUSE are excluded
			// above, so a second hide does not overwrite the saved state with PAUSE.
			this.game.pausedState = this.game.state;
			this.game.state = GameCanvas.PAUSE;
			this.game.pauseMusic();
		}
	}

	protected void showNotify() {
	}
	
	/**
	 * Creates empty slots for the 19 image sets; nothing is loaded until loadImageSet is called
	 * for an index.
	 */
	private void initImages() {
		this.images = new Image[19][];
		this.loaded = new boolean[19];
	}

	/**
	 * Each set loads once until its flag is cleared: 0..6 cut by partRects rects, 7..9 cut on a
	 * fixed grid, 17 kept whole, the rest cut by type.
	 */
	public void loadImageSet(int index) {
		if (this.loaded[index]) {
			return;
		}
		this.images[index] = null;

		// Reads /data/<index>.png as the sum of sliceSizes[index] bytes, with 7 subtracted from
		// each, then splits it into images by those sizes. Only image 0 is cut into frames; set 17
		// keeps the whole array.
		Image[] imageSet = createImages(readEncodedResource(this.sliceSizes[index], "/data/" + index + ".png", 7), this.sliceSizes[index]);
		if (index <= 6) {
			loadFramesFromTable(index, imageSet[0]);
		} else if (index > 6 && index <= 9) {
			splitFrames(index, imageSet[0]);
		} else if (index != 17) {
			loadFramesByType(index, imageSet[0]);
		} else {
			// Frame 0 of set 17 is replaced by /data/200.png when that loads. On an IOException
			// the decoded image stays.
			this.images[index] = imageSet;
			if (index == 17) {
				try {
					this.images[index][0] = Image.createImage("/data/200.png");
				} catch (IOException ex) {
				}
			}
		}
		this.loaded[index] = true;
	}

	/**
	 * Cuts frameCounts[index] cells of frameWidth by frameHeight row by row, moving to the next
	 * row once x reaches the sheet width. A 72-pixel-wide sheet gives three cells per row, so cell
	 * 3 starts at (0, 24).
	 */
	void splitFrames(int index, Image image) {
		this.images[index] = null;
		this.images[index] = new Image[this.frameCounts[index]];
		int x = 0;
		int y = 0;
		for (int k = 0; k < this.images[index].length; k++) {
			if (x >= image.getWidth()) {
				x = 0;
				y += this.frameHeight;
			}
			this.images[index][k] = Image.createImage(image, x, y, this.frameWidth, this.frameHeight, 0);
			x += this.frameWidth;
		}
	}

	/**
	 * Tiles frame 0 of one tile set over the background buffer. The set is 7 plus a path step for
	 * the slot, taken from arenaTileSteps in ARENA_PREP and from stageTileSteps otherwise.
	 * createBuffer must have run first, since background is used without a check.
	 */
	public void drawBackground(int slot, int extra) {
		Graphics backGraphics = this.background.getGraphics();
		int base = 7;
		int bgFrame;
		if (this.game.state == GameCanvas.ARENA_PREP) {
			bgFrame = base + this.game.arenaTileSteps[slot];
		} else {
			bgFrame = base + this.game.stageTileSteps[slot];
		}
		// Draws (w / 24 + 2) by (h / 24 + 2) tiles. On 240 by 320 that is 12 by 15 tiles, or 288
		// by 360 pixels, which covers the 272 by 352 buffer.
		for (int col = 0; col < this.width / this.frameWidth + 2; col++) {
			for (int row = 0; row < this.height / this.frameHeight + 2; row++) {
				backGraphics.drawImage(this.images[bgFrame][0], col * this.frameWidth, row * this.frameHeight, Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	/**
	 * Cuts frameCounts[index] frames from the sheet using game.partRects[index][j], whose columns
	 * 1 to 4 are x, y, width and height. Returns before creating the array when
	 * GameCanvas.isChecksum3Bad() is true.
	 */
	void loadFramesFromTable(int index, Image image) {
		if(GameCanvas.isChecksum3Bad()) return;
		short count = this.frameCounts[index];
		this.images[index] = new Image[count];
		for (int j = 0; j < count; j++) {
			this.images[index][j] = Image.createImage(image, this.game.partRects[index][j][1], this.game.partRects[index][j][2], this.game.partRects[index][j][3], this.game.partRects[index][j][4], 0);
		}
	}

	/**
	 * Maps the set's type from setTypes to a row of LevelData.frameRects, then cuts
	 * frameCounts[index] frames using each entry's {x, y, width, height}. Returns before creating
	 * the array when GameCanvas.isChecksum5Bad() is true.
	 */
	void loadFramesByType(int index, Image image) {
		if(GameCanvas.isChecksum5Bad()) return;
		int layerIndex = 0;
		switch (this.setTypes[index]) {
			case 10: {
				layerIndex = 0;
				break;
			}
			case 11: {
				layerIndex = 7;
				break;
			}
			case 12: {
				layerIndex = 1;
				break;
			}
			case 13: {
				layerIndex = 2;
				break;
			}
			case 14: {
				layerIndex = 3;
				break;
			}
			case 15: {
				layerIndex = 4;
				break;
			}
			case 16: {
				layerIndex = 5;
				break;
			}
			case 18: {
				layerIndex = 6;
				break;
			}
		}
		System.out.println("index = " + index);
		short count = this.frameCounts[index];
		this.images[index] = new Image[count];
		for (int j = 0; j < count; j++) {
			this.images[index][j] = Image.createImage(image, LevelData.frameRects[layerIndex][j][0], LevelData.frameRects[layerIndex][j][1], LevelData.frameRects[layerIndex][j][2], LevelData.frameRects[layerIndex][j][3], 0);
		}
	}

	/**
	 * Draws a portrait card whose bottom centre is (x, y). A black 52 by 40 box goes first, then
	 * the portrait frame from set 13, then frame 12 to the right of x with a mirrored copy to its
	 * left as a border. Portraits 1 and 11 sit 2 pixels higher, and slot 1 mirrors the portrait
	 * through facings.
	 */
	public void drawCharacterCard(int portrait, int x, int y, int slot) {
		this.graphics.setColor(0);
		this.graphics.fillRect(x - 26, y - 40, 52, 40);
		directGraphics.drawImage(this.images[13][portrait], x, (portrait != 1 && portrait != 11) ? (y - 2) : (y - 4), Graphics.BOTTOM | Graphics.HCENTER, this.facings[slot][0]);
		this.graphics.drawImage(this.images[13][12], x, y, Graphics.BOTTOM | Graphics.LEFT);
		directGraphics.drawImage(this.images[13][12], x, y, Graphics.BOTTOM | Graphics.RIGHT, DirectGraphics.FLIP_HORIZONTAL);
	}

	/**
	 * Stage select screen: two sliding hero cards, the stage wheel with cursor in slot 3 over all
	 * eleven names, and the scrolling briefing for the hero and cursor. Returns early when
	 * GameCanvas.isChecksum5Bad() is true.
	 */
	public void drawCampaignSelect(int cursor) {
		if(GameCanvas.isChecksum5Bad()) return;
		drawBackdrop(1);
		// Twice the step of the ranking slide table, so the cards move 2 pixels per step;
		// slideStep 3 with direction -1 gives shift 6.
		byte[][] cursorOffsets = {{0, 2, 4, 6, 8, 10, -1, -1}, {-1, -1, 10, 8, 6, 4, 2, 0}};
		int shift;
		if(this.game.slideDirection == -1) shift = cursorOffsets[0][this.game.slideStep] * this.game.slideDirection * -1;
		else shift = cursorOffsets[1][this.game.slideStep] * this.game.slideDirection;
		// The card drawn last is on top and always shows portrait hero; the two cards move in
		// opposite directions.
		drawCharacterCard((this.game.hero == 1) ? 0 : 1, 55 - shift, 123 - shift, 0);
		drawCharacterCard((this.game.hero == 0) ? 0 : 1, 45 + shift, 113 + shift, 0);
		// The arrows beside the cards blink five counts on and five off.
		if (this.counters[this.stateTicks] / 5 % 2 == 0) {
			this.graphics.drawImage(this.images[13][33], 84, 99, Graphics.LEFT | Graphics.BOTTOM);
			directGraphics.drawImage(this.images[13][33], 16, 99, Graphics.RIGHT | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
		}
		this.graphics.drawImage(this.images[10][13], 55, 169, Graphics.RIGHT | Graphics.BOTTOM);
		directGraphics.drawImage(this.images[10][13], 55, 169, Graphics.LEFT | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
		this.graphics.setColor(this.textColor);
		this.graphics.drawString((this.game.hero == 0) ? "赵  云" : "孙尚香", 55, 161, Graphics.BOTTOM | Graphics.HCENTER);
		this.graphics.setClip(46, 42, 185, 198);
		int rowShift = 6 - this.game.wheelStep;
		for (int slot = 0; slot < 6; slot++) {
			// Wraps over 11, so the dashed entries take wheel slots but draw nothing.
			int stage = wrapIndex(cursor, slot, 11);
			int frameSprite = 13;
			int baseX = this.wheelSlots[slot][0];
			int baseY = this.wheelSlots[slot][1];
			switch(this.game.wheelDirection) {
				case -1: {
					baseX = this.wheelSlots[slot][0] + rowShift * this.wheelSlots[slot][4];
					baseY = this.wheelSlots[slot][1] - rowShift * this.wheelSlots[slot][3];
					if(--stage < 0) stage = 11 + stage;
					break;
				}
				case 0: {
					if(slot == 3 && this.counters[this.stateTicks] / 3 % 2 == 0) frameSprite = 14;
					break;
				}
				case 1: {
					baseX = this.wheelSlots[slot][0] + rowShift * this.wheelSlots[slot][2];
					baseY = this.wheelSlots[slot][1] + rowShift * this.wheelSlots[slot][3];
					stage = (stage + 1) % 11;
					break;
				}
			}
			// Entries 8 to 10 leave their slot empty.
			if(stage < 8) {
				this.graphics.drawImage(this.images[10][frameSprite], baseX + 60, baseY, Graphics.RIGHT | Graphics.TOP);
				directGraphics.drawImage(this.images[10][frameSprite], baseX + 60, baseY, Graphics.LEFT | Graphics.TOP, DirectGraphics.FLIP_HORIZONTAL);
				this.graphics.setColor(this.textColor);
				// Stages above playerStats[hero][11] are greyed.
				if(stage > this.game.playerStats[this.game.hero][11]) this.graphics.setColor(128, 128, 128);
				this.graphics.drawString(this.stageNames[stage], baseX + 61, baseY + 21, Graphics.BOTTOM | Graphics.HCENTER);
			}
		}
		this.graphics.setClip(32, 247, this.width - 64, 60);
		// storyIndices[hero] has eight entries, so here cursor must be 0 to 7 and hero 0 or 1.
		String story = this.stageStories[this.storyIndices[this.game.hero][cursor]];
		// The briefing moves up one pixel per counters[ticks] step and starts over after 3 counts
		// per character; a 60-character story repeats every 180 counts.
		drawWrappedText(this.graphics, story, 32, 293 - this.counters[this.ticks] % (story.length() * 3), this.width - 64, 60, this.textColor);
		this.graphics.setClip(0, 0, this.width, this.height);
		drawSoftKeys("ok", "cancel");
	}

	/**
	 * Death-match entry screen: the two hero cards sliding as in drawCampaignSelect, the hero
	 * name, a death-match plate and a four-line description.
	 */
	public void drawHeroChoice(int selection) {
		this.drawBackdrop(2);
		this.graphics.setColor(this.textColor);
		byte[][] slideOffsets = {{0, 2, 4, 6, 8, 10, -1, -1}, {-1, -1, 10, 8, 6, 4, 2, 0}};
		int offset;
		// The two negations cancel, so row 0 gives a positive offset. At slideStep 2 this is 4,
		// which puts the cards at (51,99) and (49,97) and moves them apart in opposite directions.
		if (this.game.slideDirection == -1) {
			offset = slideOffsets[0][this.game.slideStep] * this.game.slideDirection * -1;
		} else {
			offset = slideOffsets[1][this.game.slideStep] * this.game.slideDirection;
		}

		this.drawCharacterCard(this.game.hero == 1 ? 0 : 1, 55 - offset, 103 - offset, 0);
		this.drawCharacterCard(this.game.hero == 0 ? 0 : 1, 45 + offset, 93 + offset, 0);
		// blinking cursor
		if (this.counters[this.stateTicks] / 5 % 2 == 0) {
			this.drawFrame(13, 33, 84, 79, Graphics.BOTTOM | Graphics.LEFT);
			this.drawScaledImage(13, 33, 16, 79, Graphics.BOTTOM | Graphics.RIGHT, DirectGraphics.FLIP_HORIZONTAL);
		}

		this.drawFrame(10, 13, 55, 149, Graphics.BOTTOM | Graphics.RIGHT);
		this.drawScaledImage(10, 13, 55, 149, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
		this.graphics.setColor(this.textColor);
		this.graphics.drawString(this.game.hero == 0 ? "赵  云" : "孙尚香", 55, 141, Graphics.BOTTOM | Graphics.HCENTER);
		this.drawFrame(10, 13, 170, 90, Graphics.BOTTOM | Graphics.RIGHT);
		this.drawScaledImage(10, 13, 170, 90, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
		this.graphics.drawString("死  斗", 170, 83, Graphics.BOTTOM | Graphics.HCENTER);
		this.drawWrappedText(this.graphics,
				"源源不断的敌人！|获得称号会有属性奖励！|要在死斗中获得高评价,|请在战役模式中多练级！", 40,
				0xd7, this.width, this.height, this.textColor);
		this.drawSoftKeys("ok", "cancel");
	}

	/**
	 * Drops the background buffer and asks for a collection. drawMap skips the background until
	 * createBuffer runs again.
	 */
	public void clearBufferAndReset() {
		this.background = null;
		this.collectGarbage();
	}

	public void drawKeyHint(int selection) {
		this.drawBackdrop(2);
		this.graphics.setColor(this.textColor);
		this.graphics.drawString("按5键返回", this.centerX, 90, Graphics.BOTTOM | Graphics.HCENTER);
		this.drawSoftKeys("ok", "");
	}

	/**
	 * Draws one play frame: map and sprites, exit markers, floating pickup text, letterbox bars,
	 * HUD icons and the purchases[2] count. After those it draws either the dialogue boxes or the
	 * status bars and hints. layers is the sprite stack passed on to drawMap.
	 */
	public void drawScene(int[][] layers) {
		if (this.graphics == null) {
			return;
		}

		// With currentScene equal to moveUp and errorCode above 10, the frame is only cleared.
		if (this.game.currentScene == this.game.moveUp && this.game.errorCode > 10) {
			this.clearScreen();
			return;
		}

		// screen shake while the hit timer runs
		byte shake = 0;
		// hitTimer 1..4 reads shakeOffsets[0..3], so that array needs at least four entries.
		if (this.game.hitTimer >= 1 && this.game.hitTimer <= 4) {
			shake = this.shakeOffsets[this.game.hitTimer - 1];
		}

		// The bottom bar height and the shake offset shift the map down.
		this.drawMap(this.game.cameraX,
				this.game.cameraY + this.game.bottomBar + shake, layers);
		if (this.game.exitsOpen) {
			// The marker frame steps from 1 to 4, two counts each.
			this.drawExitMarkers(this.counters[this.stateTicks] / 2 % 4 + 1,
					LevelData2.stageAreas[this.game.stageIndex][this.game.currentArea][4]);
		}

		if (this.game.popupShown) {
			// Popup coordinates are in level space; they are shifted by the camera and raised 2
			// pixels per popupRise step.
			int textX = this.game.popupX + this.game.cameraX;
			int textY = this.game.popupY + this.game.cameraY
					- this.game.popupRise * 2;
			this.graphics.setColor(0, 128, 0);
			if (this.game.popupKind == 3) {
				this.graphics.setColor(0, 0, 128);
			}

			// outline, then the text itself
			this.graphics.drawString(this.popupTexts[this.game.popupKind], textX - 1, textY, Graphics.BOTTOM | Graphics.HCENTER);
			this.graphics.drawString(this.popupTexts[this.game.popupKind], textX, textY - 1, Graphics.BOTTOM | Graphics.HCENTER);
			this.graphics.drawString(this.popupTexts[this.game.popupKind], textX + 1, textY, Graphics.BOTTOM | Graphics.HCENTER);
			this.graphics.drawString(this.popupTexts[this.game.popupKind], textX, textY + 1, Graphics.BOTTOM | Graphics.HCENTER);
			this.graphics.setColor(0xffffff);
			this.graphics.drawString(this.popupTexts[this.game.popupKind], textX, textY, Graphics.BOTTOM | Graphics.HCENTER);
		}

		this.graphics.setColor(0);
		// While playerHurt, hitTimer 1..6 makes the letterbox bars alternate red (even) and
		// white (odd) instead of black.
		if (this.game.hitTimer >= 1 && this.game.hitTimer <= 6 && this.game.playerHurt) {
			this.graphics.setColor(this.game.hitTimer % 2 == 0 ? 16711680 : 16777215);
		}

		// Letterbox bars of game.topBar and game.bottomBar height. The colour set above makes them
		// flash when the player is hit.
		this.graphics.fillRect(0, 0, this.width, this.game.topBar);
		this.graphics.fillRect(0, this.height - this.game.bottomBar, this.width, this.game.bottomBar);

		// HUD icons from set 13, 27 pixels apart: row 0 along the bottom edge and row 1 along the
		// top.
		for (int tileIndex = 0; tileIndex < this.game.hudIcons[0].length; ++tileIndex) {
			this.drawFrame(13, this.game.hudIcons[0][tileIndex], 12 + tileIndex * 27, this.height - 4, Graphics.BOTTOM | Graphics.LEFT);
		}

		for (int tileIndex = 0; tileIndex < this.game.hudIcons[1].length; ++tileIndex) {
			this.drawFrame(13, this.game.hudIcons[1][tileIndex], 12 + tileIndex * 27, 4, Graphics.TOP | Graphics.LEFT);
		}

		// The purchases[2] count beside frame 1 of set 12. It is drawn in white at four 1-pixel
		// offsets, then in red on top, which gives it an outline.
		this.drawFrame(12, 1, 20, 5, Graphics.TOP | Graphics.RIGHT);
		this.graphics.setColor(255, 255, 255);
		this.graphics.drawString(" " + this.game.purchases[2], 25, 4, 0);
		this.graphics.drawString(" " + this.game.purchases[2], 25, 6, 0);
		this.graphics.drawString(" " + this.game.purchases[2], 24, 5, 0);
		this.graphics.drawString(" " + this.game.purchases[2], 26, 5, 0);
		this.graphics.setColor(16711680);
		this.graphics.drawString(" " + this.game.purchases[2], 25, 5, 0);
		// Dialogue phases are driven by talkFrame, which rises by one per call. Phase 0 draws
		// nothing and moves to phase 1 once talkFrame/3 reaches 2, resetting talkFrame. Phase 1
		// draws the boxes, and phase 2 draws nothing until it ends as below.
		if (this.game.talking) {
			this.graphics.setColor(0);
			byte fadeSteps = 2;
			++this.game.talkFrame;
			if (this.game.talkPhase == 0 && this.game.talkFrame / 3 == 2) {
				this.game.talkPhase = 1;
				this.game.talkFrame = 0;
			}

			if (this.game.talkPhase == 2) {
				// Phase 2 ends once talkFrame/3 reaches fadeSteps. At that point the pending
				// dialogue index is committed, talking ends, and idleLimit 1 moves on to 2.
				if (fadeSteps - this.game.talkFrame / 3 == 0) {
					this.game.talk = this.game.nextTalk;
					this.game.talking = false;
					if (this.game.idleLimit == 1) {
						this.game.idleLimit = 2;
					}
				}
				// Every dialogue path returns here or below. While talking, the status bars, hints
				// and clip reset are never drawn.
				return;
			}
			if (this.game.talkPhase != 1) {
				return;
			}

			// upper dialog box
			if (LevelData2.dialogSpeakers[this.game.talk][0] != -2) {
				int boxTop = 86;
				this.graphics.setColor(6842467);
				this.graphics.fillRect(0, boxTop, this.width, 56);
				this.graphics.setColor(10526880);
				this.graphics.fillRect(0, boxTop + 1, this.width, 54);
				this.graphics.setColor(6842467);
				this.graphics.fillRect(0, boxTop + 2, this.width, 52);
				this.graphics.setColor(0);
				this.graphics.fillRect(0, boxTop + 3, this.width, 50);
				this.graphics.setColor(0xffffff);
				int portrait = LevelData2.dialogSpeakers[this.game.talk][0] == -1
						? this.game.player.icon
						: this.game.enemies[LevelData2.dialogSpeakers[this.game.talk][0]].icon;
				short speakerName = LevelData2.dialogSpeakers[this.game.talk][0] == -1
						? this.game.player.nameIndex
						: this.game.enemies[LevelData2.dialogSpeakers[this.game.talk][0]].nameIndex;
				// Element 1 of the current script line says who speaks: 1 the upper box, -1 the
				// lower one. Only the speaking box shows the line, and element 2 shifts its
				// portrait frame.
				if (LevelData2.dialogScripts[this.game.talk][this.game.talkLine][1] == 1) {
					portrait += LevelData2.dialogScripts[this.game.talk][this.game.talkLine][2];
					this.graphics.drawString(this.dialogLines[LevelData2.dialogScripts[this.game.talk][this.game.talkLine][0]],
							this.width - 8, 135, Graphics.BOTTOM | Graphics.RIGHT);
				}

				this.graphics.setColor(0);
				// The upper card sits at the right in the mirrored facing; the lower one sits at
				// the left.
				this.drawCharacterCard(portrait, 208, 110, 1);
				this.graphics.setColor(16777215);
				this.graphics.drawString(LevelData.names[speakerName], 180, 108, Graphics.BOTTOM | Graphics.RIGHT);
			}

			// lower dialog box
			if (LevelData2.dialogSpeakers[this.game.talk][1] != -2) {
				int boxTop = 192;
				this.graphics.setColor(6842467);
				this.graphics.fillRect(0, boxTop, this.width, 56);
				this.graphics.setColor(10526880);
				this.graphics.fillRect(0, boxTop + 1, this.width, 54);
				this.graphics.setColor(6842467);
				this.graphics.fillRect(0, boxTop + 2, this.width, 52);
				this.graphics.setColor(0);
				this.graphics.fillRect(0, boxTop + 3, this.width, 50);
				this.graphics.setColor(0xffffff);
				short speakerName = 0;
				int portrait = 0;
				// Lower speaker code -4 uses the fixed portrait 9 and name 48 instead of a unit.
				if (LevelData2.dialogSpeakers[this.game.talk][1] == -4) {
					portrait = 9;
					speakerName = 48;
				} else {
					portrait = LevelData2.dialogSpeakers[this.game.talk][1] == -1
							? this.game.player.icon
							: this.game.enemies[LevelData2.dialogSpeakers[this.game.talk][1]].icon;
					speakerName = LevelData2.dialogSpeakers[this.game.talk][1] == -1
							? this.game.player.nameIndex
							: this.game.enemies[LevelData2.dialogSpeakers[this.game.talk][1]].nameIndex;
				}

				if (LevelData2.dialogScripts[this.game.talk][this.game.talkLine][1] == -1) {
					portrait += LevelData2.dialogScripts[this.game.talk][this.game.talkLine][2];
					this.graphics.drawString(this.dialogLines[LevelData2.dialogScripts[this.game.talk][this.game.talkLine][0]], 8, 241, Graphics.BOTTOM | Graphics.LEFT);
				}

				this.drawCharacterCard(portrait, 32, 216, 0);
				this.graphics.setColor(0xffffff);
				this.graphics.drawString(LevelData.names[speakerName], 60, 214, Graphics.BOTTOM | Graphics.LEFT);
			}

			return;
		}

		// Reached only when no dialogue is running.
		this.drawStatusBars();
		if (!this.game.inArena) {
			this.graphics.setColor(0xffffff);
			this.graphics.drawString("经验", this.width - 10, 294, Graphics.BOTTOM | Graphics.RIGHT);
			this.graphics.drawString("" + this.game.exp, this.width - 10, 315, Graphics.BOTTOM | Graphics.RIGHT);
		}

		if (this.game.tutorial) {
			// Each hint in this block depends on entries of game.hints, with negative and positive
			// values as separate conditions, and blinks off when the count is a multiple of 4.
			if (this.game.hints[5] < 0 && this.game.hints[6] > 0 && this.counters[this.stateTicks] % 4 != 0) {
				this.graphics.setColor(this.textColor);
				this.graphics.drawString("按右键进入升级界面!", this.centerX, this.centerY, Graphics.BOTTOM | Graphics.HCENTER);
			}

			if (this.game.hints[3] < 0 && this.game.hints[8] > 0 && this.counters[this.stateTicks] % 4 != 0) {
				this.graphics.setColor(this.textColor);
				// A row of key icons from set 13 follows the label.
				this.graphics.drawString("使用招式", 80, this.centerY, Graphics.BOTTOM | Graphics.HCENTER);
				this.drawFrame(13, 38, 128, this.centerY, Graphics.BOTTOM | Graphics.LEFT);
				this.drawFrame(13, 23, 132, this.centerY - 4, Graphics.BOTTOM | Graphics.LEFT);
				this.drawFrame(13, 39, 141, this.centerY - 2, Graphics.BOTTOM | Graphics.LEFT);
				this.drawFrame(13, 38, 149, this.centerY, Graphics.BOTTOM | Graphics.LEFT);
				this.drawFrame(13, 23, 153, this.centerY - 4, Graphics.BOTTOM | Graphics.LEFT);
				this.drawFrame(13, 39, 162, this.centerY - 2, Graphics.BOTTOM | Graphics.LEFT);
				this.drawFrame(13, 38, 170, this.centerY, Graphics.BOTTOM | Graphics.LEFT);
				this.drawFrame(13, 21, 174, this.centerY - 4, Graphics.BOTTOM | Graphics.LEFT);
			}

			if (this.game.hints[6] < 0 && this.game.hints[9] < 0 && this.game.hints[10] > 0 && this.counters[this.stateTicks] % 4 != 0) {
				this.graphics.setColor(this.textColor);
				this.graphics.drawString("按1键可以查看本关地图！", this.centerX, this.centerY, Graphics.BOTTOM | Graphics.HCENTER);
			}

			if (this.game.currentArea == 3 && this.game.hints[10] < 0 && this.counters[this.stateTicks] % 4 != 0) {
				this.graphics.setColor(this.textColor);
				this.graphics.drawString("敌将张梁就在下一地区！", this.centerX, this.centerY, Graphics.BOTTOM | Graphics.HCENTER);
			}

			if (this.game.hints[7] == -1 && this.game.rage == this.game.rageMax
					&& this.counters[this.stateTicks] % 4 != 0 && this.game.rageFullFrames < 100) {
				// Drawn while rage is full and rageFullFrames is below 100.
				this.drawFrame(13, 38, this.centerX, this.centerY + 16, Graphics.BOTTOM | Graphics.HCENTER);
				this.drawFrame(13, 27, this.centerX, this.centerY + 12, Graphics.BOTTOM | Graphics.HCENTER);
			}
		}

		// This hint is checked outside the tutorial block.
		if (this.game.hints[0] < 0 && this.game.hints[11] > 0 && this.counters[this.stateTicks] % 4 != 0) {
			this.graphics.setColor(this.textColor);
			this.graphics.drawString("按7键进入购买界面", this.centerX, this.centerY - 20, Graphics.BOTTOM | Graphics.HCENTER);
		}

		// Restores the full clip for whatever draws next.
		this.graphics.setClip(0, 0, this.width, this.height);
	}

	// Each row is {color, x, y, w, h}; mode 0 fills from the left, 1 from the bottom, else from the right.
	private void drawBar(int[][] rows, int percent, int mode, boolean highlight) {
		// Rows are drawn in order, each in its own colour, or in white when highlighted. In mode
		// 0, width 110 at 30 percent fills 33 pixels from the left. Mode 2 at 30 percent starts 77
		// pixels in and fills the last 33, so the bar empties from the left. Mode 1 fills from the
		// bottom up.
		for (int row = 0; row < rows.length; ++row) {
			if (highlight) {
				this.graphics.setColor(0xffffff);
			} else {
				this.graphics.setColor(rows[row][0]);
			}

			if (mode == 0) {
				if (percent > 0) {
					this.graphics.fillRect(rows[row][1], rows[row][2], rows[row][3] * percent / 100, rows[row][4]);
				}
			} else if (mode == 1) {
				this.graphics.fillRect(rows[row][1], rows[row][2] + rows[row][4] - percent * rows[row][4] / 100,
						rows[row][3], percent * rows[row][4] / 100);
			} else {
				this.graphics.fillRect(rows[row][1] + rows[row][3] * (100 - percent) / 100, rows[row][2],
						rows[row][3] - rows[row][3] * (100 - percent) / 100, rows[row][4]);
			}
		}

	}

	/**
	 * Death-match frame: the map and sprites with shake, the letterbox bars and the status bars,
	 * without dialogue, popups or hints.
	 */
	public void drawArena(int[][] layers) {
		if (this.graphics == null) {
			return;
		}

		byte shake = 0;
		if (this.game.hitTimer >= 1 && this.game.hitTimer <= 4) {
			shake = this.shakeOffsets[this.game.hitTimer - 1];
		}

		this.drawMap(this.game.cameraX,
				this.game.cameraY + this.game.bottomBar + shake, layers);

		this.graphics.setColor(0);
		// Same flashing bars as drawScene, but triggered by player status 16 rather than
		// playerHurt.
		if (this.game.hitTimer >= 1 && this.game.hitTimer <= 6 && this.game.player.status == 16) {
			this.graphics.setColor(this.game.hitTimer % 2 == 0 ? 16711680 : 16777215);
		}

		this.graphics.fillRect(0, 0, this.width, this.game.topBar);
		this.graphics.fillRect(0, this.height - this.game.bottomBar, this.width, this.game.bottomBar);
		this.drawStatusBars();

		this.graphics.setClip(0, 0, this.width, this.height);
	}

	/**
	 * Draws the player panel at the bottom left and, when an enemy is targeted, that enemy's panel
	 * at the top right. The trail bar is drawn before the life bar in the same place, so the trail
	 * colour shows only where lifeTrail exceeds life.
	 */
	public void drawStatusBars() {
		this.graphics.setColor(7495237);
		this.graphics.fillRect(6, 278, 52, 39);
		int portrait = 0;
		// The portrait index shifts by 10 while the player's status is listed in hurtStatuses.
		if (this.game.contains(this.game.player.status, this.game.hurtStatuses)) {
			portrait = this.game.player.icon + 10;
		} else {
			portrait = this.game.player.icon;
		}

		// Portrait bottom-centred at x 32, just above the bottom edge, and framed by
		// portraitFrames[0].
		this.drawFrame(13, portrait, 32, this.height - 5, Graphics.BOTTOM | Graphics.HCENTER);
		this.drawSprites(13, this.portraitFrames[0]);

		// maxLife and rageMax must be nonzero, or these divisions throw. For example, lifeTrail 37 of
		// maxLife 120 gives 30 percent.
		this.drawBar(this.trailBarRows, this.game.player.lifeTrail * 100 / this.game.player.maxLife, 0, false);
		// The life bar flashes white on even ticks once life drops below a fifth of maxLife.
		this.drawBar(this.lifeBarRows, this.game.player.life * 100 / this.game.player.maxLife, 0,
				this.game.player.life < this.game.player.maxLife / 5 && this.counters[this.stateTicks] % 2 == 0);
		// The rage bar flashes white on odd ticks while rage is full.
		this.drawBar(this.rageBarRows, this.game.rage * 100 / this.game.rageMax, 0,
				this.game.rage == this.game.rageMax && this.counters[this.stateTicks] % 2 == 1);
		// targetEnemy -1 means no enemy panel is shown.
		if (this.game.targetEnemy == -1) {
			return;
		}

		// targeted enemy panel
		this.graphics.setColor(7495237);
		this.graphics.fillRect(181, 6, 52, 39);
		// The enemy portrait is drawn mirrored and framed by portraitFrames[1].
		portrait = this.game.enemies[this.game.targetEnemy].icon;

		this.drawScaledImage(13, portrait, this.width - 31, 43, Graphics.BOTTOM | Graphics.HCENTER, DirectGraphics.FLIP_HORIZONTAL);
		this.drawSprites(13, this.portraitFrames[1]);
		// The marker for an enemy with no life left blinks, 4 ticks on and 4 off.
		if (this.game.enemies[this.game.targetEnemy].life <= 0 && this.counters[this.stateTicks] / 4 % 2 == 0) {
			this.drawFrame(13, 13, this.width - 32, 44, Graphics.BOTTOM | Graphics.HCENTER);
		}

		// Mode 2 fills from the right, so the enemy bar empties from the left; the enemy's maxLife
		// must not be 0.
		this.drawBar(this.enemyBarRows, this.game.enemies[this.game.targetEnemy].life * 100 / this.game.enemies[this.game.targetEnemy].maxLife, 2, false);
		this.graphics.setColor(0xffffff);
		this.graphics.drawString(LevelData.names[this.game.enemies[this.game.targetEnemy].nameIndex], 178, 40, Graphics.BOTTOM | Graphics.RIGHT);
	}

	/**
	 * Logo screen: black background with the set 17 logo centred.
	 */
	public void drawLogo() {
		if (this.graphics == null) {
			return;
		}

		this.clearScreen();
		this.drawCenterSprite(this.images, this.counters[this.stateTicks], 33, 58);
	}

	/**
	 * On the first call this releases frames 0 to 2 of set 17 and collects garbage; later calls
	 * find frame 0 null and skip that step. loaded[17] stays true and images[17] stays non-null,
	 * so neither loadImageSet nor drawLoadingScreen reloads them.
	 */
	public void drawSoundPrompt(int selection) {
		this.clearScreen();
		if (this.images[17][0] != null) {
			this.images[17][0] = null;
			this.images[17][1] = null;
			this.images[17][2] = null;
			this.collectGarbage();
		}

		this.graphics.setColor(16711680);
		this.graphics.drawString("是否开启声音?", this.centerX, 130, Graphics.BOTTOM | Graphics.HCENTER);
		this.graphics.drawString("是", 0, this.height, Graphics.BOTTOM | Graphics.LEFT);
		this.graphics.drawString("否", this.width, this.height, Graphics.BOTTOM | Graphics.RIGHT);
	}

	public void onTick(int frame) {
	}

	/**
	 * Yes/no confirmation for clearing the save. It uses the same layout as showExitConfirm, with
	 * selection 0 or 1 highlighted.
	 */
	public void drawClearConfirm(int selection) {
		this.drawBackdrop(2);
		this.drawFrame(10, selection == 0 ? 19 : 18, this.centerX - 50, 223, Graphics.BOTTOM | Graphics.HCENTER);
		this.drawFrame(10, selection == 1 ? 19 : 18, this.centerX + 50, 223, Graphics.BOTTOM | Graphics.HCENTER);
		this.graphics.setColor(this.textColor);
		this.graphics.drawString("清除存档开始新游戏？", this.centerX, 130, Graphics.BOTTOM | Graphics.HCENTER);
		this.graphics.setColor(selection == 0 ? 16777215 : this.textColor);
		this.graphics.drawString("是", this.centerX - 50, 220, Graphics.BOTTOM | Graphics.HCENTER);
		this.graphics.setColor(selection == 1 ? 16777215 : this.textColor);
		this.graphics.drawString("否", this.centerX + 50, 220, Graphics.BOTTOM | Graphics.HCENTER);
		this.drawSoftKeys("ok", "cancel");
	}

	/**
	 * Allocates the background 32 pixels larger each way. drawMap places it at the screen offset %
	 * 16 - 16, between -31 and -1, and the extra 32 pixels keep the right and bottom edges
	 * covered.
	 */
	public void createBuffer() {
		this.background = null;
		this.background = Image.createImage(this.width + 32, this.height + 32);
	}

	/**
	 * Draws the exit confirmation with yes/no options
	 */
public void showExitConfirm(int selectedOption)
	{
		// Same layout as drawClearConfirm with a different question.
		drawBackdrop(2);
                
		graphics.setColor(textColor);
		
		drawFrame(10,selectedOption==0 ? 19 : 18, centerX-50,223,Graphics.BOTTOM | Graphics.HCENTER);
		drawFrame(10,selectedOption==1 ? 19 : 18, centerX+50,223,Graphics.BOTTOM | Graphics.HCENTER);

		graphics.drawString("您确定要离开?",centerX,130,Graphics.BOTTOM | Graphics.HCENTER);
		
		graphics.setColor(selectedOption==0? 0xffffff : textColor );
		graphics.drawString("是",centerX-50,219,Graphics.BOTTOM | Graphics.HCENTER);
		graphics.setColor(selectedOption==1? 0xffffff : textColor );
		graphics.drawString("否",centerX+50,219,Graphics.BOTTOM | Graphics.HCENTER);
		
		drawSoftKeys("ok","cancel");
	}
	
	/*	 
	 * Draws the soft key hints in the bottom corners
	 */	
	public void drawSoftKeys (String leftKey,String rightKey)
	{
                                
		// Left key hint
		if (leftKey != "")
		{
			// Frames 15 and 16 of set 10 mark the left and right soft keys. An empty label leaves
			// that corner blank, and the label text itself is not drawn.
			drawFrame(10,15,0,height,Graphics.BOTTOM | Graphics.LEFT);
		}

		// Right key hint
		if (rightKey != "")
		{
			drawFrame(10,16,width,height,Graphics.BOTTOM | Graphics.RIGHT);
		}
	}	
	
/**
 * Draws a list of {frame, part index, x, y} entries in facing 0. The part index picks the anchor,
 * its pixel nudge and the transform together.
 */
public void drawSprites(int sheet,short[][] frameData)
	{
		for ( int n = 0; n < frameData.length; n++)
		{
                  
			drawScaledImage(sheet,
                            (frameData[n][0]),
                            (frameData[n][2])+anchorDeltas[frameData[n][1]][0],
                            (frameData[n][3])+anchorDeltas[frameData[n][1]][1],
                            anchors[0][frameData[n][1]],
                            partTransforms[frameData[n][1]]);
      	}
	}
/**
 * For counter 11 to 18, the entries listed in blinks[counter - 11] draw their next frame, so a
 * highlight sweeps across the layer over eight counts; at other counts every entry draws its base
 * frame. blinks names each index from 0 to 22 once, matching the 23 entries of backdropSprites[3].
 */
public void drawSpritesLayer (int sheet,short [][] sprite, int counter)
	{
		
		int [][] blinks = new int [][] {{14},{11,15},{2,12,16},{0,3,13,17},{1,5,10,22},{19,18,8,6},{20,21,7},{9,4}};
		for (int n=0;n<sprite.length;n++)
		{				
			if (counter>=11 && counter<=18) 
				drawScaledImage(sheet,
                                        (!game.contains(n,blinks[counter-11])) ? sprite[n][0]  :  sprite[n][0] +1,
                                        sprite[n][2],
                                        sprite[n][3],
                                        anchors[0][sprite[n][1]],
                                        partTransforms[sprite[n][1]]);
			else 
				drawScaledImage(sheet,(sprite[n][0]),sprite[n][2],sprite[n][3],
                                anchors[0][sprite[n][1]],partTransforms[sprite[n][1]]);
		}
	}

/**
 * Fills the screen brown, then returns if set 10 is not loaded. Otherwise it draws the border
 * sprites, the animated layer and the style's extra list; styles other than 1 and 2 add nothing.
 */
public void drawBackdrop(int style)
	{
	if (this.graphics == null) return;
		graphics.setColor(0x53402e);
		graphics.fillRect(0,0,width,height);
		
		if ( images  [10] == null ) return ;
		graphics.setColor(0x814f23);
		
		drawSprites(10, backdropSprites[0]);
		if (counters[stateTicks] % 30 == 0)
			randomSprite = Math.abs(game.random.nextInt()) % backdropSprites[3].length;
                                                            
		// Passing the count mod 30 makes the sweep run at counts 11 to 18 of each 30.
		drawSpritesLayer(10, backdropSprites[3], counters[stateTicks] % 30);
		if (style == 1) 
			drawSprites(10, backdropSprites[1]);
		else if (style == 2) 
			drawSprites(10,backdropSprites[2]);         
	}
	
/**
 * Ends the frame loop in run; does nothing when GameCanvas.isChecksum5Bad() is true.
 */
public void markReady(){
		
		if ( GameCanvas.isChecksum5Bad()) return;	
		ready = true;
}

/**
 * Draws the level with its origin at (screenX, screenY): background buffer, tile layers cut to the
 * visible part, stage decorations, a flash while slowMotion is above 4, props, the sprite stack,
 * and last the props of kind 3. Stack rows begin with a type: 0 to 11 are part-built figures, -10
 * a prop frame, -11 an effect and -12 a plain frame, each reading its own columns.
 */
public void drawMap(int screenX, int screenY,int [][] stack ) {
	
	int tileCount = 0;				
	 	 	
	if (background!= null)	
	{

		// Offset by the screen position mod 16, so the tiled background scrolls with the map
		// without being redrawn.
		graphics.drawImage(background ,screenX%16-16,screenY%16-16,Graphics.TOP | Graphics.LEFT);
	}							
	for (int layer=0;layer<game.layerHeaders.length;layer++)
	{		
		// Layer origin in pixels
		int dispX = game.layerHeaders[layer][0]*frameWidth;
		// layerHeaders rows are {column, row, width, height} in tiles; the first two give the
		// layer's origin.
		int dispY =  game.layerHeaders[layer][1]*frameHeight;
		// Drawing starts 2 columns before the computed edge and is clamped at 0. For example,
		// (-dispX-screenX) 100 with 16-pixel tiles gives 6-2 = 4.
		int firstCol = (-dispX-screenX)/frameWidth-2<0 ? 0 : (-dispX-screenX)/frameWidth-2;
		// Stage 4 starts layer 0 four more columns to the left, again clamped at 0.
		if (game.stageIndex==4 && layer==0) firstCol = firstCol-4<0?0:firstCol-4;
		int firstRow = (-dispY-screenY)/frameHeight-2<0? 0 : (-dispY-screenY)/frameHeight-2;
		// The last column is firstCol + width / frameWidth + 2, capped at the layer's last column;
		// rows are bounded the same way.
		int lastCol = firstCol+width/frameWidth+2 > game.layerHeaders[layer][2]-1 ?
                                                game.layerHeaders[layer][2]-1 :firstCol+width/frameWidth+2;
		int lastRow = firstRow+height/frameHeight+2>=game.layerHeaders[layer][3] ? 
                                                game.layerHeaders[layer][3]-1  :  firstRow+height/frameHeight+2;
		for (int row=firstRow;row<=lastRow;row++)
		{
			for (int col=firstCol;col<=lastCol;col++)
			{
				tileCount++;
				// -1 marks an empty cell.
				if ( game.tileMap[layer][row][col]!=-1)
				{
					// A tile type row gives the frame in column 2 and a tileTransforms index in
					// column 3.
					byte tileFrame=game.tileTypes[layer][game.tileMap[layer][row][col]][2];
					int tileManipulation=tileTransforms[game.tileTypes[layer][game.tileMap[layer][row][col]][3]];
					// The tile image set is 7 plus the current path step. The death match takes it from
					// arenaTileSteps[arenaTileIndex] instead.
					int tileSet = 7+game.stageTileSteps[game.tileStepIndex];
					if (game.state==GameCanvas.ARENA)
						tileSet=7+game.arenaTileSteps[game.arenaTileIndex];
					// Frames that are null are skipped rather than drawn.
					if (images [tileSet][tileFrame]!=null)
					{
						directGraphics.drawImage( images [tileSet][tileFrame],dispX+screenX+col*frameWidth,dispY+screenY+row*frameHeight,
							 Graphics.TOP | Graphics.LEFT,
                             tileManipulation);
					}
				}
			}
		}
	}
		// Stage 5 has fixed decorations from set 16.
		if (game.stageIndex==5)
		{
			// Each row is {frame, x, y, style index} in level coordinates, drawn from image set 16.
			int [][] decorations = new int [][] {{16,0,408,0},{16,335,408,2},{16,408,624,0},{16,743,624,2},{16,816,192,0},{16,1151,192,2},{16,816,696,0},{16,1608,192,0},{16,1941,192,2}};
			for (int n=0;n<decorations.length;n++)
			{				
				// With currentArea 2, entries 4 and 5 are left out.
				if (game.currentArea==2 && (n==4 || n ==5)) continue;
				// Style 0 draws plainly from the top left; style 2 anchors at the top right and
				// mirrors the frame.
				directGraphics.drawImage( images [16][decorations[n][0]],decorations[n][1]+screenX,decorations[n][2]+screenY,anchors [0] [decorations[n][3]],partTransforms [decorations[n][3]]);
			}
		}
		// Arena layout 2 adds one decoration of its own.
		if (game.state==GameCanvas.ARENA && game.arenaTileIndex==2)
		{
			int [][] decorations = new int [][] {{16,96,179,2}};
			for (int n=0;n<decorations.length;n++)
			{				
				directGraphics.drawImage( images [16][decorations[n][0]],decorations[n][1]+screenX,decorations[n][2]+screenY,anchors [0] [decorations[n][3]],partTransforms [decorations[n][3]]);
			}
		}
		// Screen flash
        if (game.slowMotion > 4) {
  	       		
			// The colour alternates every 4 ticks. slowMotion 5-7 gives red, 8-11 gives white and
			// 12-15 gives red.
			graphics.setColor((game.slowMotion/4)%2==0?0xffffff:0xff0000);
			graphics.fillRect(0,0,width,height);
		}
		if (game.props!=null)
		{
			for (int n=0;n<game.props.length;n++)
			{
				// Kind 3 props are left for the last pass, so they cover the sprite stack.
				if (game.props[n][0]==3) continue;
				// Prop rows are {kind, frame, x, y, facing}. Facing 0 mirrors the frame, and
				// facing also indexes propAnchors, so it must be 0 to 2. y is lowered by the
				// frame's LevelData.heights entry.
				int flip = (game.props[n][4]==0) ? DirectGraphics.FLIP_HORIZONTAL : 0;
                               
				directGraphics.drawImage( images [16][game.props[n][1]],
                game.props[n][2]+screenX,
                game.props[n][3]+screenY-LevelData.heights[game.props[n][1]],
                 propAnchors[game.props[n][4]],
                 flip);
				// Frame 14 gets two frame-19 companions, 56 pixels to each side, with the right
				// one mirrored. This pass adds them for currentArea 3 or 4; the later pass adds them for
				// currentArea 2.
				if (game.props[n][1]==14 && (game.currentArea==3 || game.currentArea==4))
				{
					directGraphics.drawImage( images [16][19],game.props[n][2]+screenX-56,game.props[n][3]+screenY-LevelData.heights[19],propAnchors[0],0);
					directGraphics.drawImage( images [16][19],game.props[n][2]+screenX+56,game.props[n][3]+screenY-LevelData.heights[19],propAnchors[2],DirectGraphics.FLIP_HORIZONTAL);					
				}
			}			
		}


	if (stack!=null)
		for (int n=0;n<stack.length;n++)	
		{
			// While the flash runs, rows with negative types are skipped and only figures are
			// drawn over it.
			if (game.slowMotion>4 && stack[n][0]<0) continue;	
			
			if (stack[n][0]>=0 && stack[n][0]<=11)
			{
				// Figure rows hold type, action, step, slot, x and y, then the facing in column 7;
				// columns 9 and 10 hold a second position.
				drawPartSprites(stack[n][0],stack[n][3],stack[n][7],stack[n][4]+screenX, stack[n][5]+screenY,stack[n][1],stack[n][2]);
				// Actions 5 to 7 add a second figure at columns 9 and 10. It uses action 21 when
				// the player faces right and 20 otherwise, for steps below 5 and below 4
				// respectively.
				if (stack[n][1]==7 || stack[n][1]==6 || stack[n][1]==5)
				{
					int action=(game.player.facingRight) ? 21 : 20;
					if ((action==21 && stack[n][2]<5) || (action==20 && stack[n][2]<4))
						drawPartSprites(stack[n][0],stack[n][3],stack[n][7],stack[n][9]+screenX, stack[n][10]+screenY,action,stack[n][2]);					
				}
			}
			else if (stack[n][0]==-10)
			{
				// Prop-style entry: frame in column 2, position in columns 4 and 6, facing in
				// column 8.
				int flip = (stack[n][8]==0) ? DirectGraphics.FLIP_HORIZONTAL : 0;
				drawScaledImage (16,
                                 stack[n][2],
                                 stack[n][4]+screenX, 
                                 stack[n][6]+screenY-LevelData.heights[stack[n][2]],
                                 propAnchors[stack[n][8]],
                                 flip);
			}
			else if (stack[n][0]==-11) 
			{
				if (stack[n][2]==4)
				{
					// Set 4 effects are drawn as part layers of kind 6, with the negated column 3
					// naming the layer list directly; with a negative step, the action does not
					// affect which layers drawPartSprites picks.
					int action = (stack[n][3]<17) ? 10 : 11;
					drawPartSprites(6,4,stack[n][7],stack[n][4]+screenX, stack[n][6]+screenY,action,-stack[n][3]);
				}
				else drawScaledImage(stack[n][2],stack[n][3],stack[n][4]+screenX,stack[n][6]+screenY,
                facings[stack[n][7]][1],
                facings[stack[n][7]][0]);

			}
			else if (stack[n][0]==-12) 
			{
				// Plain frame: set in column 3, frame in column 8, bottom-centred at columns 4 and
				// 5.
				drawFrame(stack[n][3],stack[n][8],stack[n][4]+screenX, stack[n][5]+screenY,Graphics.BOTTOM | Graphics.HCENTER);
			}
			
		}				
        // During the flash the top props are not drawn.
        if (game.slowMotion>4) return;
			if (game.props!=null)
			for (int n=0;n<game.props.length;n++)
			{
				if (game.props[n][0]!=3) continue;
				int flip = (game.props[n][4]==0) ? DirectGraphics.FLIP_HORIZONTAL : 0;
                               
				drawScaledImage(16, 
                                game.props[n][1],
                                game.props[n][2]+screenX,
                                game.props[n][3]+screenY-LevelData.heights[game.props[n][1]],
                                propAnchors[game.props[n][4]],
                                flip);
				if (game.props[n][1]==14 && game.currentArea==2)
				{
					drawScaledImage( 16,  19, 
                                     game.props[n][2]+screenX-56,
                                     game.props[n][3]+screenY-LevelData.heights[19],
                                     propAnchors[0], 0);
					drawScaledImage( 16, 19,
                                     game.props[n][2]+screenX+56,
                                     game.props[n][3]+screenY-LevelData.heights[19],
                                     propAnchors[2],
                                     DirectGraphics.FLIP_HORIZONTAL);					
				}
			}						
	}
		
	/**
	 * Draws a scaled down map of the level with the mission text
	 */
	
	public void drawStageMap(int stage, int room) {
		// Minimap of the stage at one sixth scale, offset by game.mapX and game.mapY. Every room
		// gets a thick grey border and then a thin light one, and the current room gets an orange
		// pair. Exit rectangles are filled black over the borders and room interiors are filled.
		// Item names, the player and active enemies are marked before the mission box.
		int [] frames = new int [] {21,20,19,20};

		drawBackdrop( 3 );
		
		// A room 480 level pixels wide becomes 80 pixels here.
		int div = 6;
		int borderOffsetX, borderOffsetY, borderWidth, borderHeight;
		// Room borders
  		int size = 2 ;
		// Borders grow by size on each side, so with size 2 an 80-pixel room gets an 83-pixel
		// frame (80 + 4 - 1).
		for (int n=0;n<LevelData2.rooms[stage].length;n++)
		{
			drawBorder(LevelData2.rooms[stage][n][0]/div+game.mapX-size, LevelData2.rooms[stage][n][1]/div+game.mapY-size,
					(LevelData2.rooms[stage][n][2]-LevelData2.rooms[stage][n][0])/div+size*2-1,
					(LevelData2.rooms[stage][n][3]-LevelData2.rooms[stage][n][1])/div+size*2-1,
					0x52524a,3); 
		}
		for (int n=0;n<LevelData2.rooms[stage].length;n++)
		{
			drawBorder(LevelData2.rooms[stage][n][0]/div+game.mapX-size, LevelData2.rooms[stage][n][1]/div+game.mapY-size,
					(LevelData2.rooms[stage][n][2]-LevelData2.rooms[stage][n][0])/div+size*2-1,
					(LevelData2.rooms[stage][n][3]-LevelData2.rooms[stage][n][1])/div+size*2-1,
					0xdecece,1); 
		}
		borderOffsetX = LevelData2.rooms[stage][room][0]/div+game.mapX;
  		borderOffsetY = LevelData2.rooms[stage][room][1]/div+game.mapY;
  		borderWidth = (LevelData2.rooms[stage][room][2]-LevelData2.rooms[stage][room][0])/div;  
  		borderHeight = (LevelData2.rooms[stage][room][3]-LevelData2.rooms[stage][room][1])/div;
  		drawBorder(borderOffsetX-size, borderOffsetY-size, borderWidth+size*2-1, borderHeight+size*2-1,
					0x9c4206,3); 
  		drawBorder(borderOffsetX-size, borderOffsetY-size, borderWidth+size*2-1, borderHeight+size*2-1,
  				0xf0ad28,1);		
		// Blocked exits
		for (int n=0;n<LevelData2.rooms[stage].length;n++)
		{
			// Exit rows hold a rectangle in columns 3 to 6, {x1, y1, x2, y2}, in level space.
			for (int m=0;m<game.exits[stage][n].length;m++)
			{
	            borderOffsetX = game.exits[stage][n][m][3]/div+game.mapX;
        		borderOffsetY = game.exits[stage][n][m][4]/div+game.mapY;
        		borderWidth = (game.exits[stage][n][m][5]-game.exits[stage][n][m][3])/div;
        		borderHeight = (game.exits[stage][n][m][6]-game.exits[stage][n][m][4])/div;
	            if (borderOffsetX == 0 && borderOffsetY == 0) continue;
	            if (n > game.exits[stage][n][m][6]) continue;
	            graphics.setColor(0);
				// Stage 5 uses its own offsets, and exit 1 of room 3 is drawn at its exact size.
				if (stage==5)
				{
					if (n==3 && m==1) graphics.fillRect(borderOffsetX,borderOffsetY,borderWidth,borderHeight);
					else graphics.fillRect(borderOffsetX-2,borderOffsetY,borderWidth-2,borderHeight);
					continue;
				}
				graphics.fillRect(borderOffsetX-1,borderOffsetY-1,borderWidth+2,borderHeight+2);
			}
		}
		// Room colors
		for (int n=0;n<LevelData2.rooms[stage].length;n++)
		{
  		borderOffsetX = LevelData2.rooms[stage][n][0]/div+game.mapX;
  		borderOffsetY = LevelData2.rooms[stage][n][1]/div+game.mapY;
  		borderWidth = (LevelData2.rooms[stage][n][2]-LevelData2.rooms[stage][n][0])/div; 
  		borderHeight = (LevelData2.rooms[stage][n][3]-LevelData2.rooms[stage][n][1])/div;
  		graphics.setColor(0x114c5a);
  		// Rooms flagged in visited are filled black. The highlighted room's colour overrides both.
  		if (game.visited[n]!=false)   graphics.setColor(0);
  		if (room==n) graphics.setColor(0x1f115c);
  		// The fill is inset by 1 and made 3 pixels smaller, so the light border stays visible.
  		graphics.fillRect(borderOffsetX+1,borderOffsetY+1,borderWidth-3,borderHeight-3);
		}
		// Item markers
		for (int n=0;n<LevelData2.rooms[stage].length;n++)
		{
  		borderOffsetX = LevelData2.rooms[stage][n][0]/div+game.mapX;
  		borderOffsetY = LevelData2.rooms [stage][n][1]/div+game.mapY;
  		borderWidth = (LevelData2.rooms [stage][n][2]-LevelData2.rooms [stage][n][0])/div; 
  		borderHeight = (LevelData2.rooms [stage][n][3]-LevelData2.rooms [stage][n][1])/div;
		// Item data: entry 0 is the count, followed by six shorts per item, read at m*6 plus 1 for
		// x, 2 for y, 3 for a value and 5 for the name index. The loop stops at the first item
		// whose value at +3 is 10 or more.
		short [] itemData = LevelData.stageItems [stage][n];
		short hasMap = itemData[0];
		// Only visited rooms show their items.
		if (game.visited[n]!=false)
		for (int m=0;m<hasMap && itemData [m*6+3]<10;m++)
		{
             short slot =  itemData [m*6+ 5];
             // Name indices above 10, and 0, 6 and 9, are not marked, and the markers hide on
             // alternate pairs of counts.
             if (slot > 10 || slot == 0 || slot == 6 || slot==9 || ((counters[ticks]/2)%2) == 0) continue;
			 int itemX = itemData [m*6+1]/div+game.mapX;
			 int itemY = itemData [m*6+2]/div+game.mapY;
			 graphics.setColor(0x880000);
			 // Dark red copies at four 1-pixel offsets form an outline under the yellow name.
			 graphics.drawString( LevelData.names[slot],itemX -1,itemY -4,Graphics.BOTTOM | Graphics.HCENTER);	
			 graphics.drawString( LevelData.names[slot],itemX +1,itemY -4,Graphics.BOTTOM | Graphics.HCENTER);
			 graphics.drawString( LevelData.names[slot],itemX,itemY -5,Graphics.BOTTOM | Graphics.HCENTER);
			 graphics.drawString( LevelData.names[slot],itemX,itemY -3,Graphics.BOTTOM | Graphics.HCENTER);
			 graphics.fillRect(itemX-2,itemY-2,4,4);
			 graphics.setColor(0xfeff01);
			 graphics.drawString( LevelData.names[itemData [m*6+5]],itemX,itemY -4,Graphics.BOTTOM | Graphics.HCENTER);
	   } 
	}  
		
		// Player marker
		graphics.setColor(0xffff00);
		// The player position is scaled by the same factor, and the yellow square is centred on
		// it.
		int playerX = game.player.posX/div+game.mapX;
		int playerY = game.player.posY/div+game.mapY;
		graphics.fillRect(playerX-2,playerY-2,4,4);
		// The player arrow cycles through frames 21, 20, 19 and 20 of set 15.
		int frame = frames[counters[ticks] % frames.length];
		drawFrame(15,frame,playerX-1,playerY-1,Graphics.HCENTER | Graphics.VCENTER);
		
		// Enemy markers
		graphics.setColor(0xff0000);
		if (game.enemies!=null)
		for (int n=0;n<game.enemies.length;n++)
		{
			// Inactive enemies are skipped; active ones are drawn as 2 by 2 red dots.
			if (!game.enemies[n].active) continue;
			borderOffsetX =	game.enemies [n].posX/div+game.mapX;
			borderOffsetY =	game.enemies [n].posY/div+game.mapY-1;							
		  graphics.fillRect(borderOffsetX,borderOffsetY,2,2);
		}		
		// Mission text
		String[] missions = new String[] {"击败张宝、张梁、张角三兄弟。","击败华雄、董卓。","击败袁术！","击败所有敌将。","冲出敌军包围！（击败曹操）","击败曹操！","守住街亭，击败所有敌将！","击败曹操！"};
		// missions has 8 entries, so stageIndex must be 0 to 7. The dialog uses style 2 once endCode
		// is 0 or more.
		drawDialog(8,height-82,width-8,height-8,(game.endCode>=0) ? 2 : 0,"任务：" + missions [game.stageIndex]);
		drawSoftKeys("","");
		
	}
	
	/**
	 * Draws a rectangle outline. Type 3 is 3 pixels thick along the edges. Type 1 is 1 pixel thick
	 * and inset by one pixel, so when drawn after type 3 with the same rectangle it lies inside
	 * the thick band.
	 */
	void drawBorder (int borderOffsetX, int borderOffsetY, int borderWidth, int borderHeight, int color, int type)
	{
		graphics.setColor(color);
		if (type==3)
		{
			graphics.fillRect(borderOffsetX,borderOffsetY,3,borderHeight);                
            graphics.fillRect(borderOffsetX,borderOffsetY,borderWidth,3);               
            graphics.fillRect(borderOffsetX,borderOffsetY+borderHeight-3,borderWidth,3);
            graphics.fillRect(borderOffsetX+borderWidth-3,borderOffsetY,3,borderHeight);
        }
        else if (type==1)
        {
            graphics.fillRect(borderOffsetX+1,borderOffsetY+1,1,borderHeight-2);                
            graphics.fillRect(borderOffsetX+1,borderOffsetY+1,borderWidth-2,1);               
            graphics.fillRect(borderOffsetX+1,borderOffsetY+borderHeight-2,borderWidth-2,1);
            graphics.fillRect(borderOffsetX+borderWidth-2,borderOffsetY+1,1,borderHeight-2);
		}
 	}

	/**
	 * Draws the intro screen with its animation and the start prompt
	 */
	public void drawIntro()
	{
		if (this.graphics == null) return;
		// The animator is created once, on the first draw, and reuses game.random.
		if (animator==null) 
		{
			animator=new Animator(game.random);
			animator.setup(143,87,-10,10,-1,1,20,3);
		}
		clearScreen();					
			// Layer order: list 0, then the animator, then list 1, then list 2 while the
			// animator's elapsed count is below 12.
			drawSprites(11,introSprites[0]);
		animator.draw(graphics,143,87,-10,10,-1,1,12,50,240,340,20,3);
			drawSprites(11,introSprites[1]);
		if (animator.elapsed<12) drawSprites(11,introSprites[2]);
		graphics.setColor(0xf5ad02);  		
		// The start prompt blinks five counts on and five off.
		if (counters[stateTicks] /5%2==0) graphics.drawString("按5键进入",centerX,height-30,Graphics.BOTTOM | Graphics.HCENTER);
		
	}

/**
 * Draws one out step per call from row 1 of wipeSteps and reports when the wipe is done. If
 * wipeStep is 8, as stepIn leaves it, the calls draw entries 4 to 11 while wipeStep falls to 0,
 * and the next call returns true. Returns false without drawing when GameCanvas.isChecksum3Bad()
 * is true.
 */
public boolean stepOut(Graphics graphics)
	{
    	if ( GameCanvas.isChecksum3Bad()) return false;
    		int step = wipeSteps [1].length-game.wipeStep;
    		// When wipeStep is 0 this returns true without drawing. For example, length 10 with
    		// wipeStep 3 draws 7, lowers wipeStep to 2 and returns false.
    		if ( step == wipeSteps [1].length) return true;
			drawWipe (1,step);
            if (game.wipeStep>-1) game.wipeStep--;
            return game.wipeStep<=-1;
   	}
  	
	/**
	 * Draws one in step per call from row 0 of wipeSteps. From wipeStep 0, eight calls draw types
	 * 1, 2 and 3 and then five full black frames, and the eighth call returns true with wipeStep
	 * at 8.
	 */
	public boolean stepIn(Graphics graphics,boolean wipeOut)
	{
		// wipeStep rises by one per call up to the length of row 0, and the call that reaches it
		// returns true.
		drawWipe (0,game.wipeStep);
		if (game.wipeStep<wipeSteps [0].length ) game.wipeStep++;			   
		if (game.wipeStep>=wipeSteps [0].length ) return true;      
		return false;
	}

	/**
	 * Draws one wipe step: the step type's layerTable rectangles, then, unless the type is 0 or 5,
	 * its wipeSprites tiles from set 18 placed around the screen centre. Returns without drawing
	 * when GameCanvas.isChecksum3Bad() is true.
	 */
	public void drawWipe(int phase, int step) {
		if (GameCanvas.isChecksum3Bad()) return;

		// A negative step only clears the screen to black.
		if (step < 0) {
			graphics.setColor(0);
			graphics.fillRect(0, 0, width, height);
			return;
		}

		int type = wipeSteps[phase][step];
		int imgCount = wipeSprites[type].length;

		// Draw base coloured rectangles first
		for (int i = 0; i < layerTable[type].length; i++) {
			graphics.setColor(layerTable[type][i][4]);
			graphics.fillRect(
				layerTable[type][i][0], layerTable[type][i][1],
				layerTable[type][i][2], layerTable[type][i][3]);
		}
		if (type == 0 || type == 5) return;

		// Then draw image tiles
		for (int j = 0; j < imgCount; j++) {
			// The part index in element [1] selects the y delta, the anchor and the transform. The
			// transform is XORed with facings[0][0].
			drawScaledImage(
				18,
				wipeSprites[type][j][0], // image id
				wipeSprites[type][j][2] + centerX,
				wipeSprites[type][j][3] + centerY + anchorDeltas[wipeSprites[type][j][1]][1],
				anchors[0][wipeSprites[type][j][1]],
				partTransforms[wipeSprites[type][j][1]] ^ facings[0][0]);
		}
	}

	/**
	 * Advances a running transition by one step per call while game.wipe is positive and paint has
	 * set graphics. While wipeOut is false the in phase runs; when it completes, frameTimer is set
	 * to the length of row 1 and wipeOut turns on. When the out phase completes, the wipe is
	 * cleared and frameTimer goes back to 0.
	 */
	public void updateTransition() {
		if (game.wipe > 0 && graphics != null) {
			// wipeOut switches between the out and in steps. Each branch runs every call until
			// its step reports completion, then flips the state.
			if (game.wipeOut) {
				if (stepOut(graphics)) {
					game.wipeOut = false;
					game.wipe = 0;
					game.frameTimer = 0;
				}
			} else {
				if (stepIn(graphics, game.wipeOut)) {
					game.frameTimer = wipeSteps[1].length;
					game.wipeOut = true;
					// wipe 2 keeps the transition running so the out step follows.
					game.wipe = 2;
				}
			}
		}
	}

	/**
	 * Draws a monospace-wrapped string filling the given rectangle.
	 *
	 * @param g       graphics context
	 * @param s       text (may contain '|' to force line breaks)
	 * @param x,y     top-left corner
	 * @param width   available width
	 * @param height  available height
	 * @param color   RGB colour
	 */
	void drawWrappedText(
		Graphics g, String s,
		int x, int y, int width, int height, int color) {

		// A character cell is as wide as one wide glyph, or 16 pixels if the font reports 0, and
		// each line is the font height plus 1 tall.
		int glyphW = this.font.charWidth('\u56fd');
		if (glyphW == 0) glyphW = 16;
		int lineH = this.font.getHeight();
		// A width narrower than one cell gives charsPerLine 0, and the % below then throws
		// ArithmeticException.
		int charsPerLine = width / glyphW;
		// Half of the leftover width is added to x, which centres the grid.
		int leftover = width % glyphW;
		g.setColor(color);

		// extraBreaks shifts later characters into new cells: the cell is i + extraBreaks, its
		// column is cell % charsPerLine and its line is cell / charsPerLine.
		int extraBreaks = 0;
		for (int i = 0; i < s.length(); i++) {
			String ch = s.substring(i, i + 1);
			if (ch.equals("|") || ch == null) {
				if ((i + extraBreaks) % charsPerLine != 0) {
					extraBreaks += charsPerLine - (i + extraBreaks) % charsPerLine - 1;
				} else {
					// At a line start the '|' only gives up its own cell, so no blank line is
					// added.
					extraBreaks--;
				}
			} else {
				g.drawString(ch,
					x + leftover / 2 + (extraBreaks + i) % charsPerLine * glyphW,
					y + (lineH + 1) * ((extraBreaks + i) / charsPerLine),
					Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	/**
	 * Draws text in vertical columns running right to left from x;
	 * characters whose column lies off screen are skipped.
	 */
	void drawClippedText(
		Graphics g, String s,
		int x, int y, int width, int height, int color) {

		// Same layout as drawWrappedText turned sideways. charsPerLine characters run down a
		// column of the given height, and columns step left by the glyph width plus 1. With height
		// 280 and a 14-pixel font, each column holds 20 characters.
		int glyphW = this.font.charWidth('\u56fd');
		if (glyphW == 0) glyphW = 16;
		int lineH = this.font.getHeight();
		int charsPerLine = height / lineH;
		int leftover = height % lineH;
		g.setColor(color);

		int extraBreaks = 0;
		for (int i = 0; i < s.length(); i++) {
			String sub = s.substring(i, i + 1);
			if (sub.equals("|") || sub == null) {
				if ((i + extraBreaks) % charsPerLine != 0) {
					extraBreaks += charsPerLine - (i + extraBreaks) % charsPerLine - 1;
				} else {
					extraBreaks--;
				}
			} else {
				int columnX = x - (glyphW + 1) * ((extraBreaks + i) / charsPerLine);
				// Cells whose column lies left of 0 or beyond the screen width plus 32 are
				// skipped.
				if (columnX < 0 || columnX > this.width + 32) continue;
				g.drawString(sub,
					columnX,
					y + leftover / 2 + (i + extraBreaks) % charsPerLine * lineH,
					Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	/**
	 * Decodes consecutive images from one buffer, sizes[i] bytes each, from a running offset. Any
	 * failure, including a null buffer from readEncodedResource, gives null for the whole set.
	 */
	private Image[] createImages(byte[] data, int[] sizes) {
		Image[] images = new Image[sizes.length];
		int offset = 0;
		try {
			for (int i = 0; i < sizes.length; i++) {
				images[i] = Image.createImage(data, offset, sizes[i]);
				offset += sizes[i];
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return images;
	}

	/**
	 * Reads exactly the sum of sizes bytes from the resource and subtracts n from each byte.
	 * Returns null on any exception, or at once when GameCanvas.isChecksum3Bad() is true.
	 */
	private byte[] readEncodedResource(int[] sizes, String path, int n) {
		if (GameCanvas.isChecksum3Bad()) return null;

		int total = 0;
		for (int i = 0; i < sizes.length; i++) total += sizes[i];

		byte[] buf = new byte[total];
		try {
			InputStream in = GameCanvas.openResource(this.getClass(), path);
			for (int i = 0; i < total; i++) buf[i] = (byte) (in.read() - n);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return buf;
	}

	/** Draws a corner marker for every exit of the current area. */
	private void drawExitMarkers(int frame, int y) {
		for (int i = 0; i < game.exits[game.stageIndex][game.currentArea].length; i++) {
			// Each exit entry is [x, y, corner], and the caller's frame picks the animation frame.
			drawCornerMarker(
				game.exits[game.stageIndex][game.currentArea][i][2], frame,
				game.exits[game.stageIndex][game.currentArea][i][0],
				game.exits[game.stageIndex][game.currentArea][i][1]);
		}
	}

	/** Draws one of four corner markers with an animation frame, relative to the camera. */
	private void drawCornerMarker(int corner, int frame, int baseX, int baseY) {
		// One row per corner, 0 to 3, in the form {anchor, dx, dy, transform}. The same arrow
		// frame is flipped or rotated for each corner, and corner 3 sits 40 pixels below the exit
		// point instead of 25.
		int[][] parts = {
			{Graphics.RIGHT | Graphics.VCENTER, 0, 25, DirectGraphics.FLIP_HORIZONTAL},
			{Graphics.HCENTER | Graphics.BOTTOM, 0, 25, DirectGraphics.FLIP_HORIZONTAL | DirectGraphics.ROTATE_90},
			{Graphics.LEFT | Graphics.VCENTER, 0, 25, 0},
			{Graphics.HCENTER | Graphics.TOP, 0, 40, DirectGraphics.FLIP_HORIZONTAL | DirectGraphics.ROTATE_270},
		};
		// frame must be 0..7.
		byte[] arrows = {45, 44, 43, 41, 42, 41, 43, 44};
		// Exit positions are in level space and are shifted by the camera.
		int adjustedX = baseX + game.cameraX;
		int adjustedY = baseY + game.cameraY;
		drawScaledImage(
			15, arrows[frame],
			adjustedX + parts[corner][1],
			adjustedY + parts[corner][2],
			parts[corner][0], parts[corner][3]);
	}

	/**
	 * Draws a framed text box across the screen.
	 *
	 * @param x         unused
	 * @param top       top y, or rows above centerY when mode is 1
	 * @param spare     unused
	 * @param bottom    bottom y, or rows below centerY when mode is 1
	 * @param mode      1 = rows counted around centerY, 2 = no continue marker
	 */
	private void drawDialog(
		int x, int top, int spare,
		int bottom, int mode, String body) {

		// The box is inset 8 pixels from each side of the screen. On a 240-pixel screen it is 224
		// wide, exactly the fourteen 16-pixel bar tiles drawn below.
		int leftEdge = 8;
		int rightEdge = this.width - leftEdge;

		if (mode == 1) {
			// Mode 1 counts 16-pixel rows around centerY. With centerY 100 and 3 and 3, the
			// box spans y 52 to 164.
			top = centerY - top * 16;
			bottom = centerY + bottom * 16 + 16;
		}

		int widthRect = rightEdge - leftEdge;
		int heightRect = bottom - top;

		graphics.setColor(0);
		// The black fill comes first; bars, rails and corners are drawn over its edges.
		graphics.fillRect(leftEdge, top, widthRect, heightRect);

		// Top and bottom frame bars
		for (int k = 0; k < 14; k++) {
			drawFrame(13, 30,
				leftEdge + k * 16, top,
				Graphics.LEFT | Graphics.TOP);
			drawScaledImage(13, 30,
				leftEdge + k * 16, bottom,
				Graphics.LEFT | Graphics.BOTTOM, DirectGraphics.FLIP_VERTICAL);
		}

		// Side rails
		for (int k = 0; k < heightRect / 16; k++) {
			// Rails repeat heightRect / 16 times down both sides.
			drawFrame(13, 31,
				leftEdge, top + k * 16,
				Graphics.LEFT | Graphics.TOP);
			drawScaledImage(13, 31,
				rightEdge, top + k * 16,
				Graphics.RIGHT | Graphics.TOP, DirectGraphics.FLIP_HORIZONTAL);
		}

		// Corners
		drawFrame(13, 29, leftEdge, top,
			Graphics.LEFT | Graphics.TOP);
		drawFrame(13, 32, leftEdge, bottom,
			Graphics.LEFT | Graphics.BOTTOM);
		drawScaledImage(13, 29, rightEdge, top,
			Graphics.RIGHT | Graphics.TOP, DirectGraphics.FLIP_HORIZONTAL);
		drawScaledImage(13, 32, rightEdge, bottom,
			Graphics.RIGHT | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);

		// The body text is inset 4 pixels inside the box.
		drawWrappedText(
			graphics, body,
			leftEdge + 4, top + 4,
			widthRect - 8, heightRect - 8, textColor);

		// Modes other than 2 add a continue marker at the bottom centre of the box.
		if (mode != 2) {
			drawFrame(13, 36,
				leftEdge + (widthRect >> 1), bottom,
				Graphics.HCENTER | Graphics.VCENTER);
			// The marker blinks every two counts and only once messageFrames passes 3.
			if (counters[ticks] / 2 % 2 == 0 && game.messageFrames > 3) {
				drawFrame(13, 37,
					leftEdge + (widthRect >> 1), bottom,
					Graphics.HCENTER | Graphics.VCENTER);
			}
		}
	}

	/**
	 * Interprets a byte-code message script and draws the resulting dialog.
	 * Negative codes insert the value argument or a label; other codes
	 * point into {@link #strings}.
	 */
	public void drawScriptMessage(int row, int value) {
		// Returns early when GameCanvas.isChecksum5Bad() is true. A row of -1 or one past the
		// table draws nothing.
		if (GameCanvas.isChecksum5Bad()) return;

		if (row != -1 && row < scriptCodes.length) {
			String body = "";
			// For row 0 and value 5123, codes 4, 11, 12, 21 and 47 add those strings, -127 adds
			// 123, 22 and 68 add those strings, and -125 adds 5. -126 and -124 use value as a
			// stage index, with -124 adding a leading space.
			for (int i = 0; i < scriptCodes[row].length; i++) {
				if (scriptCodes[row][i] < 0) {
					if (scriptCodes[row][i] == -127) {
						body += value % 1000;
					}
					if (scriptCodes[row][i] == -126) {
						body += stageNames[value];
					}
					if (scriptCodes[row][i] == -125) {
						body += value / 1000;
					}
					if (scriptCodes[row][i] == -124) {
						body += " " + stageNames[value];
					}
					if (scriptCodes[row][i] == -123) {
						body += strings[6 + game.player.charType];
					}
				} else {
					body += strings[scriptCodes[row][i]];
				}
			}
			// Mode 1 box, from three 16-pixel rows above centerY to four rows below it.
			drawDialog(0, 3, 0, 3, 1, body);
		}
	}
	
	/**
	 * Triggers a GC pass and yields the CPU.
	 */
	public void collectGarbage() {
		// Asks the VM to collect now and lets other threads run. It is called here right after
		// image references are dropped.
		Runtime.getRuntime().gc();
		Thread.yield();
	}

	/**
	 * Draws the purchase menu overlay with six product rows plus a
	 * dialog body keyed by dialog state.
	 * (<b>0 = browsing, 1 = purchasing, 2 = failed, 3 = success</b>)
	 */
	public void drawPurchaseMenu(int itemIdx, int dialogMsg) {
		drawBackdrop(2);
		graphics.setColor(textColor);

		String[] itemLabels = {
			"复活次数", "购买包子", "升级上限",
			"开启关卡", "开启尚香", "武器上限"
		};

		if (game.purchaseState == 0) {
			// purchases[0] and purchases[1] show as one number, purchases[0]*100 + purchases[1].
			graphics.drawString("" + (game.purchases[0] * 100 + game.purchases[1]),
				150, 40, 0);
			// Items 3 to 5 show whether they are bought from purchases 4 to 6, on the rows at y
			// 125, 150 and 180.
			if (game.purchases[4] != 1)
				graphics.drawString("未购买", 150, 125, 0);
			else
				graphics.drawString("已购买", 150, 125, 0);
			if (game.purchases[5] != 1)
				graphics.drawString("未购买", 150, 150, 0);
			else
				graphics.drawString("已购买", 150, 150, 0);
			if (game.purchases[6] != 1)
				graphics.drawString("未购买", 150, 180, 0);
			else
				graphics.drawString("已购买", 150, 180, 0);
		}

		if (game.purchaseState == 0) {
			for (int i = 0; i < itemLabels.length; i++) {
				// The highlighted row is pulled 20 pixels to the left.
				int highlightX = (i == itemIdx) ? -20 : 0;
				drawFrame(10,
					(i != itemIdx) ? 13 : 14,
					centerX - 15 + highlightX - 20,
					24 + 28 * i + 10,
					Graphics.RIGHT | Graphics.TOP);
				drawScaledImage(10,
					(i != itemIdx) ? 13 : 14,
					centerX - 15 + highlightX - 20,
					24 + 28 * i + 10,
					Graphics.LEFT | Graphics.TOP, DirectGraphics.FLIP_HORIZONTAL);
				graphics.drawString(itemLabels[i],
					centerX - 15 + highlightX - 20,
					38 + 28 * i + 15,
					Graphics.HCENTER | Graphics.BASELINE);
			}

			// Entries 0 to 5 follow the item rows, 6 and 7 are empty, and 8 to 11 are reached by
			// adding 6 for items already bought.
			String[] messages = {
				"您是否要继续挑战本关？即刻原地复活！满血满怒，仅需2元（不含通信费）。附赠珍贵的青龙（朱雀）之书1册和攻击符、重击符各5个！",
				"是否觉得生命不够用？立即获得20个包子！仅需2元（不含通信费），游戏中按0键使用，每个包子回复200生命。可反复购买,上限100",
				"觉得自己的属性等级不够？立即获得5个升级点数，有了足够经验值就可以成功进行5次任意属性的升级！仅需2元（不含通信费）。附赠5个包子（按0键回复200生命）！",
				"恭喜您已经到达第一关首领处，即刻开启全部八大战役！汉室兴亡任您掌握，仅需2元（不含通信费）。附赠10个包子（按0键回复200生命）！",
				"即刻开启新主角孙尚香！并赠送珍贵朱雀之书5本，攻击符、暴击符各10个，仅需2元（不含通信费）。不同于赵云的全新体验！ ",
				"您现在拥有1级武器，猛将怎能无趁手兵刃？即刻开启武器升级功能，最高可达4级！仅需2元（不含通信费）。附赠10个包子（按0键回复200生命）！",
				"",
				"",
				"您已开启属性升级上|限请奋勇杀敌，|尽情升级吧！",
				"您已开启全部战役关|卡请您尽情享受|游戏乐趣和奋勇杀|敌的快感吧",
				"您已永久获得新|角色孙尚香了。",
				"您已开启武器升|级上限请奋勇杀敌，|尽情升级吧！"
			};

			graphics.drawString("按5查看详情", centerX + 50, height - 5, Graphics.RIGHT | Graphics.BOTTOM);
			// A negative dialogMsg shows the list without a detail box.
			if (dialogMsg >= 0) {
				// Items 3..5 already bought, shown by purchases 4..6 as in the status lines above, use
				// the messages six entries later and get no continue option.
				if (itemIdx > 2 && game.purchases[itemIdx + 1] == 1) {
					drawDialog(8, 8, 0, 300, 2, messages[dialogMsg + 6]);
				} else {
					drawDialog(8, 8, 0, 300, 2, messages[dialogMsg]);
					// Within this branch, the continue label is left out only for item 2 once
					// purchases[3] is 1.
					if (itemIdx <= 1 || game.purchases[itemIdx + 1] != 1)
						graphics.drawString("继续", 15, height - 22, Graphics.LEFT | Graphics.BOTTOM);
					graphics.drawString("返回", width - 15, height - 23, Graphics.BOTTOM | Graphics.RIGHT);
				}
			}
		} else if (game.purchaseState == 1) {
			// While a purchase is in progress only this text shows, and the soft key below is
			// hidden.
			graphics.drawString("购买中", width >> 1, height >> 1, Graphics.BOTTOM | Graphics.HCENTER);
		} else if (game.purchaseState == 2) {
			graphics.drawString("购买失败", width >> 1, height >> 1, Graphics.BOTTOM | Graphics.HCENTER);
			graphics.drawString("继续", 8, height - 22, Graphics.LEFT | Graphics.BOTTOM);
			graphics.drawString("返回", width - 21, height - 21, Graphics.BOTTOM | Graphics.RIGHT);
		} else if (game.purchaseState == 3) {
			graphics.drawString("购买成功", width >> 1, height >> 1, Graphics.BOTTOM | Graphics.HCENTER);
			graphics.drawString("返回", width - 15, height - 11, Graphics.BOTTOM | Graphics.RIGHT);
		}

		if (game.purchaseState != 1) {
			drawSoftKeys("", "cancel");
		}
	}

	/**
	 * Asks the platform to open the portal page, then notifies the game.
	 */
	public void openWebsite() {
		// Does nothing when GameCanvas.isChecksum5Bad() is true.
		if (GameCanvas.isChecksum5Bad()) return;
		// Failure is ignored so the music still closes and the game resumes.
		try {
			GameMIDlet.instance.platformRequest("http://wap.portal.example");
		} catch (Exception e) {
		}
		// Afterwards the music player is closed and the game is notified through onIdle.
		game.music.close();
		game.onIdle();
	}

	/**
	 * Draws the pirated-copy warning with a countdown.
	 */
	public void drawPirateWarning() {
		graphics.setColor(0);
		// Clears using the canvas size from getWidth and getHeight, then centres the text on the
		// copied width and height.
		graphics.fillRect(0, 0, getWidth(), getHeight());
		graphics.setColor(0xffffff);
		graphics.drawString("你使用的是盗版游戏", width >> 1, (height >> 1) - 40, Graphics.BOTTOM | Graphics.HCENTER);
		graphics.drawString("即将关闭!", width >> 1, (height >> 1) - 20, Graphics.BOTTOM | Graphics.HCENTER);
		// Shows the counts left until counters[stateTicks] reaches 80.
		graphics.drawString("" + (80 - counters[stateTicks]), width >> 1, (height >> 1) + 20, Graphics.BOTTOM | Graphics.HCENTER);
	}

}
