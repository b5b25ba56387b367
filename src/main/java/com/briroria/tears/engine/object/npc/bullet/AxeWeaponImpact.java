/*
 * An axe hit area tied to an owner battler, whose damage grows with masterLevel while its size
 * stays fixed at 0.26. It is drawn as a translucent yellow ring crossed by two lines set
 * diagonally to the travel direction.
 */
package com.briroria.tears.engine.object.npc.bullet;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.lantafen.geometry.GeoMath;
import com.lantafen.geometry.PointF;
import com.briroria.tears.engine.GameFormulas;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.object.Battler;

public class AxeWeaponImpact extends WeaponImpact {

    private Paint paint;
    private int masterLevel;

    public AxeWeaponImpact(GameSession gameSession, Battler owner, int masterLevel) {
        super(gameSession, owner);

        this.masterLevel = masterLevel;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xBBFFFF00);
    }

    @Override
    protected float getSizeAdj() {
        return 0.26f;
    }

    @Override
    public float getAttackPoint() {
        // The damage is one percent of the monster attack for this level per master level plus
        // one: masterLevel 0 gives 1%, and masterLevel 4 gives 5%.
        return GameFormulas.getMonsterAttackPoint(getLevel()) * 0.01f * (masterLevel+1);
    }

    @Override
    public void draw(Canvas canvas) {
        float radius = getRadius();
        PointF position = getPosition();

        canvas.drawCircle(position.x, position.y, radius, paint);
        canvas.save();
        canvas.translate(position.x, position.y);
        // The 45-degree offset and the 90-degree turn below make the two lines cross at right
        // angles, diagonal to getDegree. Each line runs from -6r to 3r along its local y axis, so
        // the cross sits off-centre.
        canvas.rotate((float) GeoMath.toDegrees(getDegree()) + 45);
        canvas.drawLine(0, - radius * 6, 0, radius * 3, paint);
        canvas.rotate(90);
        canvas.drawLine(0, - radius * 6, 0, radius * 3, paint);
        canvas.restore();
    }

}
