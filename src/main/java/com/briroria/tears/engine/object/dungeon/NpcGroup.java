/*
 * Data holder for a list of NPC entries with minimum and maximum counts.
 */
package com.briroria.tears.engine.object.dungeon;

import java.util.List;

public class NpcGroup {
    public int minCount;

    public int maxCount;

    public List<NpcEntry> entries;
}
