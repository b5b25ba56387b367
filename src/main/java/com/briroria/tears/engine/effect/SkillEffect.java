/*
 * Grants usable skill points to the player when the adjusted amount is positive, then shows a
 * confirmation message. Subclasses give the base amount.
 */
package com.briroria.tears.engine.effect;

import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.item.Item;

public abstract class SkillEffect implements Effect
{
	private static final long serialVersionUID = 1L;
	
	public abstract int getAdj();
	
	/**
	 * Blessed adds 1 and cursed subtracts 1; a null item keeps the base.
	 */
	private int getStatedAdj(Item item) {
		int adj = getAdj();
		if (item != null) {
			if (item.isBlessed()) {
				adj += 1;
			} else if (item.isCursed()) {
				adj -= 1;
			}
		}
		return adj;
	}
	

	@Override
	public boolean isAvail(GameSession game, Item item) {
		return true;
	}

	@Override
	public String describe(GameSession game, Item item) {
		return Message.instance().getString(R.string.깨달음);
	}

	@Override
	public void onExecute(GameSession game, Item item, Battler target, Battler actor) {
		int adj = getStatedAdj(item);
		// A zero or negative amount does nothing and shows no message. For example, base 1 cursed
		// gives 0, so the player gains nothing.
		if (adj > 0) {
			game.getPlayer().getSkills().adjustUsableSkillPoint(adj);
			game.getMenuController().showConfirmNoTitle(describe(game, item), null);
		}
	}

}
