/*
 * Draws a stroked circle in a given color, keeps it fully opaque for a set duration, then fades it
 * to transparent, at which point update reports done.
 */
package com.briroria.tears.engine.render;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.lantafen.geometry.PointF;
import com.briroria.tears.engine.GameSession;

public class Ring implements Effect2 {
    private Paint paint;
    private int color;
    private int alpha;
    /**
     * The caller's point object is kept, so changes to it move the ring.
     */
    private PointF center;
    private float radius;
    private GameSession scene;
    private long startTime;
    private long duration;
    public Ring(GameSession scene, PointF center, float radius, int color,
            long duration) {
        this.scene = scene;
        this.color = color;
        this.duration = duration;
        this.alpha = 255;
        this.startTime = scene.now();
        this.center = center;
        this.radius = radius;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        // Overrides the alpha that came with the color.
        paint.setAlpha(alpha);
        canvas.drawCircle(center.x, center.y, radius, paint);
    }

    @Override
    public boolean update() {
        if (scene.now() - startTime >= duration) {
            int a = alpha;
            // Loses 3 per update while alpha is above 200 and 7 at or below that: 255 takes 19
            // updates to reach 198 and 29 more to reach 0.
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
