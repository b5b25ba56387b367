/*
 * Restores a fraction of the target's magic points. Subclasses give the base fraction, and the
 * item's state scales it by 1.1 when blessed or 0.9 when cursed.
 */
package com.briroria.tears.engine.effect;

import com.lantafen.android.util.ErrorLog;
import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.item.Item;

public abstract class MagicPointChargeEffect implements Effect {
	private static final long serialVersionUID = 1L;

	protected abstract float getRatio();
	
	protected float getStatedRatio(Item item) {
		float statedRatio = getRatio();
		// A null item keeps the base ratio unchanged.
		if (item != null) {
			if (item.isBlessed()) return statedRatio * 1.1f;
			else if (item.isCursed()) return statedRatio * .9f;
		}
		return statedRatio;
	}

	@Override
	public String describe(GameSession session, Item item) {
		String desc = "";
		try {
			desc += Message.instance().getString(
				R.string.마력회복x퍼센트,
				(((int) (getStatedRatio(item) * 1000)) * .1f) + ""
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
		target.cureMagicPointRatio(getStatedRatio(item));
		// Only the player's own object gets a message, which reports the new magic points cast to
		// int.
		if (session.getPlayer() == target) {
			session.getMenuController().showMessage(
				Message.instance().getString(
					R.string.MP가_1_로증가되었습니다,
					(int)session.getPlayer().getMagicPoint()
				)
			);
		}
	}
}
