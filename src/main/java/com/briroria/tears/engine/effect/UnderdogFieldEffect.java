/*
 * Spawns an UnderdogField creature at the target's position in the player's current field. It is
 * offered only in a town or a dungeon.
 */
package com.briroria.tears.engine.effect;

import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.GameField;
import com.briroria.tears.engine.object.dungeon.Dungeon;
import com.briroria.tears.engine.object.item.Item;
import com.briroria.tears.engine.object.npc.bullet.UnderdogField;
import com.briroria.tears.engine.object.world.TownWorld;

public class UnderdogFieldEffect implements Effect
{
	private static final long serialVersionUID = 1L;
	
	@Override
	public boolean isAvail(GameSession game, Item item) {
		GameField currentField = game.getPlayer().getCurrentField();
		// Any other field type makes the effect unavailable.
		return (currentField instanceof TownWorld) || (currentField instanceof Dungeon);
	}

	@Override
	public String describe(GameSession game, Item item) {
		return Message.instance().getString(R.string.언더독필드);
	}

	@Override
	public void onExecute(GameSession game, Item item, Battler target, Battler actor) {
		// Blessed passes 5.0, cursed 15 and any other item 10 to the constructor. item must be
		// non-null.
		UnderdogField field = new UnderdogField(game, (item.isBlessed() ? 5.0f : (item.isCursed() ? 15 : 10)));
		// The field is leveled to the target before it is placed and added.
		field.init(target.getLevel());
		field.setPosition(target.getPosition());
		// It joins the player's field, which matches the target's only when both share one.
		game.getPlayer().getCurrentField().addCreature(field);
	}
}
