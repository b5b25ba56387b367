package com.briroria.tears.engine.object.dungeon;

import android.graphics.Rect;

import java.util.List;

/**
 * A dungeon data.
 */
public class DungeonData {

    /**
     * Plain data holder: every field is public and mutable, and nothing here checks or defaults
     * it.
     */
    public String name;
    public List<DungeonNameEntry> chests;
    public List<DungeonTextEntry> monsters;
    public List<DungeonLabelEntry> npcs;
    public List<DungeonHint> traps;
    public Rect bounds;
    public int depth;
    public int index;

}
