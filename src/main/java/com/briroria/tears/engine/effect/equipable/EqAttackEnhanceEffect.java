/*
 * Passive equipment bonus that raises an item's attack adjustment by the fraction a subclass
 * returns from getAdj. The bonus is applied when the effect is granted, and activating the effect
 * does nothing.
 */
package com.briroria.tears.engine.effect.equipable;

import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.effect.PassiveEffect;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.item.Item;

public abstract class EqAttackEnhanceEffect implements PassiveEffect {

	private static final long serialVersionUID = 1L;

	@Override
	public String describe(GameSession session, Item item) {
		// Keeps one decimal place by truncating. For example, 0.15 becomes 150 and then 15.0,
		// which fills the message's percent slot.
		return Message.instance().getString(R.string.패시브_장비공격력강화x퍼센트, "" + ((int)(getAdj() * 1000) * 0.1f));
	}

	protected abstract float getAdj();

	@Override
	public boolean isAvail(GameSession session, Item item) {
		return false;
	}

	@Override
	public void onExecute(GameSession session, Item item, Battler user, Battler target) {
		// nothing
	}

	@Override
	public void onGrant(Item item) {
		// Adds to the current value rather than replacing it, so every grant on the same item
		// stacks another getAdj.
		item.setAttackAdj(item.getAttackAdj() + getAdj());
	}
	
}
