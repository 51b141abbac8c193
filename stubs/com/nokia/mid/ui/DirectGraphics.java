// Stands in for the Nokia UI API (com.nokia.mid.ui), which no registry serves: only the members the game calls.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

public interface DirectGraphics {
    static final int FLIP_HORIZONTAL = 0x2000, FLIP_VERTICAL = 0x4000,
        ROTATE_90 = 90, ROTATE_180 = 180, ROTATE_270 = 270;

    /** Draws img flipped, then turned counter-clockwise; the anchor applies to the result. */
    void drawImage(Image img, int x, int y, int anchor, int manipulation);
}
