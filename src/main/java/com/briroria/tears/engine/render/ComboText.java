/*
 * Shows a slanted, semi-transparent "combo N" label above the spot where the player stood when it
 * was created. It ends after 500 ms, or as soon as the player's combo count passes the number it
 * shows.
 */
package com.briroria.tears.engine.render;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.lantafen.geometry.PointF;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.object.player.PlayerCharacter;
import com.briroria.tears.engine.settings.Layout2;

public class ComboText implements Effect2 {
    private long startTime;
    private Paint paint;
    private int combo;
    private String text;
    private float textWidth;
    private float textSize;
    private PlayerCharacter player;
    private PointF position;
    private GameSession scene;

    public ComboText(int combo, PlayerCharacter player, GameSession scene) {
        this.combo = combo;
        this.player = player;
        this.scene = scene;
        startTime = scene.now();
        textSize = Layout2.tileSize / 3.0f;
        float margin = Layout2.tileSize;
        {
            PointF p = player.getPosition();
            // Copies the position, so the label stays put while the player moves.
            position = new PointF(p.x, p.y);
        }
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        // Negative skew slants the glyphs like italics, and the 0.8 horizontal scale narrows them.
        paint.setTextSkewX(-0.45f);
        paint.setTextScaleX(0.8f);
        // An alpha of 0x88 is about 53% opacity white.
        paint.setColor(0x88ffffff);
        text = "combo "+combo;
        textWidth = paint.measureText(text);
    }

    @Override
    public void draw(Canvas canvas) {
        // Centers the text on the stored x, with its baseline five text sizes above the stored
        // point.
        canvas.drawText(text,
                position.x - textWidth / 2,
                position.y - (textSize * 5), paint);
    }

    @Override
    public boolean update() {
        long runTime = scene.now() - startTime;
        return runTime > 500 || player.getComboCount() > combo;
    }

}
