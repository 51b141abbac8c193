package gameutils;

import java.util.Random;
import javax.microedition.lcdui.Graphics;

/** Title-screen sparks: particles thrown from an origin that fade from yellow to red. */
public class Animator {
    public int elapsed;
    private Random random;
    private int[] px, py, vx, vy, age;

    public Animator(Random random) {
        this.random = random;
    }

    /** Puts count particles at (x, y) with speeds drawn from [vx0, vx1] and [vy0, vy1]. */
    public void setup(int x, int y, int vx0, int vx1, int vy0, int vy1, int count, int size) {
        px = new int[count];
        py = new int[count];
        vx = new int[count];
        vy = new int[count];
        age = new int[count];
        for (int i = 0; i < count; i++) spawn(i, x, y, vx0, vx1, vy0, vy1);
        elapsed = 0;
    }

    /**
     * Moves every particle one step and draws it as a size x size square; a particle older than
     * life steps or outside the width x height area starts again at the origin. Its colour loses
     * fade of green per step.
     */
    public void draw(Graphics g, int x, int y, int vx0, int vx1, int vy0, int vy1,
            int life, int fade, int width, int height, int count, int size) {
        if (px == null || px.length != count) setup(x, y, vx0, vx1, vy0, vy1, count, size);
        for (int i = 0; i < count; i++) {
            px[i] += vx[i];
            py[i] += vy[i];
            if (++age[i] > life || px[i] < 0 || py[i] < 0 || px[i] >= width || py[i] >= height)
                spawn(i, x, y, vx0, vx1, vy0, vy1);
            int green = 255 - age[i] * fade;
            g.setColor(0xff0000 | (green < 0 ? 0 : green) << 8);
            g.fillRect(px[i] - size / 2, py[i] - size / 2, size, size);
        }
        elapsed++;
    }

    private void spawn(int i, int x, int y, int vx0, int vx1, int vy0, int vy1) {
        px[i] = x;
        py[i] = y;
        vx[i] = vx0 + (random.nextInt() >>> 1) % (vx1 - vx0 + 1);
        vy[i] = vy0 + (random.nextInt() >>> 1) % (vy1 - vy0 + 1);
        age[i] = 0;
    }
}
