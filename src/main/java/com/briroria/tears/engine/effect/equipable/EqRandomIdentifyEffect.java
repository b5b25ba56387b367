/*
 * RandomIdentifyEffect for equipment that identifies one random thing through the base class
 * whenever it executes.
 */
package com.briroria.tears.engine.effect.equipable;

import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.effect.RandomIdentifyEffect;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.item.Item;

public class EqRandomIdentifyEffect extends RandomIdentifyEffect {

	private static final long serialVersionUID = 1L;

	@Override
	public void onExecute(GameSession session, Item item, Battler user, Battler target) {
		// Ignores item, user and target, and relies only on the session.
		identifyRandomOne(session);
	}

}
