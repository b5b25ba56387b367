/*
 * Shows a pale green "+amount" label at a random point on a battler's bottom edge that drifts
 * downward and fades until it reports done. The anchor is fixed at creation, so the label stays
 * put if the battler moves.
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

public class GainText implements Effect2 {
    private Paint paint;
    private String text;
    private Battler target;
    private int alpha;
    private float yOffset;
    private PointF position;
    
    public GainText(Battler target, float amount) {
        this.target = target;
        text = "+" + (int) amount;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(Layout2.tileSize / 6);
        this.alpha = 255;
        // Unscaled; draw passes it through Layout2.scale on each frame.
        this.yOffset = 2.0f;
        {
            RectF2 bounds = target.getBounds();
            position = new PointF(RandomUtil.randomIntBetween((int) bounds.left, (int) bounds.right), bounds.bottom);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        RectF2 bounds = target.getBounds();
        Rect textBounds = new Rect();
        paint.setARGB(alpha, 200, 255, 200);
        paint.getTextBounds(text, 0, text.length(), textBounds);
        // Centers the text horizontally on the anchor, with its baseline one text height plus the
        // scaled offset below it.
        canvas.drawText(text,
                position.x - textBounds.width() / 2,
                position.y + textBounds.height() + Layout2.scale(yOffset),
                paint);
    }

    @Override
    public boolean update() {
        yOffset += 0.5f;
        alpha -= 3;
        // Loses 3 alpha per update, so starting from 255, the 52nd update (at 99) reports done.
        return alpha < 100;
    }

}
