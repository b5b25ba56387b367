/*
 * Hidden counterpart of ScrollBurnTrap: after Trap.onAction marks it activated, one randomly
 * picked scroll is destroyed through the player's inventory, with drawing governed by
 * InvisibleTrap.
 */
package com.briroria.tears.engine.object.dungeon.trap;

import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.object.item.scroll.Scroll;
import com.briroria.tears.engine.object.player.PlayerCharacter;

public class InvisibleScrollBurnTrap extends InvisibleTrap {

	private static final long serialVersionUID = 1L;

	@Override
	int getColor() {
		return 0x88FF22FF;
	}

	@Override
	String getEffectName() {
		return Message.instance().getString(
				R.string.트랩효과_스크롤소각);
	}

	@Override
	public void onAction(GameSession game) {
		super.onAction(game);
		
		PlayerCharacter player = game.getPlayer();
		Scroll scroll = player.getInventory().getRandomScroll();
		// When getRandomScroll yields null, the inventory is left untouched.
		if (scroll != null) {
			// Destruction goes through the inventory with the session rather than being done here.
			player.getInventory().destroy(game, scroll);
		}
	}
}
