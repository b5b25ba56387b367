/*
 * Contract for a visual effect: draw renders a frame; update advances it and returns true once it
 * is finished.
 */
package com.briroria.tears.engine.render;

import android.graphics.Canvas;

public interface Effect2 {
    public void draw(Canvas canvas);
    public boolean update();
}
