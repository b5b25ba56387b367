package com.briroria.tears.engine.object.dungeon;

/**
 * Plain data holder for a single title field.
 */
public class DungeonLabelEntry {
    public String title;
}
