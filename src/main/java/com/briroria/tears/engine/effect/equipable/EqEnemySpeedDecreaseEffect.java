/*
 * Active equipment effect that registers a timed speed ratio on the target. Subclasses supply the
 * base ratio and the duration. getStatedRatio adjusts the base ratio for the item's blessed or
 * cursed state, and both describe and onExecute use that adjusted value.
 */
package com.briroria.tears.engine.effect.equipable;

import com.lantafen.android.util.ErrorLog;
import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.effect.Effect;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.item.Item;

public abstract class EqEnemySpeedDecreaseEffect implements Effect {

	private static final long serialVersionUID = 1L;

	/**
	 * A blessed item lowers the ratio and a cursed one raises it. For example, 0.9 becomes 0.81
	 * when blessed and 0.99 when cursed. Blessed is checked first, and a null item keeps the base
	 * ratio.
	 */
	private float getStatedRatio(Item item) {
		float ratio = getRatio();
		if (item != null) {
			if (item.isBlessed()) {
				ratio *= 0.9f;
			} else if (item.isCursed()) {
				ratio *= 1.1f;
			}
		}
		return ratio;
	}
	
	@Override
	public String describe(GameSession session, Item item) {
		String text = "";
		
		try {
			text += 
				Message.instance().getString(R.string.속도감소부여x퍼센트,
				"" + Math.round((getStatedRatio(item) - 1) * 1000) * -0.1f);
			text += ", ";
			text += Message.instance().getString(R.string.지속x초, (int)(getDuration() / 1000L));
		} catch (Throwable e) {
			ErrorLog.log(e);
		}
		
		return text;
	}
	
	protected abstract long getDuration();

	protected abstract float getRatio();

	@Override
	public boolean isAvail(GameSession session, Item item) {
		return true;
	}

	@Override
	public void onExecute(GameSession session, Item item, Battler user, Battler target) {
		// Passes the adjusted ratio, so the item's blessed or cursed state changes the effect as
		// well as its description.
		target.registerSpeedAdj(getDuration(), getStatedRatio(item), false);
	}
	
}
