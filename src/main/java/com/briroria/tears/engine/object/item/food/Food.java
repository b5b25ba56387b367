/*
 * A consumable item whose kind name is a string resource and whose consumption has no effect.
 */
package com.briroria.tears.engine.object.item.food;

import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.item.ConsumableItem;

public class Food extends ConsumableItem {

	private static final long serialVersionUID = 1L;

	@Override
	public String getKindName() {
		return Message.instance().getString(R.string.음식);
	}

	/**
	 * Intentionally empty: eating food changes nothing on the battler in this class.
	 */
	@Override
	public void onConsume(GameSession session, Battler battler) {
	}

}
