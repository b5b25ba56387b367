/*
 * Moves a battler to a free tile on the current dungeon floor. Availability is limited to when the
 * player is inside a Dungeon.
 */
package com.briroria.tears.engine.effect;

import com.lantafen.android.util.ErrorLog;
import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.dungeon.Dungeon;
import com.briroria.tears.engine.object.item.Item;

public class TeleportEffect implements Effect
{
	private static final long serialVersionUID = 1L;

	@Override
	public boolean isAvail(GameSession game, Item item) {
		// onExecute casts the player's field to Dungeon, so it must only run when this returns
		// true.
		return (game.getPlayer().getCurrentField() instanceof Dungeon);
	}

	@Override
	public String describe(GameSession game, Item item) {
		String itemDescriptor = "";
		try {
			itemDescriptor += Message.instance().getString(com.briroria.tears.R.string.텔레포트);
		} catch (Throwable th) {
			ErrorLog.log(th);
		}
		return itemDescriptor;
	}

	@Override
	public void onExecute(GameSession game, Item item, Battler target, Battler actor) {
		// Clears any action in progress so it does not continue from the old position.
		target.setAction(null);
		// The floor is taken from the player's field, not the target's, so the target lands on the
		// player's current floor.
		target.setPositionFromTile(((Dungeon)game.getPlayer().getCurrentField()).getCurrentFloor().findFreeTile(100, true));
		// Only the player gets the confirmation message; other targets move silently.
		if (game.getPlayer() == target) {
			game.getMenuController().showMessage(Message.instance().getString(R.string.텔레포트했습니다));
		}
	}
}
