package app.game;

/**
 * Static tables of the game: help pages, upgrade costs, stages, rooms and dialogue scripts.
 */
public class LevelData2 {
    /** Help pages {title, body}; '|' breaks a line. */
    public static String[][] infoTexts = {
            {"操作说明", "2、4、6、8键：移动|5键：攻击|3键：蓄力击|9键：怒气满时无双攻击|0键：使用包子，生命+200|1键：查看本关地图|7键：进入购买界面|左软键：暂停菜单|右软键：升级界面"},
            {"战役", "击破区域内所有敌人后，从路口进入下一区域。|击破敌将即可过关，开启下一战役。|击破敌人获得经验，在升级界面把经验分配到属性上进行升级。"},
            {"物品", "攻击符：攻击+5|爆击符：爆击+1%|集满青龙之书或朱雀之书，全武将击破即可获得顶级武器。|包子：生命+200"},
            {"死斗", "死斗模式开启后，在主菜单中选择。|敌人源源不断，角色为当前等级。"}};
    public static int[][] upgradeCost = new int[4][];
    public static int[][][] stageData = new int[8][][];
    public static byte[][] slotTargets = new byte[0][];
    public static byte[][][] slotEntries = new byte[0][][];
    public static short[][][] rooms = new short[8][][];
}
