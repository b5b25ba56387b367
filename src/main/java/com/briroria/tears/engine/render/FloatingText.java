/*
 * A text effect that draws a string centered on a fixed point, with its alpha and scale advanced
 * by caller-supplied Stepper curves on every draw. draw moves the animation forward and counts
 * frames, while update only reports whether alpha has reached 0, so the effect's lifetime depends
 * on how often draw runs.
 */
package com.briroria.tears.engine.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.lantafen.geometry.PointF;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.settings.Layout2;

public class FloatingText implements Effect2 {

    private PointF position;
    private Paint paint;
    private String text;
    private int color;
    private long startTime;
    private int alpha;
    private Rect textBounds;
    private Stepper<Integer> alphaCurve;
    private Stepper<Float> scaleCurve;
    float scale;

    private int frame;

    /**
     * alphaCurve is called in draw without a null check, so it must be non-null; scaleCurve may be
     * null, which leaves the scale at 1.
     */
    public FloatingText(GameSession session, PointF position, String text, int color, boolean big, Stepper<Integer> alphaCurve, Stepper<Float> scaleCurve) {
        startTime = session.now();
        this.text = text;
        this.color = color;
        this.position = position;
        this.alpha = 255;
        this.scale = 1f;
        this.alphaCurve = alphaCurve;
        this.scaleCurve = scaleCurve;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setColor(color);
        // big selects half of tileSize as the text size; otherwise a quarter.
        paint.setTextSize(Layout2.tileSize / (big ? 2 : 4));
        textBounds = new Rect();
        // Bounds are measured once here at scale 1; the canvas scaling in draw enlarges the drawn
        // text without re-measuring it.
        paint.getTextBounds(text, 0, text.length(), textBounds);
    }

    @Override
    public void draw(Canvas canvas) {
        // Each curve receives the previous value, so every step builds on the last. A negative
        // alpha is clamped to 0 so that update can end the effect.
        alpha = alphaCurve.step(alpha, startTime, frame);
        if (alpha < 0) {
            alpha = 0;
        }
        if (scaleCurve != null) {
            scale = scaleCurve.step(scale, startTime, frame);
        }
        paint.setAlpha(alpha);

        canvas.save();
        canvas.translate(position.x, position.y);
        if (scale != 1) {
            canvas.scale(scale, scale);
        }
        // After translating to position, x = -width/2 and baseline y = +height/2 center the text
        // box on the point, and scaling about that origin keeps it centered as it grows.
        canvas.drawText(text, 0 - textBounds.width() / 2,
                +textBounds.height() / 2, paint);

        canvas.restore();

        frame++;
    }

    @Override
    public boolean update() {
        return alpha <= 0;
    }
}
