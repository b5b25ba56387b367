/*
 * Mutable public fields carry a floor's size, its room-count and room-size ranges, its colours and
 * its string options. Reserved rooms accumulate in a list through addReservedRoom.
 */
package com.briroria.tears.engine.object.dungeon;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings of a floor as DungeonFloorLoader reads them from the dungeon XML.
 */
public class FloorConfig {
    public String type;
    public int width, height;
    public int roomMinCount, roomMaxCount, roomMinSize, roomMaxSize;
    public boolean bossFloor;
    public int groundColor, wallColor;
    public String dark;
    public String resetNpcWithEnter;
    public String flagForNextFloor;
    public boolean overlapable;
    public boolean prohibitAdditional;

    private List<ReservedRoomData> reservedRooms = new ArrayList<>();

    public void addReservedRoom(ReservedRoomData room) {
        reservedRooms.add(room);
    }

    /**
     * Returns the live list itself, so a caller's changes reach this config.
     */
    public List<ReservedRoomData> getFixedRooms() {
        return reservedRooms;
    }
}
