/*
 * HealEffect for equipment with a base ratio of 0.01. It heals the session's player and shows the
 * amount gained as floating text.
 */
package com.briroria.tears.engine.effect.equipable;

import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.effect.HealEffect;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.item.Item;
import com.briroria.tears.engine.render.GainText;

public class EqHealEffect extends HealEffect {

	private static final long serialVersionUID = 1L;

	@Override
	protected float getRatio() {
		return 0.01f;
	}

	@Override
	public void onExecute(GameSession session, Item item, Battler user, Battler target) {
		// Ignores user and target, so the player is healed whoever wields or receives the effect.
		// The ratio is adjusted by HealEffect's getStatedRatio for this item.
		float act = session.getPlayer().cureHitPointRatio(getStatedRatio(item));
		GainText gt = new GainText(session.getPlayer(), act);
		session.getPlayer().getCurrentField().addEffect(gt);
	}

}
