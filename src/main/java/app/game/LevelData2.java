package app.game;

/**
 * Static tables of the game: help pages, upgrade costs, stages, rooms and dialogue scripts.
 */
public class LevelData2 {
    /** Help pages {title, body}; '|' breaks a line. */
    public static String[][] helpPages = {
            {"操作说明", "2、4、6、8键：移动|5键：攻击|3键：蓄力击|9键：怒气满时无双攻击|0键：使用包子，生命+200|1键：查看本关地图|7键：进入购买界面|左软键：暂停菜单|右软键：升级界面"},
            {"战役", "击破区域内所有敌人后，从路口进入下一区域。|击破敌将即可过关，开启下一战役。|击破敌人获得经验，在升级界面把经验分配到属性上进行升级。"},
            {"物品", "攻击符：攻击+5|爆击符：爆击+1%|集满青龙之书或朱雀之书，全武将击破即可获得顶级武器。|包子：生命+200"},
            {"死斗", "死斗模式开启后，在主菜单中选择。|敌人源源不断，角色为当前等级。"}};
    /** Experience for the next level of life, attack, crit (levels 1..10) and weapon (1..5), by level. */
    public static int[][] upgradeCost = {{100, 100, 200, 300, 400, 500, 600, 700, 800, 900, 1000},
            {120, 120, 240, 360, 480, 600, 720, 840, 960, 1080, 1200},
            {150, 150, 300, 450, 600, 750, 900, 1050, 1200, 1350, 1500}, {500, 500, 1000, 1500, 2000, 2500}};
    /**
     * The areas of each stage, one room each: {sword soldiers, bow soldiers, officers, general,
     * second general, 0}; a general is its index into LevelData.names, or 0 for none. The last
     * area holds the stage's general.
     */
    public static int[][][] stageAreas = {
            {{3, 0, 0, 0, 0, 0}, {3, 1, 0, 0, 0, 0}, {2, 1, 1, 16, 0, 0}, {3, 2, 0, 0, 0, 0}, {2, 1, 1, 17, 18, 0}},
            {{3, 1, 0, 0, 0, 0}, {2, 2, 1, 19, 0, 0}, {2, 2, 1, 20, 0, 0}},
            {{3, 1, 1, 0, 0, 0}, {3, 2, 1, 0, 0, 0}, {2, 2, 1, 21, 0, 0}},
            {{3, 1, 0, 0, 0, 0}, {3, 2, 1, 0, 0, 0}, {2, 2, 1, 0, 0, 0}, {2, 2, 2, 22, 0, 0}},
            {{4, 1, 0, 0, 0, 0}, {3, 2, 1, 0, 0, 0}, {3, 2, 1, 0, 0, 0}, {2, 2, 2, 23, 0, 0}},
            {{4, 2, 0, 0, 0, 0}, {3, 2, 2, 0, 0, 0}, {2, 2, 2, 23, 0, 0}},
            {{4, 2, 0, 0, 0, 0}, {3, 2, 1, 24, 0, 0}, {3, 2, 1, 25, 0, 0}, {2, 2, 2, 26, 0, 0}},
            {{4, 2, 1, 0, 0, 0}, {3, 3, 2, 0, 0, 0}, {3, 3, 2, 23, 0, 0}}};
    /**
     * Dialogues, two per general in stage order (before and after the fight): {upper box, lower
     * box}, each the speaker's index among the area's enemies, -1 the player, -4 the ally, or -2
     * no box.
     */
    public static byte[][] dialogSpeakers = {{4, -1}, {-2, -4}, {4, -1}, {-2, -1}, {5, -1}, {5, -2},
            {5, -1}, {5, -2}, {5, -1}, {-2, -1}, {4, -1}, {5, -1}, {6, -1}, {6, -1}, {6, -1}, {6, -1},
            {6, -1}, {6, -1}, {6, -2}, {6, -2}, {6, -1}, {6, -2}, {-2, -1}, {6, -2}, {8, -1}, {8, -1}};
    /**
     * Lines of each dialogue in the order spoken: {index into the screen's dialogLines, box 1 upper
     * or -1 lower, portrait offset}.
     */
    public static byte[][][] dialogScripts = {
            {{0, 1, 0}, {1, -1, 0}},
            {{73, -1, 0}},
            {{2, 1, 0}, {4, -1, 0}},
            {{7, -1, 0}},
            {{3, 1, 0}, {6, -1, 0}, {74, 1, 0}},
            {{5, 1, 0}},
            {{8, 1, 0}, {9, -1, 0}},
            {{71, 1, 0}},
            {{10, -1, 0}, {11, 1, 0}},
            {{12, -1, 0}},
            {{13, 1, 0}, {14, 1, 0}, {15, -1, 0}, {16, 1, 0}, {17, 1, 0}, {18, 1, 0}, {19, 1, 0}, {20, 1, 0}},
            {{22, 1, 0}, {24, -1, 0}, {23, 1, 0}, {21, -1, 0}},
            {{27, -1, 0}, {25, 1, 0}, {26, -1, 0}},
            {{28, -1, 0}, {29, -1, 0}, {30, 1, 0}, {31, 1, 0}, {32, 1, 0}},
            {{45, -1, 0}, {42, 1, 0}, {43, -1, 0}},
            {{44, 1, 0}, {38, 1, 0}, {39, 1, 0}, {40, -1, 0}, {41, -1, 0}},
            {{54, 1, 0}, {35, -1, 0}, {36, -1, 0}, {33, 1, 0}, {34, -1, 0}},
            {{46, 1, 0}, {47, 1, 0}, {50, 1, 0}, {51, -1, 0}, {52, 1, 0}, {53, 1, 0}, {37, 1, 0}},
            {{55, 1, 0}, {57, 1, 0}},
            {{48, 1, 0}},
            {{56, 1, 0}, {49, -1, 0}},
            {{72, 1, 0}},
            {{58, -1, 0}, {59, -1, 0}},
            {{75, 1, 0}},
            {{60, -1, 0}, {61, 1, 0}, {62, -1, 0}, {63, -1, 0}, {64, 1, 0}, {65, 1, 0}, {66, 1, 0}},
            {{67, 1, 0}, {68, 1, 0}, {69, -1, 0}, {70, -1, 0}}};

    /** The dialogue before the k-th general of a stage's area; the one after follows it. */
    static int dialogue(int stage, int area, int k) {
        int g = 0;
        for (int s = 0; s <= stage; s++) {
            for (int a = 0; a < stageAreas[s].length && (s < stage || a < area); a++) {
                g += (stageAreas[s][a][3] > 0 ? 1 : 0) + (stageAreas[s][a][4] > 0 ? 1 : 0);
            }
        }
        return (g + k) * 2;
    }
    /** Size of a room in tiles: 11 by 11 tiles of 24 pixels, side by side from left to right. */
    static final int ROOM = 11;
    /** Rooms {x1, y1, x2, y2} in level pixels, one per area. */
    public static short[][][] rooms = new short[8][][];

    static {
        for (int stage = 0; stage < rooms.length; stage++) {
            rooms[stage] = new short[stageAreas[stage].length][];
            for (int room = 0; room < rooms[stage].length; room++) {
                rooms[stage][room] = new short[]{(short) (room * ROOM * 24), 0, (short) ((room + 1) * ROOM * 24), ROOM * 24};
            }
        }
    }
}
