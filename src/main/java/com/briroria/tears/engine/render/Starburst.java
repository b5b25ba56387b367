/*
 * Draws two short rays on opposite sides of a center point, starting just outside a given radius;
 * they lengthen, turn and fade on each update until the effect reports done.
 */
package com.briroria.tears.engine.render;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.lantafen.geometry.PointF;
import com.briroria.tears.engine.settings.Layout2;

public class Starburst implements Effect2 {
    private Paint paint;
    private int alpha;
    private int color;
    private float angle;
    private PointF center;
    private float radius;
    private float length;

    
    public Starburst(PointF center, float radius, int color, float angle) {
        this.center = center;
        this.radius = radius;
        this.color = color;
        this.angle = angle;
        this.length = Layout2.scale(2);
        alpha = 155;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.rotate(angle, center.x, center.y);
        {
            paint.setARGB(alpha, Color.red(color), Color.green(color), Color.blue(color));
            float line = 0 + length;
            // Each ray runs from the radius plus a fifth of its length to the radius plus its full
            // length, so a gap near the circle widens as the ray grows.
            canvas.drawLine(center.x + radius + line * 0.2f, center.y, center.x + radius + line, center.y, paint);
            canvas.drawLine(center.x - radius - line * 0.2f, center.y, center.x - radius - line, center.y, paint);
        }
        canvas.restore();
    }

    @Override
    public boolean update() {
        alpha -= 4;
        // Length grows 50% per update, and the angle turns one degree.
        length *= 1.5f;
        angle += 1.0f;
        // Starting at 155 and losing 4 per update, alpha falls below 20 on the 34th update, at 19.
        return alpha < 20;
    }

}
