/*
 * A type 3 town attacker with a tenth of the level's monster attack and ten times its monster
 * defence. It has 0.2 of the default speed and 0.3 of the NPC hit points, and isHeroSensitive
 * returns true.
 */
package com.briroria.tears.engine.object.npc.monster;

import com.briroria.tears.engine.GameFormulas;
import com.briroria.tears.engine.GameSession;

public class DestroyerType3 extends TownAttacker {

	public DestroyerType3(GameSession currentState) {
		super(currentState);
	}
	@Override
	public float getAttackPoint() {
		return GameFormulas.getMonsterAttackPoint(getLevel()) * 0.1f;
	}
	@Override
	int getAttackerType() {
		return 3;
	}
	@Override
	public float getDefencePoint() {
		return GameFormulas.getMonsterDefencePoint(getLevel()) * 10f;
	}
	@Override
	public String getId() {
		return "TIN2";
	}
	@Override
	public double getRotateAmount() {
		return 0.1;
	}
	@Override
	public void init(int level) {
		// The overrides of speed and max hit points come after super.init, then health is filled
		// to the new maximum.
		super.init(level);
		
		setSpeed(GameFormulas.getDefaultSpeed() * 0.2f);
		setMaxHitPoint(GameFormulas.getNpcMaxHitPoint(level) * 0.3f);
		cureHitPointAll();
	}
	@Override
	boolean isHeroSensitive() {
		return true;
	}
}
