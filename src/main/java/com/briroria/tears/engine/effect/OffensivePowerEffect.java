/*
 * Registers a timed attack point adjustment on the target. Subclasses give a multiplier and a
 * duration, and the item's state scales only the multiplier.
 */
package com.briroria.tears.engine.effect;

import com.lantafen.android.util.ErrorLog;
import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.item.Item;

public abstract class OffensivePowerEffect implements Effect {
	private static final long serialVersionUID = 1L;

	protected abstract long getDuration();
	protected abstract float getRatio();
	
	private float getStatedRatio(Item item) {
		float ratio = getRatio();
		if (item != null) {
			// Blessed raises the multiplier by 10 percent, cursed lowers it by 10 percent, and a
			// null item keeps it unchanged.
			if (item.isBlessed()) return ratio * 1.1f;
			else if (item.isCursed()) return ratio * .9f;
			else return ratio;
		}
		else return ratio;
	}

	@Override
	public String describe(GameSession session, Item item) {
		String desc = "";
		try {
			desc += Message.instance().getString(
				R.string.공격력변화x퍼센트,
				(Math.round((getStatedRatio(item) - 1) * 1000) * .1f) + ""
			);
			desc += ", ";
			desc += Message.instance().getString(
				R.string.지속x초,
				(int) (getDuration() / 1000)
			);
		} catch (Throwable e) {
			ErrorLog.log(e);
		}
		return desc;
	}

	@Override
	public boolean isAvail(GameSession session, Item item) {
		return true;
	}

	@Override
	public void onExecute(GameSession session, Item item, Battler target,
			Battler user) {
		target.registerAttackPointAdj(
			getDuration(),
			getStatedRatio(item),
			true
		);
	}
}
