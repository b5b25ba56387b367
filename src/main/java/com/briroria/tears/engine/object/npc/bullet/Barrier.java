/*
 * A Bomb that only intends to attack Bullet objects, so it grows and fades on Bomb's timing while
 * clearing projectiles. It deals a tenth of the monster attack for its level and is drawn as a
 * white outline using the alpha Bomb passes in.
 */
package com.briroria.tears.engine.object.npc.bullet;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.lantafen.geometry.PointF;
import com.briroria.tears.engine.GameFormulas;
import com.briroria.tears.engine.GameSession;

public class Barrier extends Bomb {

    private Paint paintForBounds;

    public Barrier(GameSession gameSession) {
        super(gameSession);

        paintForBounds = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintForBounds.setStyle(Paint.Style.STROKE);

        addAttackIntentTo(Bullet.class);
    }

    @Override
    public void executeDraw(Canvas canvas, int alpha) {
        float radius = getRadius();
        PointF position = getPosition();
        // The alpha drops as Bomb's frame counter advances, so the ring fades out while it widens.
        paintForBounds.setARGB(alpha, 255, 255, 255);
        canvas.drawCircle(position.x, position.y, radius, paintForBounds);
    }

    @Override
    public float getAttackPoint() {
        return GameFormulas.getMonsterAttackPoint(getLevel()) * 0.1f;
    }

    @Override
    public String getName() {
        return null;
    }

}
