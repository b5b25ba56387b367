package com.briroria.tears.engine.object.dungeon;

/**
 * Plain data holder for a label, value and key.
 */
public class DungeonTextEntry {
    public String label;

    public String value;

    public String key;
}
