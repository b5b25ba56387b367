package com.briroria.tears.engine.object.dungeon;

/**
 * Plain data holder for a single name field.
 */
public class DungeonNameEntry {
    public String name;
}
