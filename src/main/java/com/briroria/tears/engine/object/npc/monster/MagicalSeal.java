/*
 * An abstract stationary device that periodically drops a magical field, supplied by its subclass,
 * onto its own position. onMove checks the target's distance and the time since the last drop.
 * When both allow, it initialises a fresh field at the seal's level and returns it in a
 * one-element list; otherwise it returns null. Attack and defence come straight from the level
 * formulas instead of the parent, and the seal cannot be pushed.
 */
package com.briroria.tears.engine.object.npc.monster;

import com.lantafen.geometry.GeoMath;
import com.lantafen.geometry.PointF;
import com.briroria.tears.engine.GameFormulas;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.GameField;
import com.briroria.tears.engine.object.npc.Npc;
import com.briroria.tears.engine.object.npc.bullet.MagicalField;
import com.briroria.tears.engine.settings.Layout2;

import java.util.ArrayList;
import java.util.List;

public abstract class MagicalSeal extends Device {
	/**
	 * Holds the session.now() value of the last drop. It starts at 0, so the first drop waits only
	 * for now() to pass 5000.
	 */
	private long lastShoot;

	public MagicalSeal(GameSession session) {
		super(session);
	}

	@Override
	public float getAttackPoint() {
		return GameFormulas.getMonsterAttackPoint(getLevel()) * 5f;
	}

	@Override
	public float getDefencePoint() {
		return GameFormulas.getMonsterDefencePoint(getLevel()) * 10f;
	}

	/**
	 * Called once per drop and then initialised and positioned, so each call must return a new
	 * field.
	 */
	abstract MagicalField getMagicalField();

	@Override
	public double getRotateAmount() {
		return 0.1;
	}

	@Override
	public String getSignature() {
		return "g";
	}

	@Override
	public void init(int level) {
		super.init(level);
		setMaxHitPoint(GameFormulas.getNpcMaxHitPoint(level) * 10);
		cureHitPointAll();
	}

	@Override
	public boolean isUnpushable(Battler who) {
		return true;
	}

	@Override
	public void onHitted(GameSession session, Battler who) {
		// A hit turns the seal to face a quarter turn from its attacker's heading.
		setDegree(GeoMath.addAngle(who.getDegree(), GeoMath.TAU / 4));
	}

	@Override
	public List<Npc> onMove(GameSession session, GameField field,
			Battler targetHero) {
		final List<Npc> result = null;
		final PointF position = getPosition();
		final PointF targetHeroPosition = targetHero.getPosition();
		final double targetRotate = Math.atan2(
				targetHeroPosition.y - position.y,
				targetHeroPosition.x - position.x);
		final float heroDistance = GeoMath.distance(getPosition(),
				targetHero.getPosition());
		final float danger = Layout2.scale(5);
		final float tooFar = Layout2.scale(300);
		// Drops need the target strictly between 5 and 300 scaled units and more than 5000 since
		// the last drop.
		if (heroDistance > danger && heroDistance < tooFar) {
			if (session.now() - lastShoot > 5000) {
				List<Npc> list = new ArrayList<Npc>();
				MagicalField field_ = getMagicalField();
				field_.init(getLevel());
				field_.setPosition(getPosition());
				list.add(field_);
				lastShoot = session.now();
				return list;
			} else {
				return result;
			}
		} else {
			return result;
		}
	}
}
