/*
 * A type 4 town attacker with five times the level's monster attack and 0.2 of its defence. It
 * turns 0.2 rad per step, moves at 0.6 of the default speed and has 1.3 times the NPC hit points.
 * isHeroSensitive returns true.
 */
package com.briroria.tears.engine.object.npc.monster;

import com.briroria.tears.engine.GameFormulas;
import com.briroria.tears.engine.GameSession;

public class DestroyerType4 extends TownAttacker {

	public DestroyerType4(GameSession currentState) {
		super(currentState);
	}
	@Override
	public float getAttackPoint() {
		return GameFormulas.getMonsterAttackPoint(getLevel()) * 5f;
	}
	@Override
	int getAttackerType() {
		return 4;
	}
	@Override
	public float getDefencePoint() {
		return GameFormulas.getMonsterDefencePoint(getLevel()) * 0.2f;
	}
	@Override
	public String getId() {
		return "TIN3";
	}
	@Override
	public double getRotateAmount() {
		return 0.2;
	}
	@Override
	public void init(int level) {
		// Max hit points are raised after super.init, and cureHitPointAll then fills the monster
		// to that maximum.
		super.init(level);
		
		setSpeed(GameFormulas.getDefaultSpeed() * 0.6f);
		setMaxHitPoint(GameFormulas.getNpcMaxHitPoint(level) * 1.3f);
		cureHitPointAll();
	}
	@Override
	boolean isHeroSensitive() {
		return true;
	}
}
