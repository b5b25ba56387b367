/*
 * A sword hit area tied to an owner battler whose size and damage both grow with masterLevel. It
 * is drawn as a translucent yellow ring with a line twelve radii long through its centre, along
 * the travel direction.
 */
package com.briroria.tears.engine.object.npc.bullet;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.lantafen.geometry.GeoMath;
import com.lantafen.geometry.PointF;
import com.briroria.tears.engine.GameFormulas;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.object.Battler;

public class SwordWeaponImpact extends WeaponImpact {

    private Paint paint;
    private int masterLevel;

    public SwordWeaponImpact(GameSession gameSession, Battler owner, int masterLevel) {
        super(gameSession, owner);

        this.masterLevel = masterLevel;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xBBFFFF00);
    }

    @Override
    protected float getSizeAdj() {
        // masterLevel 0 gives 0.2, and masterLevel 5 gives 0.5.
        return 0.2f + 0.06f * masterLevel;
    }

    @Override
    public float getAttackPoint() {
        // masterLevel 0 gives 1% of the monster attack; each further level adds another 1%.
        return GameFormulas.getMonsterAttackPoint(getLevel()) * 0.01f * (masterLevel+1);
    }

    @Override
    public void draw(Canvas canvas) {
        float radius = getRadius();
        PointF position = getPosition();

        canvas.drawCircle(position.x, position.y, radius, paint);
        // save and restore keep the translate and rotate from affecting later drawing on this
        // canvas.
        canvas.save();
        canvas.translate(position.x, position.y);
        canvas.rotate((float) GeoMath.toDegrees(getDegree()));
        canvas.drawLine(- radius * 6, 0, radius * 6, 0, paint);
        canvas.restore();
    }

}
