/*
 * A white square over one grid cell that fades as update lowers its alpha, with draw painting it
 * at the current alpha.
 */
package com.briroria.tears.engine.render;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.lantafen.android.util.RectConverter;
import com.lantafen.geometry.GeoMath;
import com.lantafen.geometry.PointF;
import com.lantafen.geometry.RectF2;
import com.briroria.tears.engine.settings.Layout2;

public class FadingRect implements Effect2 {

    private RectF2 bounds;
    private Paint paint;
    private int alpha;
    private Runnable onFinish;

    public FadingRect(PointF pos, Runnable onFinish) {
        // pos is in grid cells of tileSize. The square is then inset by 10% per side, so
        // tileSize 50 gives a 40px square.
        bounds = new RectF2(pos.x * Layout2.tileSize, pos.y * Layout2.tileSize, pos.x * Layout2.tileSize + Layout2.tileSize, pos.y * Layout2.tileSize + Layout2.tileSize);
        bounds = GeoMath.inflate(bounds, 0f - Layout2.tileSize * 0.1f);
        this.onFinish = onFinish;
        this.alpha = 255;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
    }

    @Override
    public void draw(Canvas canvas) {
        paint.setAlpha(alpha);
        canvas.drawRect(RectConverter.toRectF(bounds), paint);
    }

    @Override
    public boolean update() {
        // From 255, alpha falls by 10 per call: 245 after one call, 95 after sixteen. 95 is the
        // first value below 100, so the effect ends while still partly visible.
        alpha -= 10;
        if (alpha < 0) {
            alpha = 0;
        }
        boolean finished = alpha < 100;
        // onFinish runs on a new minimum-priority thread, not on the caller's thread, and every
        // update call that returns true starts another such thread.
        if (finished && onFinish != null) {
            Thread thread = new Thread(onFinish);
            thread.setPriority(Thread.MIN_PRIORITY);
            thread.start();
        }

        return finished;
    }
}
