/*
 * Plain holder of a room's layout text, its object, monster, trap and item entries, bounds and
 * size.
 */
package com.briroria.tears.engine.object.dungeon;

import android.graphics.Rect;

import java.util.List;

/**
 * A dungeon data.
 */
public class ReservedRoomData {

    public String layout;
    public List<ObjectEntry> objects;
    public List<NpcEntry> monsters;
    public List<TrapEntry> traps;
    public List<ItemEntry> items;
    public Rect bounds;
    public int height;
    public int width;

}
