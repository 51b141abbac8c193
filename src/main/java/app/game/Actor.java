package app.game;

/**
 * The player or one enemy: position in level pixels, life and the values the screens show.
 */
public class Actor {
    /**
     * 0 Zhao Yun, 1 Sun Shangxiang for the player; for an enemy its kind: 2 sword soldier, 3 bow
     * soldier, 4 officer, 5 general.
     */
    public int charType;
    /** Portrait frame in image set 13. */
    public int icon;
    public short nameIndex;
    public int lifeTrail, maxLife, life;
    public int attack, critRate;
    public int status;
    public int posX, posY;
    public boolean facingRight = true;
    public boolean active;
    /** Frames left of the current action, and before the next strike. */
    int timer, cooldown;
}
