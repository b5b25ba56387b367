/*
 * Cures poison on the target and tells the player, but only when the target is the player and
 * curePoison reports success.
 */
package com.briroria.tears.engine.effect;

import com.lantafen.android.util.ErrorLog;
import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.item.Item;

public class CurePoisonEffect implements Effect {
	private static final long serialVersionUID = 1L;

	@Override
	public String describe(GameSession session, Item item) {
		String desc = "";
		// A failed message lookup is logged, and the description falls back to an empty string.
		try {
			desc += Message.instance().getString(R.string.독치료);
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
		boolean result = target.curePoison();
		// This is a reference comparison, so only the session's own player object triggers the
		// message.
		if (result && target == session.getPlayer()) {
			session.getMenuController().showMessage(
				Message.instance().getString(R.string.치료되었습니다)
			);
		}
	}
}
