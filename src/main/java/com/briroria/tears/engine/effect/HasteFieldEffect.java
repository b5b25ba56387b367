/*
 * Spawns a HasteField at the target's position on the player's current field, and is usable only
 * in a TownWorld or Dungeon. The constructor value is chosen by the item's state.
 */
package com.briroria.tears.engine.effect;

import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.GameField;
import com.briroria.tears.engine.object.dungeon.Dungeon;
import com.briroria.tears.engine.object.item.Item;
import com.briroria.tears.engine.object.npc.bullet.HasteField;
import com.briroria.tears.engine.object.world.TownWorld;

public class HasteFieldEffect implements Effect {
	private static final long serialVersionUID = 1L;

	@Override
	public String describe(GameSession session, Item item) {
		return Message.instance().getString(R.string.헤이스트필드);
	}

	@Override
	public boolean isAvail(GameSession session, Item item) {
		GameField field = session.getPlayer().getCurrentField(); 
		// Other field types block use, because onExecute adds the new field to whatever field the
		// player is on.
		return field instanceof TownWorld || field instanceof Dungeon;
	}

	@Override
	public void onExecute(GameSession session, Item item, Battler target,
			Battler user) {
		HasteField field = new HasteField(
			session,
			item.isBlessed() ? 5.0f : item.isCursed() ? 15 : 10
		);
		field.init(target.getLevel());
		field.setPosition(target.getPosition());
		session.getPlayer().getCurrentField().addCreature(field);
	}

}
