/*
 * Corruptor-based monster with reduced stats: attack is 0.3 and defence 0.2 of the inherited
 * values, and speed is 0.6 of the default.
 */
package com.briroria.tears.engine.object.npc.monster;

import com.briroria.tears.R;
import com.briroria.tears.engine.GameFormulas;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;

public class BigCat extends Corruptor {
	public BigCat(GameSession session) {
		super(session);
	}

	@Override
	public float getAttackPoint() {
		return super.getAttackPoint() * 0.3F;
	}

	@Override
	public float getDefencePoint() {
		return super.getDefencePoint() * 0.2F;
	}

	@Override
	public String getId() {
		return "PAP1";
	}

	@Override
	public String getName() {
		return Message.instance().getString(R.string.좀비);
	}

	@Override
	public double getRotateAmount() {
		return 0.1D;
	}

	@Override
	public String getSignature() {
		return "z";
	}

	@Override
	public void init(int level) {
		super.init(level);
		
		setSpeed(0.6F * GameFormulas.getDefaultSpeed());
		// Only current hit points are halved here and the max stays as set by super.init, so it
		// starts at half health.
		setHitPoint(getHitPoint() * 0.5F);
	}

}
