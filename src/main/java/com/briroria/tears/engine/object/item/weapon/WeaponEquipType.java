/*
 * Declares no constants, so only null can be held as this type.
 */
package com.briroria.tears.engine.object.item.weapon;

public enum WeaponEquipType {
}
