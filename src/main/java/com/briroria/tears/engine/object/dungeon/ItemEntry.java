package com.briroria.tears.engine.object.dungeon;

/**
 * Plain data holder for an item name; nothing validates it.
 */
public class ItemEntry {
    public String name;
}
