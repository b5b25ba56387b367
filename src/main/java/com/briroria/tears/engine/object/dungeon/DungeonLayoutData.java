package com.briroria.tears.engine.object.dungeon;

import java.util.List;

/**
 * Plain data holder. entries may be null; nothing initializes it.
 */
public class DungeonLayoutData {
    public int rows;

    public int columns;

    public List<DungeonTextEntry> entries;
}
