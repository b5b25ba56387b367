/*
 * A visible trap whose onAction marks it activated through Trap, then destroys one randomly picked
 * scroll from the player's inventory.
 */
package com.briroria.tears.engine.object.dungeon.trap;

import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.object.item.scroll.Scroll;
import com.briroria.tears.engine.object.player.PlayerCharacter;

public class ScrollBurnTrap extends Trap {
	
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
	public void onAction(GameSession gameSession) {
		super.onAction(gameSession);
		
		PlayerCharacter player = gameSession.getPlayer();
		Scroll scroll = player.getInventory().getRandomScroll();
		// When getRandomScroll yields null, the inventory is left untouched.
		if (scroll != null) {
			// Destruction goes through the inventory with the session rather than being done here.
			player.getInventory().destroy(gameSession, scroll);
		}
	}
}
