/*
 * Applies a timed dark adjustment to the target. Subclasses give the base duration, and the item's
 * state scales it both for the description and for execution.
 */
package com.briroria.tears.engine.effect;

import com.lantafen.android.util.ErrorLog;
import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.item.Item;

public abstract class DarkEffect implements Effect {
	private static final long serialVersionUID = 1L;

	protected abstract long getDuration();
	
	/**
	 * Blessed shortens the duration to 80 percent, cursed lengthens it to 130 percent, and a null
	 * or plain item keeps the base; for example, 10000 blessed gives 8000.
	 */
	private long getStatedDuration(Item item) {
		long duration = getDuration();
		if (item != null) {
			if (item.isBlessed()) return (long) (duration * .8f);
			else if (item.isCursed()) return (long) (duration * 1.3f);
		}
		
		return duration;
	}

	@Override
	public String describe(GameSession session, Item item) {
		String desc = "";
		try {
			desc += Message.instance().getString(R.string.어둠);
			desc += ", ";
			desc += Message.instance().getString(
				R.string.지속x초,
				(int) (getStatedDuration(item) / 1000)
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
		target.registerDarkAdj(getStatedDuration(item));
	}
}
