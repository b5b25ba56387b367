/*
 * Hidden counterpart of SpeedDownTrap: it marks itself activated, then registers a speed
 * adjustment on the player, and draws per InvisibleTrap.
 */
package com.briroria.tears.engine.object.dungeon.trap;

import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;

public class InvisibleSpeedDownTrap extends InvisibleTrap {
	
	private static final long serialVersionUID = 1L;

	@Override
	int getColor() {
		return 0x44000022;
	}

	@Override
	String getEffectName() {
		return Message.instance().getString(
				R.string.트랩효과_이동방해);
	}

	@Override
	public void onAction(GameSession gameSession) {
		super.onAction(gameSession);
		
		// The fixed pair 10000 and 0.5f goes unchanged to registerSpeedAdj.
		gameSession.getPlayer().registerSpeedAdj(10000, 0.5f);
	}
}
