/*
 * Hidden counterpart of TeleportTrap: after activation it clears the player's action, moves the
 * player to a free tile on the current dungeon floor and shows a message.
 */
package com.briroria.tears.engine.object.dungeon.trap;

import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.object.dungeon.Dungeon;
import com.briroria.tears.engine.object.player.PlayerCharacter;

public class InvisibleTeleportTrap extends InvisibleTrap {
	
	private static final long serialVersionUID = 1L;

	@Override
	int getColor() {
		return 0x44FF0000;
	}

	@Override
	String getEffectName() {
		return Message.instance().getString(
				R.string.트랩효과_텔레포트);
	}

	@Override
	public void onAction(GameSession game) {
		super.onAction(game);
		
		PlayerCharacter player = game.getPlayer();
		// Clearing the action first keeps any action set before the trap from carrying over to the
		// new position.
		player.setAction(null);
		// The cast requires the current field to be a Dungeon, otherwise a ClassCastException is
		// thrown.
		player.setPositionFromTile(((Dungeon) player.getCurrentField())
				.getCurrentFloor().findFreeTile(100, true));
		
		game.getMenuController().showMessage(Message.instance().getString(
				R.string.텔레포트했습니다));
	}
}
