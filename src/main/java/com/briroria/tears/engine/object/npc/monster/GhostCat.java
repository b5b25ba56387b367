/*
 * A fast Ghost with 0.4 of the inherited attack, 0.3 of the defence and a protector breaker ratio
 * of 2. It moves at 0.9 of the default speed and starts with half the hit points left by
 * initialization.
 */
package com.briroria.tears.engine.object.npc.monster;

import com.briroria.tears.R;
import com.briroria.tears.engine.GameFormulas;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;

public class GhostCat extends Ghost {
	public GhostCat(GameSession currentState) {
		super(currentState);
	}

	@Override
	public float getAttackPoint() {
		return super.getAttackPoint() * 0.4f;
	}
	@Override
	public float getDefencePoint() {
		return super.getDefencePoint() * 0.3f;
	}
	@Override
	public String getId() {
		return "PSP0";
	}
	@Override
	public String getName() {
		return Message.instance().getString(R.string.유령고양이);
	}
	@Override
	public float getProtectorBreakerRatio() {
		return 2f;
	}
	@Override
	public double getRotateAmount() {
		return 0.1;
	}

	@Override
	public String getSignature() {
		return "c";
	}
	
	@Override
	public void init(int level) {
		super.init(level);
		
		setSpeed(GameFormulas.getDefaultSpeed() * 0.9f);
		// This halves the current hit points that super.init left; the maximum is not changed
		// here, so healing can restore the full amount.
		setHitPoint(getHitPoint() * 0.5f);
	}
}
