/*
 * A consumable whose use applies the item's own effect list to the consuming battler. Its kind
 * name is the same string resource Items uses to label its potion group.
 */
package com.briroria.tears.engine.object.item.potion;

import com.lantafen.tool.Checks;
import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.effect.Effect;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.item.ConsumableItem;

import java.util.List;

public class Potion extends ConsumableItem {

	private static final long serialVersionUID = 1L;

	@Override
	public String getKindName() {
		return Message.instance().getString(R.string.포션);
	}

	/**
	 * Effects run in list order, and each one runs only if isAvail accepts this potion. The potion
	 * is passed as the source and null as the last argument. A null or empty effect list does
	 * nothing.
	 */
	@Override
	public void onConsume(GameSession session, Battler battler) {
		List<Effect> effects = getEffects();
		if (!Checks.isEmpty(effects)) {
			for (Effect effect : effects) {
				if (effect.isAvail(session, this)) {
					effect.onExecute(session, this, battler, null);
				}
			}
		}
	}

}
