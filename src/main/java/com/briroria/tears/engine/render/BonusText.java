/*
 * Shows a floating magenta "+amount" label below a battler that drifts downward and fades until it
 * reports done. Its anchor point is fixed at construction, so the label does not follow the
 * battler afterward.
 */
package com.briroria.tears.engine.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.lantafen.geometry.PointF;
import com.lantafen.geometry.RectF2;
import com.lantafen.tool.RandomUtil;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.settings.Layout2;

public class BonusText implements Effect2 {
    private Paint paint;
    private String text;
    private Battler target;
    private int alpha;
    private float yOffset;
    private PointF position;
    
    public BonusText(Battler target, float amount) {
        this.target = target;
        text = "+" + (int) amount;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(Layout2.tileSize / 6);
        this.alpha = 255;
        this.yOffset = 2.0f;
        {
            RectF2 bounds = target.getBounds();
            // Picks a random x across the battler's width at its bottom edge; the fractional edges
            // are truncated to ints first.
            position = new PointF(RandomUtil.randomIntBetween((int) bounds.left, (int) bounds.right), bounds.bottom);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect textBounds = new Rect();
        paint.setARGB(alpha, 0xff, 0, 0xff);
        paint.getTextBounds(text, 0, text.length(), textBounds);
        // Centers the text on the anchor x and puts its baseline one text height plus the scaled
        // offset below the anchor.
        canvas.drawText(text,
                position.x - textBounds.width() / 2,
                position.y + textBounds.height() + Layout2.scale(yOffset),
                paint);
    }

    @Override
    public boolean update() {
        yOffset += 0.5f;
        alpha -= 3;
        // Alpha starts at 255 and falls by 3 per update, so the 52nd update (alpha 99) reports
        // done.
        return alpha < 100;
    }

}
