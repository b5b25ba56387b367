/*
 * Outlines the viewport with a thick border in the given color, which loses 10 alpha on every
 * drawn frame until update reports it done.
 */
package com.briroria.tears.engine.render;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.lantafen.android.util.RectConverter;
import com.lantafen.geometry.RectF2;
import com.briroria.tears.engine.GameSession;

public class BorderFade implements Effect2 {
    private Paint paint;
    private GameSession scene;
    
    public BorderFade(GameSession scene, int color) {
        this.scene = scene;
        RectF2 vp = scene.getViewport();
        
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        // Stroke width is 3% of the shorter viewport side; for example, 1080 by 1920 gives 32.4.
        float width = (float) ((vp.width() < vp.height() ? vp.width() : vp.height()) * 0.03);
        paint.setStrokeWidth(width);
        paint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(RectConverter.toRectF(scene.getViewport()), paint);
        // The fade happens in draw rather than update, so its speed follows the draw rate.
        paint.setAlpha(paint.getAlpha() - 10);
    }

    @Override
    public boolean update() {
        return paint.getAlpha() < 50;
    }

}
