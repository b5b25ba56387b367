package com.briroria.tears.engine.object.dungeon;

import android.graphics.Point;
import android.graphics.Rect;

import com.lantafen.geometry.PointF;
import com.briroria.tears.engine.object.dungeon.trap.Trap;
import com.briroria.tears.engine.object.npc.Npc;

import java.util.List;

/**
 * Read-only view of a floor's layout and contents. contains takes the column (x) first, then the
 * row (y).
 */
public interface DungeonFloorView {
	PointF getRandomTile();
	boolean contains(int x, int y);
	PointF getStartTile();
	PointF getEndTile();
	Rect getInnerRect();
	Rect getOuterRect();
	List<Point> getGroundPoints();
	int getCenterX();
	int getCenterY();
	List<Npc> getNpcs();
	List<Trap> getTraps();
	List<TreasureChest> getChests();
	List<BlankObject> getBlankObjects();
}
