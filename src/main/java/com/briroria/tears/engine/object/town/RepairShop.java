/*
 * Defines a building whose one action lists each damaged item in the player's inventory with a
 * price. Once that price is paid from session gold, the item's damage is reset to 0. Prices are
 * fixed when the list is built, and each menu entry keeps its own item and cost.
 */
package com.briroria.tears.engine.object.town;

import android.graphics.Canvas;

import com.lantafen.menu.MenuItem;
import com.lantafen.tool.Checks;
import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.object.GameField;
import com.briroria.tears.engine.object.item.Item;
import com.briroria.tears.engine.object.player.PlayerCharacter;
import com.briroria.tears.engine.render.DrawUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 수리점
 */
public class RepairShop extends UserBuilding {

	private static final long serialVersionUID = 1L;
	
	/** 수리점 */
	public static final BuildingInfo BUILDABLE = new BuildingInfo();
	static {
		BUILDABLE.setName(Message.instance().getString(R.string.수리점));
		BUILDABLE.setDescription(Message.instance().getString(R.string.수리점_설명));
		// Needs one engineer, 3 gold and no town level. maxCount 1 allows one shop per location.
		BUILDABLE.setEngineerNeed(1);
		BUILDABLE.setGold(3);
		BUILDABLE.setBuildingClass(RepairShop.class);
		BUILDABLE.setMaxCount(1);
	}
	
	/** 수리점 */
	public static final String LOOK = "R";
	private static final int LOOK_COLOR = 0xffff9cfc;
	
	private transient String name;

	/** @see Building#draw(Canvas, GameSession) */
	@Override
	public void draw(Canvas canvas, GameSession session) {
		DrawUtil.drawTextButton(canvas, getBounds(), Message.instance().getString(R.string.수리점), LOOK_COLOR);
	}

	/** @see com.briroria.tears.engine.object.town.UserBuilding#getActions(com.briroria.tears.engine.GameSession) */
	@Override
	public List<MenuItem> getActions(final GameSession session) {
		// Null outside a Town, leaving only demolish, which onAction runs directly.
		List<MenuItem> content = null;
		if (session.getPlayer().getCurrentField() instanceof Town) {
			content = new ArrayList<MenuItem>();
			content.add(new MenuItem(Message.instance().getString(R.string.수리), new Runnable() {
				public void run() {
					final PlayerCharacter player = session.getPlayer();
					// Filters a separate list, so removing entries leaves the inventory's own list
					// untouched.
					List<Item> items = new ArrayList<Item>();
					items.addAll(player.getInventory().getAllItems());
					// Walks from the end while removing. Items with damage below 1 need no repair
					// and are dropped.
					for (int i = items.size() - 1; i > -1; i--) {
						Item item = items.get(i);
						if (item.getDamaged() < 1) {
							items.remove(item);
						}
					}
					if (Checks.isNotEmpty(items)) {
						// Shadows the outer content list; this one feeds the item menu, not
						// onAction.
						List<MenuItem> content = new ArrayList<MenuItem>();
						for (int i = 0; i < items.size(); i++) {
							final Item item = items.get(i);
							// Rarity times 10 times damage: rarity 2 with damage 3 costs 60 gold.
							final int cost = item.getRarity() * 10 * item.getDamaged();
							String label = item.getName() + " - " + cost + "gold";
							content.add(new MenuItem(label, new Runnable() {
								public void run() {
									// The price is checked against and paid from the session's
									// gold, the same value canBuild compares with.
									if (session.getGold() < cost) {
										session.getMenuController().showMessage(Message.instance().getString(R.string.골드가부족합니다));
									} else {
										// Reached when gold is at least the cost, so an exact
										// balance pays; damage then goes to 0.
										session.reduceGold(cost);
										item.setDamaged(0);
										session.getMenuController().showMessage(Message.instance().getString(R.string.x를수리했습니다, item.getName()));
									}
								}}));
						}
						// The menu shows one entry per damaged item; with none, the message below
						// is shown instead.
						session.getMenuController().showMenu(Message.instance().getString(R.string.수리점), content);
					} else {
						session.getMenuController().showMessage(Message.instance().getString(R.string.수리가필요한장비가없습니다));
					}
				}}));
		}
		return content;
	}

	@Override
	public String getName() {
		if (Checks.isBlank(name)) {
			name = Message.instance().getString(R.string.수리점);
		}
		return name;
	}
	
	/** @see Building#onConstructed(GameSession, GameField) */
	@Override
	public boolean onConstructed(GameSession session, GameField location) {
		return true;
	}

	/** @see Building#onDestructed(GameSession, GameField) */
	@Override
	public void onDestructed(GameSession session, GameField location) {
	}
	
}
