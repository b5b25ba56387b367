/*
 * Hidden counterpart of PoisonTrap: it marks itself activated, then registers poison on the
 * player, and draws per InvisibleTrap.
 */
package com.briroria.tears.engine.object.dungeon.trap;

import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;

public class InvisiblePoisonTrap extends InvisibleTrap {

	private static final long serialVersionUID = 1L;

	@Override
	int getColor() {
		return 0x44123456;
	}

	@Override
	String getEffectName() {
		return Message.instance().getString(
				R.string.트랩효과_중독);
	}

	@Override
	public void onAction(GameSession gameSession) {
		super.onAction(gameSession);
		
		// The session itself is handed to registerPoison along with the flag true.
		gameSession.getPlayer().registerPoison(gameSession, true);
	}
}
