package com.briroria.tears.engine.object.dungeon;

import java.util.List;

/**
 * Plain data holder. titles may be null; nothing initializes it.
 */
public class DungeonRoomData {
    public int rows;

    public int columns;

    public List<DungeonLabelEntry> titles;
}
