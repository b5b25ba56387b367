/*
 * Hidden counterpart of DarkTrap: it marks itself activated, then registers a dark adjustment on
 * the player, and draws per InvisibleTrap.
 */
package com.briroria.tears.engine.object.dungeon.trap;

import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;

public class InvisibleDarkTrap extends InvisibleTrap {

	private static final long serialVersionUID = 1L;

	@Override
	int getColor() {
		return 0x88000000;
	}

	@Override
	String getEffectName() {
		return Message.instance().getString(
				R.string.트랩효과_어둠);
	}

	@Override
	public void onAction(GameSession gameSession) {
		super.onAction(gameSession);
		
		// The fixed value 10000 is passed to registerDarkAdj as is.
		gameSession.getPlayer().registerDarkAdj(10000);
	}
}
