package app.game;

/**
 * The player or one enemy: position in level pixels, life and the values the screens show.
 */
public class Actor {
    /** 0 Zhao Yun, 1 Sun Shangxiang for the player; the enemy's kind otherwise. */
    public int charType;
    /** Portrait frame in image set 13. */
    public int icon;
    public short nameIndex;
    public int hp, maxHp, shield;
    public int attack, critRate;
    public int status;
    public int posX, posY;
    public boolean facingRight = true;
    public boolean active;
}
