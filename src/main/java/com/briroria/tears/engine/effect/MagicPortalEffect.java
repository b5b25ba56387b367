/*
 * Tries to make the current Dungeon enter its portal. The effect is usable only inside a Dungeon,
 * and the item's state shifts the odds of success.
 */
package com.briroria.tears.engine.effect;

import com.lantafen.android.util.ErrorLog;
import com.lantafen.tool.RandomUtil;
import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.dungeon.Dungeon;
import com.briroria.tears.engine.object.item.Item;

public class MagicPortalEffect implements Effect {
	private static final long serialVersionUID = 1L;

	@Override
	public String describe(GameSession session, Item item) {
		String desc = "";
		try {
			desc += Message.instance().getString(R.string.매직포탈);
		} catch (Throwable e) {
			ErrorLog.log(e);
		}
		return desc;
	}

	@Override
	public boolean isAvail(GameSession session, Item item) {
		return session.getPlayer().getCurrentField() instanceof Dungeon;
	}

	@Override
	public void onExecute(GameSession session, Item item, Battler target,
			Battler user) {
		// The draw runs from base up to 10 and succeeds above 5: blessed starts at 8, so every
		// draw passes, while cursed at 0 and plain at 4 leave low draws failing.
		int base = item.isBlessed() ? 8 : item.isCursed() ? 0 : 4;
		// The cast relies on isAvail having confirmed that the current field is a Dungeon.
		if (RandomUtil.randomIntBetween(base, 10) > 5) ((Dungeon)session.getPlayer().getCurrentField()).enterPortal();
		else {
			session.getMenuController().showMessage(
				Message.instance().getString(R.string.실패했습니다)
			);
		}
	}
}
