// Stands in for the Nokia UI API (com.nokia.mid.ui), which no registry serves: only the members the game calls.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {
    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
