package com.briroria.tears.engine.object.dungeon;

/**
 * Plain data holder for an object class name.
 */
public class ObjectEntry {
    public String name;
}
