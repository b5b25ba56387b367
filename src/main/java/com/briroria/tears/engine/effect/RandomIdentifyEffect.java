/*
 * Chooses an identification outcome from the item's state, using helpers inherited from
 * IdentifyEffect.
 */
package com.briroria.tears.engine.effect;

import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.item.Item;

public class RandomIdentifyEffect extends IdentifyEffect
{
	private static final long serialVersionUID = 1L;
	
	@Override
	public String describe(GameSession game, Item item) {
		return Message.instance().getString(R.string.무작위감정);
	}

	@Override
	public void onExecute(GameSession game, Item item, Battler target, Battler actor) {
		// Blessed calls identifyAll, cursed calls forgetRandomOne, and any other item calls
		// identifyRandomOne. item must be non-null here, unlike in the ratio-based effects.
		if(item.isBlessed()) {
			identifyAll(game);
		} else if (item.isCursed()) {
			forgetRandomOne(game);
		} else {
			identifyRandomOne(game);
		}
	}	
}
