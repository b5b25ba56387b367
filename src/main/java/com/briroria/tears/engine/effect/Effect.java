/*
 * Contract for item effects: describe gives the display text, isAvail says whether the item can be
 * used now, and onExecute applies the effect to the target on behalf of the user.
 */
package com.briroria.tears.engine.effect;

import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.item.Item;

import java.io.Serializable;

public interface Effect extends Serializable {
	public abstract String describe(GameSession session, Item item);
	public abstract boolean isAvail(GameSession session, Item item);
	public abstract void onExecute(
		GameSession session,
		Item item,
		Battler target,
		Battler user
	);
}
