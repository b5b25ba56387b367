/*
 * A slower-tuned ShieldFrog variant whose combat change is a defence penalty on the player who
 * strikes it.
 */
package com.briroria.tears.engine.object.npc.monster;

import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.object.Battler;

public class LargeShieldFrog extends ShieldFrog {
	public LargeShieldFrog(GameSession session) {
		super(session);
	}

	@Override
	public String getId() {
		return "PMA1a";
	}

	@Override
	protected float getInitialSpeedAdj() {
		return 0.4f;
	}

	@Override
	protected int getInitialTextColor() {
		return -23375;
	}

	@Override
	public String getName() {
		return Message.instance().getString(R.string.엘리트기계병);
	}

	@Override
	public void onAttack(Battler attacker, float attackPoint,
			GameSession session) {
		// Only a positive attack from the session's player triggers the penalty. Zero attacks and
		// hits from other battlers leave the attacker unchanged, and the duration argument is 10 *
		// 1000.
		if (attackPoint > 0 && attacker == session.getPlayer()) {
			// 잠시 동안 방어력이 반감됨
			attacker.registerDefencePointAdj(10l * 1000, 0.5f, false);
		}
	}
}
