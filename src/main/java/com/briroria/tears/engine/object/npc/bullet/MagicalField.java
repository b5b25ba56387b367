/*
 * A Bomb whose growth ratio is given at construction, which deals no damage and targets bullets,
 * player characters and Npcs. It draws a magenta outline at full opacity and ignores the alpha
 * Bomb passes in. Its empty onHitted leaves the effect to subclasses such as the acceleration,
 * haste and berserker fields.
 */
package com.briroria.tears.engine.object.npc.bullet;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.lantafen.geometry.PointF;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.npc.Npc;
import com.briroria.tears.engine.object.player.PlayerCharacter;

public class MagicalField extends Bomb {

    private Paint paintForBounds;
    private float boundsRatio;

    public MagicalField(GameSession gameSession, float boundsRatio) {
        super(gameSession);

        this.boundsRatio = boundsRatio;
        paintForBounds = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintForBounds.setStyle(Paint.Style.STROKE);
        paintForBounds.setARGB(255, 255, 0, 255);

        addAttackIntentTo(Bullet.class);
        addAttackIntentTo(PlayerCharacter.class);
        addAttackIntentTo(Npc.class);
    }

    @Override
    protected float getBoundsRatio() {
        // This replaces Bomb's default of 3; a ratio of 2 reaches an inflate amount of twice the
        // base width by frame 20.
        return boundsRatio;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public void executeDraw(Canvas canvas, int alpha) {
        float radius = getRadius();
        PointF position = getPosition();
        canvas.drawCircle(position.x, position.y, radius, paintForBounds);
    }

    @Override
    public float getAttackPoint() {
        return 0;
    }

    @Override
    public void onHitted(GameSession gameSession, Battler to) {
    }

}
