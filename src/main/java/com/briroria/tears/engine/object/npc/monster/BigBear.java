/*
 * Larger, harder-hitting Bear: attack is 3.2 times the formula value instead of 0.6, and size is
 * 1.3; defence, speed, rotation and signature are inherited from Bear.
 */
package com.briroria.tears.engine.object.npc.monster;

import com.briroria.tears.R;
import com.briroria.tears.engine.GameFormulas;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;

public class BigBear extends Bear {

	public BigBear(GameSession session) {
		super(session);
	}
	
	@Override
	public float getAttackPoint() {
		return 3.2F * GameFormulas.getMonsterAttackPoint(getLevel());
	}

	@Override
	public String getId() {
		return "PBE0a";
	}

	@Override
	public String getName() {
		return Message.instance().getString(R.string.큰곰);
	}

	@Override
	protected float getSizeAdj() {
		return 1.3F;
	}

}
