/*
 * A weak ranged monster that keeps a middle distance from its target and fires one Stone at a
 * time. Each onMove call either backs away, turns toward the target, closes in or fires. It
 * returns the new Stone in a list only on the call where it fires. Attack and defence are a tenth
 * of Corruptor's.
 */
package com.briroria.tears.engine.object.npc.monster;

import com.lantafen.geometry.GeoMath;
import com.lantafen.geometry.PointF;
import com.briroria.tears.R;
import com.briroria.tears.engine.GameFormulas;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.GameField;
import com.briroria.tears.engine.object.npc.Npc;
import com.briroria.tears.engine.object.npc.bullet.Bullet;
import com.briroria.tears.engine.object.npc.bullet.Stone;
import com.briroria.tears.engine.settings.Layout2;

import java.util.ArrayList;
import java.util.List;

public class MadSniper extends Corruptor {
	/**
	 * Holds the last Stone fired. A new one is made only when this is null or dead, so at most one
	 * of this sniper's stones is alive at once.
	 */
	Bullet bullet = null;

	public MadSniper(GameSession session) {
		super(session);
	}

	@Override
	public float getAttackPoint() {
		return super.getAttackPoint() * 0.1f;
	}

	@Override
	public float getDefencePoint() {
		return super.getDefencePoint() * 0.1f;
	}

	@Override
	public String getId() {
		return "PAP0";
	}

	@Override
	public String getName() {
		return Message.instance().getString(R.string.미친저격수);
	}

	@Override
	public double getRotateAmount() {
		return 0.1;
	}

	@Override
	public String getSignature() {
		return "s";
	}

	@Override
	public void init(int level) {
		super.init(level);
		setSpeed(0.4f * GameFormulas.getDefaultSpeed());
	}

	@Override
	public List<Npc> onMove(GameSession session, GameField field,
			Battler targetHero) {
		final List<Npc> result = null;
		final PointF position = getPosition();
		final PointF targetHeroPosition = targetHero.getPosition();
		final double currentRotate = getRotateAmount();
		final double targetRotate = Math.atan2(
				targetHeroPosition.y - position.y,
				targetHeroPosition.x - position.x);
		final float heroDistance = GeoMath.distance(getPosition(),
				targetHeroPosition);
		final float danger = Layout2.scale(50);
		final float tooFar = Layout2.scale(100);
		final float cold = Layout2.scale(200);

		// Between 50 and 100 scaled units it moves toward the point mirrored through itself. For
		// example, from (100,100) with the target at (160,100) it heads for (40,100).
		if (heroDistance > danger && heroDistance < tooFar) {
			field.moveToward(this,
					new PointF(position.x - (targetHeroPosition.x - position.x),
							position.y - (targetHeroPosition.y - position.y)),
					true);
		} else {
			// Otherwise it first turns 0.1 per call, the shorter way round, until it is within 0.2
			// of the target angle; only then does it approach or shoot.
			if (Math.abs(targetRotate - getDegree()) > currentRotate * 2) {
				if (getRotateNeededCW(targetRotate) < Math.PI) {
					rotateDegreeCW(currentRotate);
				} else {
					rotateDegreeCCW(currentRotate);
				}
			} else {
				if (heroDistance > cold) {
					field.moveToward(this, targetHeroPosition, true);
				} else {
					// Reached when the sniper is aligned and between 100 and 200 units away. At 50
					// or less nothing happens and null is returned. The Stone is placed two radii
					// ahead along the aiming angle, at the sniper's level.
					if (heroDistance > danger
							&& (bullet == null || bullet.isDead())) {
						List<Npc> list = new ArrayList<Npc>();
						bullet = new Stone(session);
						bullet.init(getLevel());
						bullet.setDegree(targetRotate);
						bullet.setPosition(new PointF(
								position.x
										+ (float) GeoMath.cos(targetRotate)
										* getRadius() * 2, position.y
										+ (float) GeoMath.sin(targetRotate)
										* getRadius() * 2));
						list.add(bullet);
						return list;
					}
				}
			}
		}
		return result;
	}
}
