/*
 * A pale yellow projectile that targets monsters and other bullets and flies at twice the default
 * speed with size adjustment 0.4. It keeps Thrown's damage, the full monster attack for its level.
 * Its paint is static and shared by all instances.
 */
package com.briroria.tears.engine.object.npc.bullet;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.lantafen.geometry.PointF;
import com.briroria.tears.engine.GameFormulas;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.object.npc.monster.Monster;

public class PlayerBullet extends Bullet {

    private final static Paint paintForBounds;

    public PlayerBullet(GameSession gameSession) {
        super(gameSession);

        addAttackIntentTo(Monster.class);
        addAttackIntentTo(Bullet.class);
    }

    @Override
    protected float getSizeAdj() {
        return 0.4f;
    }

    @Override
    public void init(int index) {
        super.init(index);

        // This runs after super.init, so this speed replaces any speed the parent set.
        setSpeed(GameFormulas.getDefaultSpeed() * 2f);
    }

    @Override
    public void draw(Canvas canvas) {
        float radius = getRadius();
        PointF position = getPosition();
        canvas.drawCircle(position.x, position.y, radius, paintForBounds);
    }

    @Override
    public String getName() {
        return null;
    }

    static {
        paintForBounds = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintForBounds.setColor(0xFFFFFF88);
    }

}
