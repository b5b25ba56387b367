/*
 * Lets the player pick any inventory item and changes its blessing according to the state of the
 * item being used. A menu lists every inventory item by known name, and choosing one identifies
 * it, then curses or blesses it and reports the old and new names.
 */
package com.briroria.tears.engine.effect;

import com.lantafen.menu.MenuItem;
import com.lantafen.tool.Checks;
import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.item.Item;

import java.util.ArrayList;
import java.util.List;

public class BlessEffect implements Effect {
	private static final long serialVersionUID = 1L;

	@Override
	public String describe(GameSession session, Item item) {
		return Message.instance().getString(R.string.축복);
	}

	@Override
	public boolean isAvail(GameSession session, Item item) {
		// Unavailable when the inventory is empty, since the menu would have no entries.
		return Checks.isNotEmpty(session.getPlayer().getInventory().getAllItems());
	}

	@Override
	public void onExecute(final GameSession session, final Item item, Battler target,
			Battler user) {
		List<Item>  allItems = session.getPlayer().getInventory().getAllItems();
		// The same emptiness check is repeated here, so an empty inventory shows no menu.
		if (Checks.isNotEmpty(allItems)) {
			List<MenuItem> menuItems = new ArrayList<MenuItem>();
			
			for (final Item candidate : allItems) {
				menuItems.add(new MenuItem(
						candidate.getKnownName(), 
						new Runnable() {
							@Override
							public void run() {
								// The name is read before identify so that the message can show
								// both the earlier name and the resulting name.
								String before = candidate.getKnownName();
								candidate.identify();
								// A cursed source item curses once; otherwise bless runs once, or
								// twice when the source item is blessed.
								if (item.isCursed()) candidate.curse();
								else {
									candidate.bless();
									if (item.isBlessed()) candidate.bless();
								}
								
								session.getMenuController().showMessage(
									Message.instance().getString(
										R.string.x가y로되었습니다,
										before,
										candidate.getKnownName()
									)
								);
							}
						}
					)
				);
			}

			session.getMenuController().showMenu(
				describe(session, item),
				menuItems
			);
		}
	}
}
