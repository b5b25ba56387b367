/*
 * Hidden counterpart of DefencePointDownTrap: it marks itself activated, then registers a
 * defence-point adjustment, and draws per InvisibleTrap.
 */
package com.briroria.tears.engine.object.dungeon.trap;

import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;

public class InvisibleDefencePointDownTrap extends InvisibleTrap {
	
	private static final long serialVersionUID = 1L;

	@Override
	int getColor() {
		return 0x44002200;
	}

	@Override
	String getEffectName() {
		return Message.instance().getString(
				R.string.트랩효과_방어방해);
	}

	@Override
	public void onAction(GameSession gameSession) {
		super.onAction(gameSession);
		
		// The fixed pair 10000 and 0.5f goes unchanged to registerDefencePointAdj.
		gameSession.getPlayer().registerDefencePointAdj(10000, 0.5f);
	}
}
