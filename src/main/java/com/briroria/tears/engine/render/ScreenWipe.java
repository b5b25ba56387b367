/*
 * Fades a full-viewport color in, holds it, then fades it out, running one callback when the
 * fade-out begins and another when it ends. Alpha changes inside draw; update only detects the
 * end.
 */
package com.briroria.tears.engine.render;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.lantafen.android.util.RectConverter;
import com.briroria.tears.engine.GameSession;

public class ScreenWipe implements Effect2 {
    private int alpha;
    private boolean fadingIn;
    private long holdStart;
    private long holdDuration;
    private Runnable onFadeOut;
    private Runnable onFinished;
    private GameSession scene;
    private Paint paint;
    
    public ScreenWipe(GameSession scene, int color, long holdDuration, Runnable onFadeOut, Runnable onFinished) {
        this.scene = scene;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(color);
        this.alpha = 0;
        this.fadingIn = true;
        this.holdDuration = holdDuration;
        this.onFadeOut = onFadeOut;
        this.onFinished = onFinished;
    }

    @Override
    public void draw(Canvas canvas) {
        if (fadingIn) {
            alpha += 10;
            // Gains 10 per draw; the 26th draw reaches 260, which is clamped to 250 and starts the
            // hold.
            if (alpha > 250) {
                alpha = 250;
                fadingIn = false;
                holdStart = scene.now();
            }
        } else {
            if (scene.now() - holdStart > holdDuration) {
                if (onFadeOut != null) {
                    // Runs once, while the screen is at its most covered, and is then cleared so
                    // later frames skip it.
                    onFadeOut.run();
                    onFadeOut = null;
                }
                // Falls 10 per draw, going from 250 to 0 in 25 draws.
                alpha -= 10;
                if (alpha < 0) {
                    alpha = 0;
                }
            }
        }
        paint.setAlpha(alpha);
        canvas.drawRect(RectConverter.toRectF(scene.getViewport()), paint);
    }

    @Override
    public boolean update() {
        // The fading-in flag is checked because alpha also starts at 0.
        boolean finished = !fadingIn && alpha == 0;
        if (finished && onFinished != null) {
            onFinished.run();
        }
        return finished;
    }

}
