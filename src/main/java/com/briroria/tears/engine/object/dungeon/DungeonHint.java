package com.briroria.tears.engine.object.dungeon;

/**
 * Plain data holder for hint text; nothing validates it.
 */
public class DungeonHint {
    public String text;
}
