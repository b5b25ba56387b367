/*
 * Hidden counterpart of CurseTrap: after Trap.onAction marks it activated, one random inventory
 * item is cursed and a text names it, with drawing governed by InvisibleTrap.
 */
package com.briroria.tears.engine.object.dungeon.trap;

import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.object.item.Item;

public class InvisibleCurseTrap extends InvisibleTrap {

	private static final long serialVersionUID = 1L;

	@Override
	int getColor() {
		return 0x88FF22FF;
	}

	@Override
	String getEffectName() {
		return Message.instance().getString(
				R.string.트랩효과_저주);
	}

	@Override
	public void onAction(GameSession game) {
		super.onAction(game);
		
		Item item = game.getPlayer().getInventory().getRandomItem();
		// A null from getRandomItem skips both the curse and the text.
		if (item != null) {
			item.curse();
			
			game.getMenuController().showText(R.string.x가저주받았습니다, item.getKnownName());
		}
	}	
}
