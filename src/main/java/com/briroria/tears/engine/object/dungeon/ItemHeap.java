package com.briroria.tears.engine.object.dungeon;

import java.util.List;

/**
 * Plain data holder. items may be null, since nothing here initializes it.
 */
public class ItemHeap {
    public int minChests;

    public int maxChests;

    public int minItems;

    public int maxItems;

    public List<ItemEntry> items;
}
