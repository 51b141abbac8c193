package gameutils;

import app.game.GameCanvas;
import app.game.Renderer;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Full-screen game canvas: holds the game's tables, texts and drawing state.
public class GameScreen extends FullCanvas implements Renderer, Runnable {
    GameCanvas state;
    GameMIDlet midlet;
    public int frameDelay = 160;
    public int width, height, centerX, centerY;
    /**
     * These hold the same values as the key-code constants FullCanvas declares under the same
     * names. They are -1 to -4 for the arrows, -5 to -7 for the soft keys and -10 for send.
     * Because they hide the inherited constants, a change here changes which codes this class
     * matches.
     */
    final int KEY_SOFTKEY1 = -6, KEY_SOFTKEY2 = -7, KEY_SEND = -10,
            KEY_SOFTKEY3 = -5, KEY_LEFT_ARROW = -3,
            KEY_RIGHT_ARROW = -4, KEY_DOWN_ARROW = -2,
            KEY_UP_ARROW = -1;
    public final byte modeZero = 0, modeOne = 1, modeTwo = 2, colorSlot = 3, modeFour = 4;
    Graphics graphics;
    DirectGraphics directGraphics;
    Font font;
    int[] counters = new int[2];
    String loadingText = "\u8f7d\u5165\u4e2d\u2026\u2026";
    String[] itemNames = new String[]{
            "\u6218  \u5f79", "\u6b7b  \u6597", "\u6392  \u884c", "\u8bbe  \u7f6e", "\u5e2e  \u52a9",
            "\u5173  \u4e8e", "\u9000  \u51fa", "\u65b0\u7684\u5f00\u59cb"};
    String[] menuItems = new String[]{"\u8fd4\u56de\u6e38\u620f", "\u6e38\u620f\u8bbe\u7f6e", "\u6e38\u620f\u5e2e\u52a9",
            "\u8fd4\u56de\u83dc\u5355"};
    /**
     * There are eleven entries, and the last three are the same dash placeholder.
     */
    String[] labels = new String[]{"\u9ec4\u5dfe\u8ba8\u4f10", "\u864e\u7262\u51fb\u7834", "\u6dee\u9634\u4e4b\u4e89", "\u706b\u70e7\u65b0\u91ce", "\u957f\u5742\u6551\u4e3b",
            "\u8d64\u58c1\u4e4b\u6218", "\u6b7b\u5b88\u8857\u4ead", "\u5f81\u6218\u8bb8\u660c", "--------", "--------", "--------"};
    int charIndex = 0, frameIndex = 1;
    Image[][] images = null;
    boolean[] enabledFlags = null;
    final byte slotZero = 0, slotOne = 1, slotTwo = 2, unitFrame = 3, slotFour = 4, bgStyle = 5, borderStyle = 6,
            slotSeven = 7, slotEight = 8, slotNine = 9, slotTen = 10, slotEleven = 11, selectedOption = 12,
            slotThirteen = 13, slotFourteen = 14, slotFifteen = 15, slotSixteen = 16, layoutStep = 17,
            slotEighteen = 18, fallbackType = 19;
    /**
     * Every entry equals its index except index 17, which holds -17 (-0x11).
     */
    public byte[] bytes = new byte[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, -0x11, 18};
    private short[] shortValues = new short[]{88, 60, 29, 53, 41, 66, 30, 84, 84, 38, 90, 17, 9, 45, 10, 46, 20, 6, 4};
    private short[][] flags = new short[][]{new short[]{0, 20, -1}, new short[]{8192, 24, 1}};
    public boolean selected = false;
    /**
     * There are six rows of five shorts. The first column steps by 24 up to 119 and back down (47,
     * 71, 95, 119, 95, 71). The second column steps by 42 from 0 to 210. The last three columns
     * only change sign from row to row.
     */
    short[][] buttonRects = new short[][]{new short[]{47, 0, 4, 7, -4}, new short[]{71, 42, 4, 7, -4},
            new short[]{95, 84, 4, 7, -4}, new short[]{119, 126, -4, 7, -4}, new short[]{95, 168, -4, 7, 4},
            new short[]{71, 210, -4, 7, 4}};
    private int textColor = 0xfdc800, bufferPad = 4;
    /**
     * All four tables hold four rows of five ints, and every row ends in 1. colorPalettes and
     * hpBarRows share the same first column. hpBarRows and colorPalettesAlt agree in columns 2 to
     * 5 and differ only in the first value.
     */
    private int[][] colorPalettes = new int[][]{new int[]{16252015, 109, 8, 70, 1}, new int[]{16763392, 108, 9, 72, 1},
            new int[]{12818947, 107, 10, 73, 1}, new int[]{12805635, 106, 11, 73, 1}},
            hpBarRows = new int[][]{new int[]{16252015, 60, 283, 110, 1}, new int[]{16763392, 59, 284, 112, 1},
                    new int[]{12818947, 59, 285, 113, 1}, new int[]{12805635, 60, 286, 113, 1}},
            colorPalettesAlt = new int[][]{new int[]{12228501, 60, 283, 110, 1}, new int[]{8928831, 59, 284, 112, 1},
                    new int[]{6160384, 59, 285, 113, 1}, new int[]{4457219, 60, 286, 113, 1}},
            colorPalettesHighlight = new int[][]{new int[]{5694203, 60, 305, 80, 1},
                    new int[]{38655, 59, 306, 82, 1}, new int[]{213157, 59, 307, 83, 1}, new int[]{1585758, 60, 308, 83, 1}};
    /**
     * There are twelve entries, indices 0 to 11. Several contain '|' characters as part of their
     * text.
     */
    private String[] names = new String[]{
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
     * hold 8 to 11 instead. Every value lies in 0 to 11, the index range of the twelve-entry names
     * array.
     */
    private byte[][] byteGrid = new byte[][]{new byte[]{0, 1, 2, 3, 4, 5, 6, 7}, new byte[]{0, 1, 8, 9, 10, 5, 11, 7}};
    String[] characterNames = new String[]{"\u8d75\u4e91", "\u5b59\u5c1a\u9999", "\u8463\u5353", "\u8881\u672f", "\u66f9\u64cd", "\u53f8\u9a6c\u61ff",
            "\u5f20\u89d2", "\u6742\u5c06", "\u5200\u5175", "\u5f13\u7bad\u624b"};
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
     * There are nineteen rows; every row holds one value except row 17, which holds six.
     */
    private int[][] frameIndices = new int[][]{{8246}, {6446}, {6267}, {7265}, {6586}, {5865}, {3581}, {16415},
            {14119}, {3910}, {15304}, {28408}, {1330}, {8213}, {5389}, {4227},
            {14120},
            {1857, 689, 1175, 869, 359, 197}, {418}};
    /**
     * There are four groups of four-short rows, with 22, 3, 4 and 23 rows. The second value is 0
     * or 2 in groups 0 and 2, and only 0 in groups 1 and 3.
     */
    short[][][] hitBoxes = new short[][][]{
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
     * Rows run from two to five entries, so no fixed row length can be assumed.
     */
    private byte[][] animationFrames = new byte[][]{{89, 88}, {67, 66}, {72, 71}, {72, 70}, {69, 72, 73, 68},
            {69, 72, 75, 74}, {69, 72, 77, 76}, {72, 68, 76, 79, 78},
            {69, 72, 82, 81, 80}, {85, 84, 83}};
    /**
     * Rows 0 to 3 are identical to rows 0 to 3 of animationFrames, and the two tables must be
     * edited separately.
     */
    private byte[][] animationFramesAlt = new byte[][]{{89, 88}, {67, 66}, {72, 71}, {72, 70}, {69, 72, 82},
            {72, 68, 76, 87, 86}};
    /**
     * There are two groups of four rows each, and each row is four shorts.
     */
    private short[][][] spawnPoints = new short[][][]{new short[][]{new short[]{12, 0, 32, 277},
            new short[]{12, 2, 32, 277}, new short[]{15, 0, 58, 280},
            new short[]{16, 0, 58, 302}}, new short[][]{new short[]{12, 0, 207, 5},
            new short[]{12, 2, 207, 5}, new short[]{14, 0, 101, 5},
            new short[]{28, 0, 129, 16}}};
    /**
     * Entries 0 and 5 are empty arrays, so code walking this table must cope with zero rows. Every
     * other entry holds rows of four shorts whose first value is 0 to 3.
     */
    private short[][][] frames = new short[][][]{new short[0][], new short[][]{{2, 0, -119, -115}, {2, 0, -87, -134},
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
     * Entries 0 and 5 each hold a single row spanning 0,0 to 240 by 320. Every row has five ints,
     * and the fifth is either 0x000000 or 0x00ffffff.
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
     * The rows differ in length (8 and 12), so an index that is valid in row 1 can run past the
     * end of row 0.
     */
    private byte[][] direction = new byte[][]{{1, 2, 3, 0, 0, 0, 0, 0}, {0, 4, 5, 6, 7, 8, 8, 8, 8, 8, 9, 10}};
    /**
     * The same five literals appear again inside strings, so editing one copy leaves the other
     * unchanged.
     */
    public String[] bonusDescriptions = new String[]{
            "\u751f\u547d+100",
            "\u751f\u547d+200",
            "\u751f\u547d+300",
            "\u751f\u547d+400|\u5916\u529f+20",
            "\u751f\u547d+500|\u5916\u529f+40|\u5185\u529f+10"};
    public String[] factionNamesB = new String[]{"\u5175\u5352", "\u5f3a\u8005", "\u504f\u5c06", "\u731b\u5c06", "\u5927\u5c06\u519b", "\u65e0\u654c\u9f99\u864e\u5c06"};
    private final int maxHealth = 100;
    byte[] directionOffsets = new byte[]{-2, 2, 0, 0};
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
     * Entry 0 is a single space and entry 1 is the '|' character. All entries are reached by
     * position, so inserting or removing one shifts every later index.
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
     * Each row is a sequence of byte codes. The non-negative codes run from 0 to 76. The negative
     * codes, -0x7f to -0x7c (-127 to -124), cannot be array indices, so whatever reads a row has
     * to handle them apart from the rest. Rows are picked by position: the two identical
     * consecutive rows near the end still count as separate indices, and removing either one
     * shifts every later row.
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
    public String[] names2 = new String[]{"\u547d+200", "\u547d+1000",
            "\u547d+2000", "\u6012+1000"};
    /**
     * There are four groups with 1, 4, 8 and 4 rows, each row being four shorts.
     */
    short[][][] partFrames = new short[][][]{new short[][]{{15, 0, 0, 50}},
            new short[][]{{16, 0, 0, 97}, {13, 0, 135, 232}, {5, 0, 35, 68}, {0, 0, 80, 3}},
            new short[][]{{14, 0, 133, 232}, {8, 0, 32, 254}, {12, 0, 93, 231}, {10, 0, 83, 118},
                    {9, 0, 60, 68}, {11, 0, 92, 169}, {7, 0, 0, 95}, {6, 0, 85, 209}},
            new short[][]{{4, 0, 65, 235}, {3, 0, 112, 181}, {2, 0, 31, 33}, {1, 0, 117, 33}}};

    int frameWidth = 24;
    int frameHeight = 24;
    Image backBuffer = null;
    /**
     * DirectGraphics constants are static, so reading them through the directGraphics field never
     * dereferences it. The field is still null while this initializer runs, and no
     * NullPointerException follows. Index 0 is no transform, and 1 to 3 rotate by 90, 180 and 270
     * degrees. Indices 4 to 7 repeat those four with FLIP_HORIZONTAL added.
     */
    int[] cursorTimes = new int[]{
            0, directGraphics.ROTATE_90, directGraphics.ROTATE_180, directGraphics.ROTATE_270,
            directGraphics.FLIP_HORIZONTAL, directGraphics.FLIP_HORIZONTAL | directGraphics.ROTATE_90,
            directGraphics.FLIP_HORIZONTAL | directGraphics.ROTATE_180,
            directGraphics.FLIP_HORIZONTAL | directGraphics.ROTATE_270};
    /**
     * These are the same eight transform values as cursorTimes, in a different order, so one index
     * maps to different transforms in the two tables. For example, index 1 is ROTATE_90 in
     * cursorTimes but FLIP_HORIZONTAL | ROTATE_180 here.
     */
    int[] cursorCells = new int[]{
            0, directGraphics.FLIP_HORIZONTAL | directGraphics.ROTATE_180, directGraphics.FLIP_HORIZONTAL,
            directGraphics.ROTATE_180, directGraphics.FLIP_HORIZONTAL | directGraphics.ROTATE_270,
            directGraphics.ROTATE_90, directGraphics.ROTATE_270, directGraphics.FLIP_HORIZONTAL | directGraphics.ROTATE_90

    };
    /**
     * graphics is still null here too. TOP, LEFT, BOTTOM and RIGHT are static Graphics constants,
     * so the access needs no object. Row 1 is row 0 with LEFT and RIGHT swapped. In each row,
     * entries 4 to 7 repeat entries 0 to 3.
     */
    int[][] anchors = new int[][]{
            new int[]{
                    graphics.TOP | graphics.LEFT,
                    graphics.BOTTOM | graphics.LEFT,
                    graphics.TOP | graphics.RIGHT,
                    graphics.BOTTOM | graphics.RIGHT,
                    graphics.TOP | graphics.LEFT,
                    graphics.BOTTOM | graphics.LEFT,
                    graphics.TOP | graphics.RIGHT,
                    graphics.BOTTOM | graphics.RIGHT
            },
            new int[]{
                    graphics.TOP | graphics.RIGHT,
                    graphics.BOTTOM | graphics.RIGHT,
                    graphics.TOP | graphics.LEFT,
                    graphics.BOTTOM | graphics.LEFT,
                    graphics.TOP | graphics.RIGHT,
                    graphics.BOTTOM | graphics.RIGHT,
                    graphics.TOP | graphics.LEFT,
                    graphics.BOTTOM | graphics.LEFT
            }
    };
    /**
     * Entry 8*r+i pairs with anchors[r][i]. x is -1 exactly where that anchor has RIGHT, and y is
     * -1 exactly where it has BOTTOM. For example, anchors[1][0] is TOP|RIGHT and entry 8 is {-1,
     * 0}, while anchors[0][3] is BOTTOM|RIGHT and entry 3 is {-1, -1}. Reordering either table
     * without the other breaks this pairing.
     */
    byte[][] directionDeltas = new byte[][]{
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
     * These are static Graphics constants again, read through the still-null graphics field. All
     * three share BOTTOM and differ only in the horizontal part.
     */
    int[] layerFlags = new int[]{
            graphics.BOTTOM | graphics.LEFT,
            graphics.BOTTOM | graphics.HCENTER,
            graphics.BOTTOM | graphics.RIGHT
    };

    Image backBuffer2 = null;
    long lastTickTime = 0;
    int hudY = width + 35;
    int maxFrames = 8;
    Image overlayImage;
    int animTick = 0;

    Animator pendingState = null;
    int unusedCounter = 0;

    /**
     * Every field initializer above has already run when this body starts, so initImages can read
     * the tables. width, height, centerX and centerY are still 0 until they are copied from state
     * below.
     */
    public GameScreen(GameMIDlet midlet) {
        initImages();
        this.setFullScreenMode(true);
        this.midlet = midlet;
        state = new GameCanvas(this, midlet);

        // These are int copies taken once, so later changes to state's fields do not reach this
        // screen.
        width = state.screenWidth;
        height = state.screenHeight;

        centerX = state.centerX;
        centerY = state.centerY;
        // This must stay after width and height are copied from state. Image.createImage throws
        // IllegalArgumentException for a zero or negative size, which is what the fields hold
        // before those assignments.
        backBuffer = Image.createImage(this.width, this.height);
        // This is called last, after midlet, state, the screen sizes and backBuffer are all set.
        startThread();
    }

}
