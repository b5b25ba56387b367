/*
 * A whip strike drawn as a stroked circle of the impact's radius, with a line eight radii long
 * from its centre, turned by the facing angle plus 90 degrees. Its attack grows linearly with the
 * mastery level.
 */
package com.briroria.tears.engine.object.npc.bullet;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.lantafen.geometry.GeoMath;
import com.lantafen.geometry.PointF;
import com.briroria.tears.engine.GameFormulas;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.object.Battler;

public class WhipWeaponImpact extends WeaponImpact {

	private Paint paint;
	private int masterLevel;
	
	public WhipWeaponImpact(GameSession gameSession, Battler owner, int masterLevel) {
		super(gameSession, owner);
		this.masterLevel = masterLevel;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(0xBBFFFF00);
	}

	@Override
	protected float getSizeAdj() {
		return 0.16f;
	}

	@Override
	public void draw(Canvas canvas) {
		final float radius = getRadius();
		final PointF p = getPosition();
		canvas.drawCircle(p.x, p.y, radius, paint);
		// save and restore keep the translate and rotate from leaking into later drawing on the
		// same canvas.
		canvas.save();
		canvas.translate(p.x, p.y);
		canvas.rotate(90 + (float)GeoMath.toDegrees(getDegree()));
		canvas.drawLine(0, 0, 0, radius * 8, paint);
		canvas.restore();
	}

	@Override
	public float getAttackPoint() {
		// For masterLevel 4 this is 0.01 * 5, that is 5% of the monster attack for the level.
		return GameFormulas.getMonsterAttackPoint(getLevel()) * 0.01f * (masterLevel + 1);
	}
	
}
