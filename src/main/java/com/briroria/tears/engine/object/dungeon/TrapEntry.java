package com.briroria.tears.engine.object.dungeon;

/**
 * Plain data holder for a trap class name.
 */
public class TrapEntry {
    public String className;
}
