/*
 * A Bomb with bounds ratio 1.5 that fades out as a yellow outline and deals the full monster
 * attack for its level. It intends to attack bullets, player characters and Npcs. getAttackIntent
 * refuses every Explosion, subclasses included, so overlapping blasts never target each other.
 * getColor is the hook subclasses override to recolour the ring.
 */
package com.briroria.tears.engine.object.npc.bullet;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.lantafen.geometry.PointF;
import com.briroria.tears.engine.GameFormulas;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.npc.Npc;
import com.briroria.tears.engine.object.player.PlayerCharacter;

public class Explosion extends Bomb {

    private Paint paintForBounds;

    public Explosion(GameSession gameSession) {
        this(gameSession, 0);
    }

    public Explosion(GameSession gameSession, long activeFrom) {
        super(gameSession, activeFrom);

        paintForBounds = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintForBounds.setStyle(Paint.Style.STROKE);

        addAttackIntentTo(Bullet.class);
        addAttackIntentTo(PlayerCharacter.class);
        addAttackIntentTo(Npc.class);
    }

    @Override
    public boolean getAttackIntent(Battler what) {
        // The instanceof check also matches DarkExplosion and SmallExplosion.
        if(what instanceof Explosion) {
            return false;
        }

        return super.getAttackIntent(what);
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public float getAttackPoint() {
        return GameFormulas.getMonsterAttackPoint(getLevel());
    }

    @Override
    protected float getBoundsRatio() {
        return 1.5f;
    }

    @Override
    public void executeDraw(Canvas canvas, int alpha) {
        float radius = getRadius();
        PointF position = getPosition();
        paintForBounds.setColor(getColor(alpha));
        canvas.drawCircle(position.x, position.y, radius, paintForBounds);
    }

    /**
     * This is package-private, so only classes in this package, such as DarkExplosion, can
     * override it.
     */
    int getColor(int alpha) {
        return Color.argb(alpha, 0xFF, 0xFF, 0x00);
    }

}
