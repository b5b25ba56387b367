/*
 * Draws a line between the current positions of two entities, raising its alpha from 200 to 255
 * and then lowering it until the effect reports itself done.
 */
package com.briroria.tears.engine.render;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.lantafen.geometry.PointF;
import com.lantafen.tool.ColorBits;
import com.briroria.tears.engine.entities.Entity;

public class Beam implements Effect2 {
    private Entity from;
    private Entity to;
    private int color;
    private int alpha;
    /**
     * Alpha change per update; with a step of 10 the fade-in takes six updates (210, 220, 230,
     * 240, 250, then 260 clamped to 255).
     */
    private int fadeStep;
    private boolean fadingIn;
    private Paint paint;

    public Beam(Entity from, Entity to, int color) {
        this.from = from;
        this.to = to;
        this.color = color;
        this.alpha = 200;
        this.fadeStep = 10;
        this.fadingIn = true;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void draw(Canvas canvas) {
        paint.setColor(ColorBits.argb(alpha, ColorBits.red(color), ColorBits.green(color), ColorBits.blue(color)));
        // Positions are read on every frame, so the beam follows both entities as they move.
        PointF p1 = from.getPosition();
        PointF p2 = to.getPosition();
        canvas.drawLine(p1.x, p1.y, p2.x, p2.y, paint);
    }

    @Override
    public boolean update() {
        if (fadingIn) {
            alpha += fadeStep;
            if (alpha >= 255) {
                alpha = 255;
                fadingIn = false;
            }
        } else {
            alpha -= fadeStep;
            if (alpha < 0) {
                alpha = 0;
            }
        }
        // Finishes during the fade-out once alpha drops below 30; counting down from 255, that is
        // the 23rd decrease, at 25.
        return alpha < 30;
    }

}
