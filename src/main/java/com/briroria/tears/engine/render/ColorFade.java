/*
 * Fills the whole canvas with a color, holds it fully opaque for a given time, and then fades it
 * out to transparent.
 */
package com.briroria.tears.engine.render;

import android.graphics.Canvas;

import com.lantafen.tool.ColorBits;
import com.briroria.tears.engine.GameSession;

public class ColorFade implements Effect2 {
    private int color;
    private int alpha;
    private GameSession scene;
    private long startTime;
    private long duration;

    public ColorFade(GameSession scene, int color, long duration) {
        this.scene = scene;
        this.color = color;
        this.duration = duration;
        this.alpha = 255;
        this.startTime = scene.now();
    }

    @Override
    public void draw(Canvas canvas) {
        // The tracked alpha replaces the color's own alpha.
        canvas.drawColor(ColorBits.argb(alpha, ColorBits.red(color), ColorBits.green(color), ColorBits.blue(color)));
    }

    @Override
    public boolean update() {
        if (scene.now() - startTime >= duration) {
            int a = alpha;
            // Fades slowly while alpha is above 200 and faster below that: 255 reaches 198 after
            // 19 steps of 3, then drops 7 per update, reaching 0 after 48 updates in all.
            if (alpha > 200) {
                a -= 3;
            } else {
                a -= 7;
            }
            if (a < 0) {
                a = 0;
            }
            alpha = a;
            return alpha == 0;
        }
        return false;
    }

}
