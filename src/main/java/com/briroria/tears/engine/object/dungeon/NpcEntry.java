package com.briroria.tears.engine.object.dungeon;

/**
 * Plain data holder for an npc class name, its level and the flag that prohibits it.
 */
public class NpcEntry {
    public String prohibitFlag;

    public String level;

    public String className;
}
