/*
 * Base weapon item. It holds an equip type and two slay multipliers, and forwards invocation to
 * EquipableItem only when there is an enemy. Equipping and taking off do nothing.
 */
package com.briroria.tears.engine.object.item.weapon;

import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.item.EquipableItem;

public class Weapon extends EquipableItem {
    private static final long serialVersionUID = 1L;

    /**
     * These fields are read and written only through the accessors below.
     */
    private WeaponEquipType weaponEquipType;
    private float ghostSlayAdj;
    private float beastSlayAdj;

    public void setWeaponEquipType(WeaponEquipType weaponEquipType) {
        this.weaponEquipType = weaponEquipType;
    }

    public float getGhostSlayAdj() {
        // A stored zero counts as unset and reads as a neutral 1.0 multiplier, so a weapon never
        // configured does not zero out damage.
        return (ghostSlayAdj != 0.0f) ? ghostSlayAdj : 1.0f;
    }

    public void setGhostSlayAdj(float ghostSlayAdj) {
        this.ghostSlayAdj = ghostSlayAdj;
    }

    public float getBeastSlayAdj() {
        return (beastSlayAdj != 0.0f) ? beastSlayAdj : 1.0f;
    }

    public void setBeastSlayAdj(float beastSlayAdj) {
        this.beastSlayAdj = beastSlayAdj;
    }

    @Override
    public void onInvoked(GameSession game, Battler invoker, Battler enemy) {
        // A null enemy skips only this super call; subclasses go on to spawn their impacts after
        // calling it.
        if (enemy != null) {
            super.onInvoked(game, invoker, enemy);
        }
    }

    @Override
    public void onEquip(GameSession game, Battler equipper) {
    }

    @Override
    public void onTakeOff(GameSession game, Battler user) {
    }

    @Override
    public String getKindName() {
        // Returns the localized kind label from the string resources.
        return Message.instance().getString(R.string.무기);
    }

    public WeaponEquipType getWeaponEquipType() {
        return weaponEquipType;
    }
}
