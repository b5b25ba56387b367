/*
 * A one-hit-point runner, used as Promena's retinue, that bursts on defeat. Any hit except one
 * from a MagicalField sets its hit points to 0. onDefeated leaves a SmallExplosion at its last
 * position, and from level 80 up it also adds a delayed Explosion.
 */
package com.briroria.tears.engine.object.npc.monster;

import com.lantafen.geometry.PointF;
import com.lantafen.tool.RandomUtil;
import com.briroria.tears.R;
import com.briroria.tears.engine.GameFormulas;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.GameField;
import com.briroria.tears.engine.object.npc.Npc;
import com.briroria.tears.engine.object.npc.bullet.Explosion;
import com.briroria.tears.engine.object.npc.bullet.MagicalField;
import com.briroria.tears.engine.object.npc.bullet.SmallExplosion;
import com.briroria.tears.engine.object.npc.bullet.TimeCounter;

/**
 * 런닝밤
 */
public class RunningBomb extends Darkness {

	public RunningBomb(GameSession currentState) {
		super(currentState);
	}

	@Override
	public float getAttackPoint() {
		return 1;
	}
	@Override
	public float getDefencePoint() {
		return 1;
	}
	@Override
	public int getExpForDead(Battler killer) {
		// Integer division: a base of 25 experience gives 2.
		return super.getExpForDead(killer) / 10;
	}

	@Override
	public String getId() {
		return "PDA0";
	}

	@Override
	public String getName() {
		return Message.instance().getString(R.string.집착);
	}

	@Override
	public double getRotateAmount() {
		return 0.1;
	}
	@Override
	public String getSignature() {
		return "o";
	}

	@Override
	public void init(int level) {
		super.init(level);
		setSpeed(GameFormulas.getDefaultSpeed() * 0.8f);
		// Runs after super.init, so this single hit point is the value that stays.
		setHitPoint(1);
	}

	@Override
	public void onDefeated(GameField field, GameSession currentState) {
		// Read once here; the delayed explosion is later placed at this same point.
		final PointF pt = getPosition();
		SmallExplosion explosion = new SmallExplosion(currentState);
		explosion.init(getLevel());
		explosion.setPosition(pt);
		field.addCreature(explosion);
		
		if (getLevel() >= 80){
			// The counter gets a value from randomInt(1, 9) and a Runnable that builds the
			// Explosion. That Explosion drops Npc from its attack intents.
			TimeCounter counter = new TimeCounter(currentState, RandomUtil.randomInt(1, 9), new Runnable() {
				@Override
				public void run() {
					Explosion explosion = new Explosion(currentState);
					explosion.init(getLevel());
					explosion.removeAttackIntentTo(Npc.class);
					explosion.setPosition(pt);
					field.addCreature(explosion);
				}
			});
			counter.init(getLevel());
			counter.setPosition(pt);
			field.addCreature(counter);
		}
	}

	@Override
	public void onHitted(GameSession currentState, Battler hitter) {
		// MagicalField hits are ignored. Every other hitter kills outright, whatever the hit
		// itself did.
		if (!(hitter instanceof MagicalField))
			this.setHitPoint(0);
	}
}
