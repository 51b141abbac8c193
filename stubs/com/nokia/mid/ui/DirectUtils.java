// Stands in for the Nokia UI API (com.nokia.mid.ui), which no registry serves: only the members the game calls.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class DirectUtils {
    /** MIDP transforms as mirror (row) then clockwise quarter turns (column). */
    private static final int[][] TRANS = {
        {Sprite.TRANS_NONE, Sprite.TRANS_ROT90, Sprite.TRANS_ROT180, Sprite.TRANS_ROT270},
        {Sprite.TRANS_MIRROR, Sprite.TRANS_MIRROR_ROT90, Sprite.TRANS_MIRROR_ROT180, Sprite.TRANS_MIRROR_ROT270}};

    public static DirectGraphics getDirectGraphics(final Graphics g) {
        return new DirectGraphics() {
            public void drawImage(Image img, int x, int y, int anchor, int manipulation) {
                if (manipulation == 0) {
                    g.drawImage(img, x, y, anchor);
                    return;
                }
                boolean h = (manipulation & FLIP_HORIZONTAL) != 0, v = (manipulation & FLIP_VERTICAL) != 0;
                // a vertical flip is a mirror plus a half turn; a Nokia turn of r counter-clockwise
                // is 4 - r/90 clockwise quarter turns, applied after the flips
                int turns = ((v ? 2 : 0) + 4 - (manipulation & 0x1FF) / 90 % 4) % 4;
                int w = img.getWidth(), ht = img.getHeight(), tw = turns % 2 == 0 ? w : ht, th = w + ht - tw;
                // the anchor is resolved here for the turned size: MicroEmulator's drawRegion
                // places BOTTOM, RIGHT and the centres one pixel off
                if ((anchor & Graphics.RIGHT) != 0) x -= tw; else if ((anchor & Graphics.HCENTER) != 0) x -= tw / 2;
                if ((anchor & Graphics.BOTTOM) != 0) y -= th; else if ((anchor & Graphics.VCENTER) != 0) y -= th / 2;
                g.drawRegion(img, 0, 0, w, ht, TRANS[h != v ? 1 : 0][turns], x, y, Graphics.TOP | Graphics.LEFT);
            }
        };
    }
}
