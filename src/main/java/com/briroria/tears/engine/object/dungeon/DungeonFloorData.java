package com.briroria.tears.engine.object.dungeon;

import java.util.List;

/**
 * Plain data holder. hints may be null, since nothing here initializes it.
 */
public class DungeonFloorData {
    public int x;

    public int y;

    public int width;

    public int height;

    public List<DungeonHint> hints;
}
