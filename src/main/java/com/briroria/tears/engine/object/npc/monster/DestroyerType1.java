package com.briroria.tears.engine.object.npc.monster;

import com.briroria.tears.engine.GameFormulas;
import com.briroria.tears.engine.GameSession;

/**
 * Stats come from level formulas directly, not from super values.
 */
public class DestroyerType1 extends TownAttacker {

	public DestroyerType1(GameSession currentState) {
		super(currentState);
	}
	@Override
	public float getAttackPoint() {
		return GameFormulas.getRank(getLevel());
	}
	@Override
	int getAttackerType() {
		return 1;
	}
	@Override
	public float getDefencePoint() {
		return GameFormulas.getDifficulty(getLevel()) * 0.3f;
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
		super.init(level);
		
		setSpeed(GameFormulas.getScaleFactor() * 0.2f);
		setMaxHitPoint(GameFormulas.getScore(level));
		cureHitPointAll();
	}
	@Override
	boolean isHeroSensitive() {
		return true;
	}
}
