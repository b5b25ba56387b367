/*
 * MagicPointChargeEffect for equipment with a base ratio of 0.01. It restores the session's
 * player's magic points and shows the amount as floating text.
 */
package com.briroria.tears.engine.effect.equipable;

import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.effect.MagicPointChargeEffect;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.item.Item;
import com.briroria.tears.engine.render.BonusText;

public class EqMagicPointChargeEffect extends MagicPointChargeEffect {

	@Override
	protected float getRatio() {
		return 0.01f;
	}

	@Override
	public void onExecute(GameSession session, Item item, Battler user, Battler target) {
		// Ignores user and target, so only the player is restored. The ratio is adjusted by the
		// base class's getStatedRatio for this item.
		float act = session.getPlayer().cureMagicPointRatio(getStatedRatio(item));
		BonusText bt = new BonusText(session.getPlayer(), act);
		session.getPlayer().getCurrentField().addEffect(bt);
	}

}
