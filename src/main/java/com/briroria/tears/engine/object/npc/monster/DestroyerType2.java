/*
 * A fast, fragile type 2 town attacker with level-formula attack, 0.3 defence and 0.7 of the
 * default speed. It has half the level's NPC hit points, and isHeroSensitive returns false.
 */
package com.briroria.tears.engine.object.npc.monster;

import com.briroria.tears.engine.GameFormulas;
import com.briroria.tears.engine.GameSession;

public class DestroyerType2 extends TownAttacker {

	public DestroyerType2(GameSession currentState) {
		super(currentState);
	}
	@Override
	public float getAttackPoint() {
		return GameFormulas.getMonsterAttackPoint(getLevel());
	}
	@Override
	int getAttackerType() {
		return 2;
	}
	@Override
	public float getDefencePoint() {
		return GameFormulas.getMonsterDefencePoint(getLevel()) * 0.3f;
	}
	@Override
	public String getId() {
		return "TIN1";
	}
	@Override
	public double getRotateAmount() {
		return 0.1;
	}
	@Override
	public void init(int level) {
		// Max hit points are replaced after super.init and then refilled, so it starts at the
		// halved value.
		super.init(level);
		
		setSpeed(GameFormulas.getDefaultSpeed() * 0.7f);
		setMaxHitPoint(GameFormulas.getNpcMaxHitPoint(level) * 0.5f);
		cureHitPointAll();
	}
	@Override
	boolean isHeroSensitive() {
		return false;
	}
}
