/*
 * A weapon subtype with no behavior of its own; everything comes from Weapon.
 */
package com.briroria.tears.engine.object.item.weapon;

public class Bow extends Weapon {
    private static final long serialVersionUID = 1L;
}
