/*
 * Draws a plus-shaped crosshair at a fixed point that grows, rotates and fades on each update
 * until it reports done.
 */
package com.briroria.tears.engine.render;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.lantafen.geometry.PointF;
import com.briroria.tears.engine.settings.Layout2;

public class Crosshair implements Effect2 {
    private Paint paint;
    private int alpha;
    private int color;
    private float spin;
    private float angle;
    /**
     * The caller's object is kept, so moving that point moves the crosshair.
     */
    private PointF center;
    private float size;
    
    public Crosshair(PointF center, int color, float spin) {
        this.center = center;
        this.spin = spin;
        this.color = color;
        alpha = 155;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        size = Layout2.scale(1);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        // Rotation is applied around the center, and save/restore keeps it from affecting later
        // drawing.
        canvas.rotate(angle, center.x, center.y);
        {
            paint.setARGB(alpha, Color.red(color), Color.green(color), Color.blue(color));
            float line = 0 + size;
            canvas.drawLine(center.x - line, center.y, center.x + line, center.y, paint);
            canvas.drawLine(center.x, center.y - line, center.x, center.y + line, paint);
        }
        canvas.restore();
    }

    @Override
    public boolean update() {
        alpha -= 2;
        // Arm half-length grows 8% per update, while the angle advances by twice the spin in
        // degrees.
        size *= 1.08f;
        angle += 2.0f * spin;
        // Starting at 155 and losing 2 per update, alpha drops below 20 on the 68th update, at 19.
        return alpha < 20;
    }

}
