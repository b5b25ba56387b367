/*
 * Keeps an inventory of items split into ten typed groups, each labelled at construction with a
 * localized string from Message. put and remove send an item to its group by testing its runtime
 * class against a fixed chain of instanceof checks. Callers then read the groups or a flat item
 * list, pick a random item or scroll, find a scroll by name, or destroy an item. Destroying an
 * item also shows a text and adds a red border effect.
 */
package com.briroria.tears.engine.object.item;

import android.graphics.Color;

import com.lantafen.tool.Checks;
import com.lantafen.tool.RandomUtil;
import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.object.item.food.Food;
import com.briroria.tears.engine.object.item.potion.Potion;
import com.briroria.tears.engine.object.item.protector.Armor;
import com.briroria.tears.engine.object.item.protector.Gauntlets;
import com.briroria.tears.engine.object.item.protector.Greaves;
import com.briroria.tears.engine.object.item.protector.Helmet;
import com.briroria.tears.engine.object.item.protector.Shield;
import com.briroria.tears.engine.object.item.protector.Trinket;
import com.briroria.tears.engine.object.item.scroll.Scroll;
import com.briroria.tears.engine.object.item.weapon.Weapon;
import com.briroria.tears.engine.render.BorderFade;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Items implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * One group per item kind. put and remove file an item under the single group whose instanceof
	 * test matches first.
	 */
	private ItemGroup<Potion> potions;
	private ItemGroup<Scroll> scrolls;
	private ItemGroup<Food> foods;
	private ItemGroup<Weapon> weapons;
	private ItemGroup<Armor> armors;
	private ItemGroup<Gauntlets> gauntletses;
	private ItemGroup<Greaves> greaveses;
	private ItemGroup<Helmet> helmets;
	private ItemGroup<Shield> shields;
	private ItemGroup<Trinket> trinkets;

	public Items() {
		// Labels are read once here. Java deserialization skips this constructor, so a restored
		// inventory keeps the labels it was saved with.
		Message m = Message.instance();
		this.potions = new ItemGroup<Potion>(m.getString(R.string.포션));
		this.scrolls = new ItemGroup<Scroll>(m.getString(R.string.스크롤));
		this.foods = new ItemGroup<Food>(m.getString(R.string.음식));
		this.weapons = new ItemGroup<Weapon>(m.getString(R.string.무기));
		this.armors = new ItemGroup<Armor>(m.getString(R.string.갑옷));
		this.gauntletses = new ItemGroup<Gauntlets>(m.getString(R.string.장갑));
		this.greaveses = new ItemGroup<Greaves>(m.getString(R.string.신발));
		this.helmets = new ItemGroup<Helmet>(m.getString(R.string.헬멧));
		this.shields = new ItemGroup<Shield>(m.getString(R.string.방패));
		this.trinkets = new ItemGroup<Trinket>(m.getString(R.string.장신구));
	}

	/**
	 * Linear scan that returns the first scroll whose name equals the argument, or null when none
	 * does.
	 */
	public Scroll checkAndGetScrollForName(String name) {
		for (Scroll scroll : scrolls.getList()) {
			if (scroll.getName().equals(name)) {
				return scroll;
			}
		}
		return null;
	}

	/**
	 * The item is removed before the message is built, and the message uses only the item's name.
	 * The text is shown even if the item was not in any group.
	 */
	public void destroy(GameSession session, Item item) {
		this.remove(item);
		Message m = Message.instance();
		String text = m.getString(R.string.x가파괴되었습니다, item.getName());
		session.getMenuController().showText(text);
		
		// The red fade goes on whatever field the player is on at the moment of destruction.
		session.getPlayer().getCurrentField().addEffect(new BorderFade(session, Color.RED));
	}

	/**
	 * Returns only non-empty groups, in a fixed order that differs from the field order: potions,
	 * scrolls, foods, weapons, shields, armors, gauntlets, greaves, helmets, trinkets. If only
	 * foods and helmets hold items, the result is [foods, helmets].
	 */
	public List<ItemGroup<? extends Item>> getAllItemList() {
		List<ItemGroup<? extends Item>> list = new ArrayList<ItemGroup<? extends Item>>();
		if (this.potions.size() > 0)
			list.add(this.potions);
		if (this.scrolls.size() > 0)
			list.add(this.scrolls);
		if (this.foods.size() > 0)
			list.add(this.foods);
		if (this.weapons.size() > 0)
			list.add(this.weapons);
		if (this.shields.size() > 0)
			list.add(this.shields);
		if (this.armors.size() > 0)
			list.add(this.armors);
		if (this.gauntletses.size() > 0)
			list.add(this.gauntletses);
		if (this.greaveses.size() > 0)
			list.add(this.greaveses);
		if (this.helmets.size() > 0)
			list.add(this.helmets);
		if (this.trinkets.size() > 0)
			list.add(this.trinkets);
		return list;
	}

	/**
	 * Flattens the groups in the same order as getAllItemList into a new list. Adding to or
	 * removing from the result leaves the groups untouched.
	 */
	public List<Item> getAllItems() {
		List<Item> list = new ArrayList<Item>();
		if (this.potions.size() > 0)
			list.addAll(this.potions.getList());
		if (this.scrolls.size() > 0)
			list.addAll(this.scrolls.getList());
		if (this.foods.size() > 0)
			list.addAll(this.foods.getList());
		if (this.weapons.size() > 0)
			list.addAll(this.weapons.getList());
		if (this.shields.size() > 0)
			list.addAll(this.shields.getList());
		if (this.armors.size() > 0)
			list.addAll(this.armors.getList());
		if (this.gauntletses.size() > 0)
			list.addAll(this.gauntletses.getList());
		if (this.greaveses.size() > 0)
			list.addAll(this.greaveses.getList());
		if (this.helmets.size() > 0)
			list.addAll(this.helmets.getList());
		if (this.trinkets.size() > 0)
			list.addAll(this.trinkets.getList());
		return list;
	}

	public ItemGroup<Armor> getArmors() {
		return this.armors;
	}

	/**
	 * Returns null for an empty inventory. Otherwise it passes bounds 0 and size minus 1, so with
	 * three items the index is drawn from 0 to 2.
	 */
	public Item getRandomItem() {
		List<Item> list = this.getAllItems();
		if (Checks.isEmpty(list))
			return null;
		return list.get(RandomUtil.randomIntBetween(0, list.size() - 1));
	}

	public Scroll getRandomScroll() {
		// Locking the scroll group keeps the size check and the get together against other code
		// that locks the same group. Without it the group could shrink between the two calls.
		synchronized (this.scrolls) {
			if (this.scrolls.size() < 1) {
				return null;
			}
			return this.scrolls.get(RandomUtil.randomIntBetween(0,
					this.scrolls.size() - 1));
		}
	}

	public ItemGroup<Shield> getShields() {
		return this.shields;
	}

	public ItemGroup<Trinket> getTrinkets() {
		return this.trinkets;
	}

	public ItemGroup<Weapon> getWeapons() {
		return this.weapons;
	}

	/**
	 * The first matching instanceof branch wins. An item that matches none of the ten kinds is
	 * silently dropped.
	 */
	public void put(Item item) {
		if (item instanceof Potion) {
			this.potions.add((Potion) item);
		} else if (item instanceof Scroll) {
			this.scrolls.add((Scroll) item);
		} else if (item instanceof Food) {
			this.foods.add((Food) item);
		} else if (item instanceof Gauntlets) {
			this.gauntletses.add((Gauntlets) item);
		} else if (item instanceof Greaves) {
			this.greaveses.add((Greaves) item);
		} else if (item instanceof Helmet) {
			this.helmets.add((Helmet) item);
		} else if (item instanceof Shield) {
			this.shields.add((Shield) item);
		} else if (item instanceof Armor) {
			this.armors.add((Armor) item);
		} else if (item instanceof Weapon) {
			this.weapons.add((Weapon) item);
		} else if (item instanceof Trinket) {
			this.trinkets.add((Trinket) item);
		}
	}

	/**
	 * Uses the same branch order as put, so an item is removed from the same group put would have
	 * filed it in. Items of an unknown kind are ignored.
	 */
	public void remove(Item item) {
		if (item instanceof Potion) {
			this.potions.remove((Potion) item);
		} else if (item instanceof Scroll) {
			this.scrolls.remove((Scroll) item);
		} else if (item instanceof Food) {
			this.foods.remove((Food) item);
		} else if (item instanceof Gauntlets) {
			this.gauntletses.remove((Gauntlets) item);
		} else if (item instanceof Greaves) {
			this.greaveses.remove((Greaves) item);
		} else if (item instanceof Helmet) {
			this.helmets.remove((Helmet) item);
		} else if (item instanceof Shield) {
			this.shields.remove((Shield) item);
		} else if (item instanceof Armor) {
			this.armors.remove((Armor) item);
		} else if (item instanceof Weapon) {
			this.weapons.remove((Weapon) item);
		} else if (item instanceof Trinket) {
			this.trinkets.remove((Trinket) item);
		}
	}

}
