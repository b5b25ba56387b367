/*
 * Applies a timed size multiplier to a battler, scaled by the item's blessed or cursed state.
 * Subclasses supply the base ratio and duration in milliseconds; getStatedRatio feeds both the
 * description and onExecute.
 */
package com.briroria.tears.engine.effect;

import com.lantafen.android.util.ErrorLog;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.item.Item;

public abstract class SizeEffect implements Effect
{
	private static final long serialVersionUID = 1L;

	protected abstract long getDuration();
	protected abstract float getRatio();
	
	/**
	 * Blessed multiplies by 1.1, cursed by 0.9, and a null item leaves the base ratio.
	 */
	private float getStatedRatio(Item item) {
		float ratio = getRatio();
		if (item != null) {
			if (item.isBlessed()) {
				ratio *= 1.1f;
			} else if (item.isCursed()) {
				ratio *= 0.9f;
			}
		}
		return ratio;
	}

	@Override
	public boolean isAvail(GameSession game, Item item) {
		return true;
	}

	@Override
	public String describe(GameSession game, Item item) {
		String itemDescriptor = "";
		// The percentage is cast to int, truncating toward zero rather than rounding. A ratio of
		// 1.25 shows 25 and 0.75 shows -25, but a float landing just below a whole percent drops
		// to the lower integer.
		try {
			itemDescriptor += Message.instance().getString(com.briroria.tears.R.string.크기변화x퍼센트, (int)( (getStatedRatio(item) - 1) * 100f ));
			itemDescriptor += ", ";
			itemDescriptor += Message.instance().getString(com.briroria.tears.R.string.지속x초, (int)( getDuration() / 1000L));
		} catch (Throwable th) {
			ErrorLog.log(th);
		}
		return itemDescriptor;
	}

	@Override
	public void onExecute(GameSession game, Item item, Battler target, Battler actor) {
		target.registerSizeAdj(getDuration(), getStatedRatio(item));
	}
}
