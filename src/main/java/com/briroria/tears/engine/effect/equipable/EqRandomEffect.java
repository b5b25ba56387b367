/*
 * Equipment effect that delegates to a different equipable effect, which the item service picks
 * fresh on every execution. It reports itself as always available.
 */
package com.briroria.tears.engine.effect.equipable;

import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.effect.Effect;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.item.Item;

public class EqRandomEffect implements Effect {

	private static final long serialVersionUID = 1L;

	@Override
	public String describe(GameSession session, Item item) {
		return Message.instance().getString(R.string.무작위효과발동);
	}

	@Override
	public boolean isAvail(GameSession session, Item item) {
		return true;
	}

	@Override
	public void onExecute(GameSession session, Item item, Battler user, Battler target) {
		// The picked effect receives the same item, user and target. If its own isAvail is false,
		// this execution does nothing.
		Effect effect = session.getItemService().getRandomEquipableEffect(true);
		if (effect.isAvail(session, item)) {
			effect.onExecute(session, item, user, target);
		}
	}
}
