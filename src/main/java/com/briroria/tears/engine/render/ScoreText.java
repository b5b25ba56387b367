/*
 * Draws a white "Score N" label near the top-right of the given bounds. While the event score has
 * not passed the shown value, it fades by one alpha step per update; it ends at once when a higher
 * score appears.
 */
package com.briroria.tears.engine.render;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.lantafen.geometry.RectF2;
import com.briroria.tears.engine.event.Events;
import com.briroria.tears.engine.settings.Layout2;

import java.text.NumberFormat;

public class ScoreText implements Effect2 {

    private Paint paint;
    private String text;
    private int score;
    private RectF2 bounds;
    private float margin;
    private Events events;
    private float textWidth;
    int alpha;

    public ScoreText(RectF2 parentBounds, int score, Events events) {
        this.bounds = parentBounds;
        this.score = score;
        this.events = events;

        // Uses the default locale's integer grouping; for example, 12345 shows as 12,345 in a US
        // locale.
        text = "Score "+NumberFormat.getIntegerInstance().format(score);

        // Serves both as the text size and as the gap from the right edge; the baseline sits two
        // margins below one tile size.
        margin = Layout2.halfTileSize * 0.5f;

        alpha = 255;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(margin);
        paint.setColor(0xffffffff);
        textWidth = paint.measureText(text);
    }

    @Override
    public void draw(Canvas canvas) {
        // After 256 updates alpha reaches -1 before removal; this check keeps the last
        // non-negative value on the paint.
        if (alpha >= 0) {
            paint.setAlpha(alpha);
        }
        canvas.drawText(text, bounds.right - textWidth - margin,
                Layout2.tileSize + margin + margin,
                paint);
    }

    @Override
    public boolean update() {
        if (events.getScore() <= score) {
            alpha--;
            return alpha < 0;
        }
        return true;
    }

}
