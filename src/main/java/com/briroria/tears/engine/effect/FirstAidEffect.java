/*
 * Changes the target's bleeding according to the item's state: blessed removes it, cursed starts
 * or lengthens it, and a plain item re-registers it with zero time.
 */
package com.briroria.tears.engine.effect;

import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.item.Item;

public class FirstAidEffect implements Effect {
	public FirstAidEffect() {
		super();
	}

	@Override
	public String describe(GameSession session, Item item) {
		return Message.instance().getString(R.string.응급치료);
	}

	@Override
	public boolean isAvail(GameSession session, Item item) {
		return true;
	}

	@Override
	public void onExecute(GameSession session, Item item, Battler target,
			Battler user) {
		if (item.isBlessed()) target.unregisterBleedingAdj();
		else if (item.isCursed()) {
			if (!target.isBleeding()) target.registerBleedingAdj(10000);
			else target.registerBleedingAdj(target.getBleedingAdjRemainTime() * 2);
		}
		else {
			// A plain item leaves targets that are not bleeding untouched.
			if (target.isBleeding()) target.registerBleedingAdj(0);
		}
	}
}
