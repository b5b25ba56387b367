/*
 * A visible trap whose onAction marks it activated through Trap, then curses one randomly picked
 * inventory item and shows a text naming it.
 */
package com.briroria.tears.engine.object.dungeon.trap;

import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.object.item.Item;

public class CurseTrap extends Trap {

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
	public void onAction(GameSession gameSession) {
		super.onAction(gameSession);
		
		Item item = gameSession.getPlayer().getInventory().getRandomItem();
		// When getRandomItem yields null, nothing is cursed and no text is shown.
		if (item != null) {
			item.curse();
			
			// The item's known name fills the placeholder of the shown string.
			gameSession.getMenuController().showText(R.string.x가저주받았습니다, item.getKnownName());
		}
	}
	
}
