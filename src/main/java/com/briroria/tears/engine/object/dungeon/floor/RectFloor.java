/*
 * Room view for a plain rectangle of tiles: every tile inside bounds counts as ground, with left
 * and top inclusive and right and bottom exclusive. It carries no start or end tile and no npcs,
 * traps, chests or blank objects; those getters return null, so callers must check for it.
 */
package com.briroria.tears.engine.object.dungeon.floor;

import android.graphics.Point;
import android.graphics.Rect;

import com.lantafen.geometry.PointF;
import com.lantafen.tool.RandomUtil;
import com.briroria.tears.engine.object.dungeon.BlankObject;
import com.briroria.tears.engine.object.dungeon.DungeonFloorView;
import com.briroria.tears.engine.object.dungeon.TreasureChest;
import com.briroria.tears.engine.object.dungeon.trap.Trap;
import com.briroria.tears.engine.object.npc.Npc;

import java.util.ArrayList;
import java.util.List;

/**
 * Rectangular floor.
 */
public class RectFloor implements DungeonFloorView {

    private Rect bounds;

    public RectFloor(Rect bounds) {
        this.bounds = bounds;
    }

    @Override
    public PointF getStartTile() {
        return null;
    }

    @Override
    public PointF getRandomTile() {
        // Draws the column from left to right - 1 and the row from top to bottom - 1, matching the
        // exclusive right and bottom edges used by getGroundPoints.
        return new PointF(RandomUtil.randomIntBetween(bounds.left, bounds.right - 1), RandomUtil
                .randomIntBetween(bounds.top, bounds.bottom - 1));
    }

    @Override
    public Rect getOuterRect() {
        // Outer and inner rects are the same Rect object the constructor received, so changing
        // either changes the room.
        return bounds;
    }

    @Override
    public Rect getInnerRect() {
        return bounds;
    }

    @Override
    public List<Point> getGroundPoints() {
        List<Point> result = new ArrayList<Point>();
        // Lists tiles row by row: bounds (2, 3, 5, 5) give columns 2 to 4 on rows 3 and 4, six
        // points in all.
        for (int row = bounds.top; row < bounds.bottom; row++) {
            for (int col = bounds.left; col < bounds.right; col++) {
                result.add(new Point(col, row));
            }
        }
        return result;
    }

    @Override
    public int getCenterX() {
        // Android's centerX is (left + right) >> 1, so bounds from 2 to 5 give 3.
        return bounds.centerX();
    }

    @Override
    public int getCenterY() {
        return bounds.centerY();
    }

    @Override
    public List<Npc> getNpcs() {
        return null;
    }

    @Override
    public List<Trap> getTraps() {
        return null;
    }

    @Override
    public List<TreasureChest> getChests() {
        return null;
    }

    @Override
    public List<BlankObject> getBlankObjects() {
        return null;
    }

    @Override
    public PointF getEndTile() {
        return null;
    }

    @Override
    public boolean contains(int col, int row) {
        // Android's Rect.contains excludes the right and bottom edges, matching getGroundPoints.
        return (bounds.contains(col, row));
    }
}
