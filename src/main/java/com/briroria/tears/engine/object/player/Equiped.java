/*
 * Keeps one battler's five equipment slots and serializes them. equip sends an item to a slot by
 * its runtime type. Before filling an occupied slot it calls takeOff without force, so a cursed
 * item already in the slot blocks the swap. takeOff finds the slot by reference identity, calls
 * onTakeOff, clears the slot and reports the result. A forced removal skips the curse check, is
 * reported as destruction and adds a red BorderFade to the player's current field. toggle chooses
 * between the two using isEquiped.
 */
package com.briroria.tears.engine.object.player;

import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.item.EquipableItem;
import com.briroria.tears.engine.object.item.protector.Armor;
import com.briroria.tears.engine.object.item.protector.Greaves;
import com.briroria.tears.engine.object.item.protector.Shield;
import com.briroria.tears.engine.object.item.protector.Trinket;
import com.briroria.tears.engine.object.item.weapon.Weapon;
import com.briroria.tears.engine.render.BorderFade;

import java.io.Serializable;

public class Equiped implements Serializable {
	private static final long serialVersionUID = 1L;
	private Weapon weapon;
	private Shield shield;
	private Trinket trinket;
	private Greaves greaves;
	private Armor armor;
	
	public Equiped() {
	}
	
	public void equip(GameSession session, Battler battler, EquipableItem item){
		equip(session, battler, item, true);
	}
	
	public void equip(GameSession session, Battler battler, EquipableItem item, boolean report){
		boolean equiped = false;
		if (item instanceof Shield) {
			if (shield != null) {
				// With force false, a cursed shield already in the slot makes takeOff return false
				// and show its cannot-remove message, so the new item stays unequipped.
				equiped = takeOff(session, battler, shield, false);
			} else {
				equiped = true;
			}
			if (equiped) {
				shield = (Shield) item;
				shield.onEquip(session, battler);
			}
		} else if (item instanceof Armor) {
			if (armor != null) {
				equiped = takeOff(session, battler, armor, false);
			} else {
				equiped = true;
			}
			if (equiped) {
				armor = (Armor) item;
				armor.onEquip(session, battler);
			}
		} else if (item instanceof Greaves) {
			if (greaves != null) {
				equiped = takeOff(session, battler, greaves, false);
			} else {
				equiped = true;
			}
			if (equiped) {
				greaves = (Greaves) item;
				greaves.onEquip(session, battler);
			}
		} else if (item instanceof Trinket) {
			if (trinket != null) {
				equiped = takeOff(session, battler, trinket, false);
			} else {
				equiped = true;
			}
			if (equiped) {
				trinket = (Trinket) item;
				trinket.onEquip(session, battler);
			}
		} else if (item instanceof Weapon) {
			if (weapon != null) {
				equiped = takeOff(session, battler, weapon, false);
			} else {
				equiped = true;
			}
			if (equiped) {
				weapon = (Weapon) item;
				weapon.onEquip(session, battler);
			}
		}
		
		// equiped stays false when the item matches none of the five types, so nothing changes and
		// no message appears. On success the item is marked known and identified before its known
		// name is read for the message.
		if (equiped) {
			item.setKnown(true);
			item.identify();
			String str = Message.instance().getString(R.string.x를장비했습니다, item.getKnownName());
			session.getMenuController().showMessage(str);
		}
	}
	public Armor getArmor() {
		return armor;
	}
	public Greaves getGreaves() {
		return greaves;
	}

	public Shield getShield() {
		return shield;
	}

	public Trinket getTrinket() {
		return trinket;
	}

	public Weapon getWeapon() {
		return weapon;
	}

	public boolean isArmorEquiped(){
		return armor != null;
	}
	/**
	 * The check is by reference, so an equal but distinct item object counts as not equipped.
	 */
	public boolean isEquiped(EquipableItem item){
		return item == weapon || item == shield || item == greaves || item == armor || item == trinket;
	}

	public boolean isShieldEquiped(){
		return shield != null;
	}

	public boolean isTrinketEquiped(){
		return trinket != null;
	}

	public boolean isWeaponEquiped(){
		return weapon != null;
	}

	/**
	 * item must be non-null, because isCursed is called on it. The method returns true only when
	 * the item was in a slot. A non-cursed item that is not equipped returns false silently, while
	 * a cursed one gets the cannot-remove message even if it was never equipped.
	 */
	public boolean takeOff(GameSession session, Battler battler, EquipableItem item, boolean force){
		boolean taken = false;
		if (force || !item.isCursed()) {
			if (shield == item) {
				shield.onTakeOff(session, battler);
				shield = null;
				taken = true;
			} else if (armor == item) {
				armor.onTakeOff(session, battler);
				armor = null;
				taken = true;
			} else if (greaves == item) {
				greaves.onTakeOff(session, battler);
				greaves = null;
				taken = true;
			} else if (trinket == item) {
				trinket.onTakeOff(session, battler);
				trinket = null;
				taken = true;
			} else if (weapon == item) {
				weapon.onTakeOff(session, battler);
				weapon = null;
				taken = true;
			}
			if (taken) {
				String str;
				if (force) {
					str = Message.instance().getString(R.string.x가파괴되었습니다, item.getKnownName());
				} else {
					str = Message.instance().getString(R.string.x를벗었습니다, item.getKnownName());
				}
				session.getMenuController().showMessage(str);
				if (force) {
					// The effect is added to the session player's current field, whichever battler
					// was passed in.
					session.getPlayer().getCurrentField().addEffect(new BorderFade(session, 0xffff0000));
				}
			}
		} else {
			String str = Message.instance().getString(R.string.x를벗을수없습니다, item.getKnownName());
			session.getMenuController().showMessage(str);
		}
		return taken;
	}

	/**
	 * Taking off goes through the curse check, so a cursed equipped item cannot be toggled off.
	 */
	public void toggle(GameSession session, Battler battler, EquipableItem item){
		if (isEquiped(item)) {
			takeOff(session, battler, item, false);
		} else {
			equip(session, battler, item);
		}
	}
}
