/*
 * A type 1 town attacker that takes its attack from the level's monster attack and its defence
 * from 0.3 of the level's monster defence. Both come straight from GameFormulas rather than from
 * the parent's values. isHeroSensitive returns true.
 */
package com.briroria.tears.engine.object.npc.monster;

import com.briroria.tears.engine.GameFormulas;
import com.briroria.tears.engine.GameSession;

public class DestroyerType1 extends TownAttacker {

	public DestroyerType1(GameSession currentState) {
		super(currentState);
	}
	@Override
	public float getAttackPoint() {
		return GameFormulas.getMonsterAttackPoint(getLevel());
	}
	@Override
	int getAttackerType() {
		return 1;
	}
	@Override
	public float getDefencePoint() {
		return GameFormulas.getMonsterDefencePoint(getLevel()) * 0.3f;
	}
	@Override
	public String getId() {
		return "TIN0";
	}
	@Override
	public double getRotateAmount() {
		return 0.1;
	}
	@Override
	public void init(int level) {
		// Speed and max hit points are set after super.init, and hit points are then filled to the
		// new maximum.
		super.init(level);
		
		setSpeed(GameFormulas.getDefaultSpeed() * 0.2f);
		setMaxHitPoint(GameFormulas.getNpcMaxHitPoint(level));
		cureHitPointAll();
	}
	@Override
	boolean isHeroSensitive() {
		return true;
	}
}
