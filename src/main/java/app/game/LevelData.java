package app.game;

/**
 * Static tables of the game: frame rectangles of the image sets, sprite frame tables, names.
 */
public class LevelData {
    /**
     * Cut rectangles {x, y, w, h} of image sets 10..16 and 18 (layers 0..6) and 11 (layer 7):
     * each set's placeholder sheet is a grid of ten cells a row; {cell width, cell height, frames}.
     */
    static final short[][] CELLS = {{32, 24, 90}, {16, 16, 9}, {32, 32, 45}, {24, 24, 10},
            {16, 16, 46}, {24, 40, 20}, {32, 32, 4}, {48, 48, 17}};
    public static short[][][] frameRects = new short[CELLS.length][][];

    static {
        for (int layer = 0; layer < CELLS.length; layer++) {
            frameRects[layer] = new short[CELLS[layer][2]][];
            for (int j = 0; j < frameRects[layer].length; j++) {
                frameRects[layer][j] = new short[]{(short) (j % 10 * CELLS[layer][0]),
                        (short) (j / 10 * CELLS[layer][1]), CELLS[layer][0], CELLS[layer][1]};
            }
        }
    }

    public static short[][][][] frameMap = new short[12][][][];
    public static byte[] groupIds = new byte[12];
    public static String[] names = new String[49];
    public static int[] heights = new int[20];
    public static short[][][] slotData = new short[8][][];
}
