package com.briroria.tears.engine.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.lantafen.geometry.RectF2;
import com.lantafen.tool.RandomUtil;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.settings.Layout2;

public class DamageText implements Effect2 {
    private Paint paint;
    private String text;
    private Battler target;
    private boolean above;
    private Rect textBounds;
    private int red, green, blue;
    
    /**
     * How far to offset from the center horizontally. This is set at creation
     * time so the text keeps the same horizontal offset for its entire lifetime.
     */
    private float xOffset;
    
    /**
     * How far to offset vertically. Grows each frame to move the text away
     * from the target.
     */
    private float yOffset;
    
    private int alpha;
    
    /**
     * Damage text colors: if amount exceeds 5% of max hit points, green and blue drop to 100 for a
     * deeper red; otherwise they stay at 200 for a paler red. Text is large only when amount
     * exceeds max hit points. The (int) cast truncates, so 12.9 shows "-12". victim is passed as
     * above.
     */
    public DamageText(Battler target, float amount, boolean critical, boolean victim) {
        this(target, "-" + (int) amount,
                255, // red
                amount > target.getMaxHitPoint() / 20.0f ? 100 : 200, // green
                amount > target.getMaxHitPoint() / 20.0f ? 100 : 200, // blue
                amount > target.getMaxHitPoint(),
                critical,
                victim);
    }
    
    public DamageText(Battler target, String text, int r, int g, int b, boolean large, boolean critical, boolean above) {
        this.text = text;
        red = r;
        green = g;
        blue = b;
        this.target = target;
        this.above = above;

        {
            float width = target.getBounds().width();
            float multiplier = 1.0f;
            if (critical) {
                multiplier = 2.0f;
            }
            // Example: a 40-wide target gives a random offset of -20..20, and a critical gives
            // -40..40.
            int left = (int) (0 - width / 2 * multiplier);
            int right = (int) (width / 2 * multiplier);
            xOffset = RandomUtil.randomIntBetween(left, right);
        }

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(Layout2.tileSize / (large ? 4 : 6));

        textBounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), textBounds);
        
        this.alpha = 255;
        this.yOffset = Layout2.scale(2.0f);
        if (critical) {
            // Critical hits start one extra text size of tileSize/6 further from the target.
            yOffset += Layout2.tileSize / 6;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Bounds are read on every draw, so the text follows the target as it moves.
        RectF2 bounds = target.getBounds();
        paint.setARGB(alpha, red, green, blue);
        canvas.drawText(text,
                bounds.centerX() + xOffset - textBounds.width() / 2,
                above ? bounds.top - yOffset : bounds.bottom + paint.getTextSize() + yOffset,
                paint);
    }

    @Override
    public boolean update() {
        yOffset += Layout2.scale(0.5f);
        alpha -= 3;
        // Alpha falls by 3 from 255, so the text lasts 52 updates and never fades below about 100.
        return alpha < 100;
    }

}
