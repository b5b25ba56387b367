/*
 * Applies a timed multiplier to a battler's defence points, scaled by the item's blessed or cursed
 * state. Subclasses supply only the base ratio and the duration in milliseconds. describe and
 * onExecute both read getStatedRatio, so the shown percentage matches what is applied.
 */
package com.briroria.tears.engine.effect;

import com.lantafen.android.util.ErrorLog;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.item.Item;

public abstract class ProtectivePowerEffect implements Effect
{
	private static final long serialVersionUID = 1L;

	protected abstract long getDuration();
	protected abstract float getRatio();
	
	/**
	 * Blessed multiplies by 1.1 and cursed by 0.9; a null item keeps the base ratio. For example,
	 * base 1.2 cursed gives about 1.08.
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
		// Any Throwable while formatting is logged, and whatever text was built so far is
		// returned, possibly empty.
		String itemDescriptor = "";
		try {
			// percent change, rounded to one decimal place
			itemDescriptor += Message.instance().getString(com.briroria.tears.R.string.방어력변화x퍼센트, "" + Math.round( (getStatedRatio(item) - 1) * 1000f )* .1f);
			itemDescriptor += ", ";
			itemDescriptor += Message.instance().getString(com.briroria.tears.R.string.지속x초, (int)( getDuration() / 1000L));
		} catch (Throwable th) {
			ErrorLog.log(th);
		}
		return itemDescriptor;
	}

	/**
	 * Duration goes over in milliseconds and ratio as a multiplier, both applied to target.
	 */
	@Override
	public void onExecute(GameSession game, Item item, Battler target, Battler actor) {
		target.registerDefencePointAdj(getDuration(), getStatedRatio(item));
	}
}
