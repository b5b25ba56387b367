/*
 * Equipment effect that poisons the target it receives. The effect is always available and has a
 * fixed description.
 */
package com.briroria.tears.engine.effect.equipable;

import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.effect.Effect;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.item.Item;

public class EqPoisonEffect implements Effect {

	private static final long serialVersionUID = 1L;
	
	@Override
	public String describe(GameSession session, Item item) {
		return Message.instance().getString(R.string.중독부여);
	}
	
	@Override
	public boolean isAvail(GameSession session, Item item) {
		return true;
	}

	@Override
	public void onExecute(GameSession session, Item item, Battler user, Battler target) {
		// A null target is skipped instead of poisoned.
		if (target != null) {
			// The flag tells registerPoison whether the poisoned battler is the session's player.
			target.registerPoison(session, target == session.getPlayer());
		}
	}

}
