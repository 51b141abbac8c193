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

    /**
     * frameMap[kind][action][step][0]: the layer of GameCanvas.partLayers[kind] drawn for an
     * actor's action and animation step (4 steps; actions up to 21, the extra-part groups).
     */
    public static short[][][][] frameMap = new short[12][22][4][1];
    /** Actor kind to image set 0..6: heroes 0 and 1, sword and bow soldiers, officers, generals. */
    public static byte[] groupIds = {0, 1, 2, 3, 4, 5, 6, 5, 5, 5, 5, 5};
    /** Layers each kind's frame table uses: the smallest part set holds 29 frames. */
    static final int LAYERS = 29;

    static {
        for (int kind = 0; kind < frameMap.length; kind++) {
            for (int action = 0; action < frameMap[kind].length; action++) {
                for (int step = 0; step < 4; step++) {
                    frameMap[kind][action][step][0] = (short) ((action * 4 + step) % LAYERS);
                }
            }
        }
    }

    /**
     * Item names (1 attack talisman, 2 crit talisman, 3 and 6 the heroes' books, 4 attack book,
     * 5 crit book, 7 life book, 8 bun), hero names 11 and 12, enemy names from 13, and the allied
     * speaker 48.
     */
    public static String[] names = new String[49];

    static {
        String[] known = {"", "攻击符", "爆击符", "青龙之书", "攻击之书", "爆击之书", "朱雀之书", "生命之书", "包子", "", "经验",
                "赵云", "孙尚香", "刀兵", "弓箭手", "杂将", "张宝", "张梁", "张角", "华雄", "董卓", "袁术", "曹仁", "曹操",
                "张郃", "徐晃", "司马懿"};
        for (int i = 0; i < names.length; i++) {
            names[i] = i < known.length ? known[i] : "";
        }
        names[48] = "刘备";
    }

    /** How far each set-16 prop is drawn above its base point: items stand on it. */
    public static int[] heights = new int[20];
    /**
     * Items lying in each stage's rooms, as the stage map shows them: [0] the count, then per item
     * {x, y, 0, book level, name index (the item), 0}.
     */
    public static short[][][] stageItems = new short[8][][];

    static {
        for (int stage = 0; stage < stageItems.length; stage++) {
            stageItems[stage] = new short[LevelData2.stageAreas[stage].length][];
            for (int room = 0; room < stageItems[stage].length; room++) {
                stageItems[stage][room] = new short[]{0};
            }
        }
    }
}
