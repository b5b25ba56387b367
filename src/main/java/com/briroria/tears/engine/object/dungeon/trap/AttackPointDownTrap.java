/*
 * A visible trap that, when triggered through onAction, first marks itself activated in Trap and
 * then registers an attack-point adjustment on the player.
 */
package com.briroria.tears.engine.object.dungeon.trap;

import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;

public class AttackPointDownTrap extends Trap {
	
	private static final long serialVersionUID = 1L;

	@Override
	int getColor() {
		return 0x44220000;
	}

	@Override
	String getEffectName() {
		return Message.instance().getString(
				R.string.트랩효과_공격방해);
	}

	@Override
	public void onAction(GameSession gameSession) {
		super.onAction(gameSession);
		
		// The fixed arguments 10000, 0.5f and true go unchanged to registerAttackPointAdj.
		gameSession.getPlayer().registerAttackPointAdj(10000, 0.5f, true);
	}
}
