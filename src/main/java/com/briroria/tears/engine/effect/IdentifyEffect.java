/*
 * Identifies or forgets inventory items depending on the state of the item used. A blessed item
 * identifies everything, a cursed one makes a random identified item forgotten, and a plain one
 * offers a menu of unidentified items to pick from. The random helpers draw from the inventory
 * list and remove entries that don't qualify until one does or the list runs out.
 */
package com.briroria.tears.engine.effect;

import com.lantafen.menu.MenuItem;
import com.lantafen.tool.Checks;
import com.lantafen.tool.RandomUtil;
import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.item.Item;

import java.util.ArrayList;
import java.util.List;

public class IdentifyEffect implements Effect {
	private static final long serialVersionUID = 1L;

	/**
	 * Identifies every item whatever its state and shows one summary message, even when the list
	 * is empty.
	 */
	protected void identifyAll(GameSession session) {
		List<Item> allItems = session.getPlayer().getInventory().getAllItems();
		for (Item item : allItems) {
			item.identify();
		}
		session.getMenuController().showMessage(
			Message.instance().getString(R.string.모든아이템을감정했습니다)
		);
	}
	
	protected void identifyRandomOne(GameSession session) {
		List<Item> allItems = session.getPlayer().getInventory().getAllItems();
		// Each pass picks a random index; an item that is already identified is removed and the
		// draw repeats, so the loop ends after one identification or when no candidates remain.
		while (!Checks.isEmpty(allItems)) {
			int randomIndex = RandomUtil.randomIntBetween(0, allItems.size() - 1);
			Item selected = allItems.get(randomIndex);
			
			if (!selected.isIdentified()) {
				String before = selected.getKnownName();
				selected.identify();
				
				session.getMenuController().showMessage(
					Message.instance().getString(
						R.string.x를y로감정했습니다,
						before,
						selected.getKnownName()
					)
				);
				
				break;
			}
			else allItems.remove(selected);
		}
	}
	
	protected void forgetRandomOne(GameSession session) {
		List<Item> allItems = session.getPlayer().getInventory().getAllItems();
		while (!Checks.isEmpty(allItems)) {
			int randomIndex = RandomUtil.randomIntBetween(0, allItems.size() - 1);
			Item selected = allItems.get(randomIndex);
			
			// Mirrors identifyRandomOne with the condition reversed: only identified items
			// qualify, and the message uses the name from before forgetting.
			if (selected.isIdentified()) {
				String before = selected.getKnownName();
				selected.forget();
				
				session.getMenuController().showMessage(
					Message.instance().getString(
						R.string.x에대한기억이지워졌습니다,
						before
					)
				);
				
				break;
			}
			else allItems.remove(selected);
		}
	}
	
	@Override
	public String describe(GameSession session, Item item) {
		return Message.instance().getString(R.string.감정);
	}

	@Override
	public boolean isAvail(GameSession session, Item item) {
		return true;
	}

	@Override
	public void onExecute(final GameSession session, final Item item, Battler target, Battler user) {
		if (item.isBlessed()) identifyAll(session);
		else if (item.isCursed()) forgetRandomOne(session);
		else {
			List<Item> allItems = session.getPlayer().getInventory().getAllItems();
			// Unidentified items are collected first, so an inventory with nothing unidentified
			// shows no menu at all.
			List<Item> unidentifiedItems = new ArrayList<Item>();
			
			for (Item candidate : allItems) {
				if (!candidate.isIdentified()) unidentifiedItems.add(candidate);
			}
			
			if (Checks.isNotEmpty(unidentifiedItems)) {
				List<MenuItem> menuItems = new ArrayList<MenuItem>();
				
				for (final Item candidate : unidentifiedItems) {
					menuItems.add(new MenuItem(
							candidate.getKnownName(), 
							new Runnable() {
								@Override
								public void run() {
									// The name is read before identify so that the message can
									// show both the old and the new name.
									String before = candidate.getKnownName();
									candidate.identify();
									session.getMenuController().showMessage(
										Message.instance().getString(
											R.string.x를y로감정했습니다,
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
}
