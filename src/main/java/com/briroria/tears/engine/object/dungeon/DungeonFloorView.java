package com.briroria.tears.engine.object.dungeon;

import android.graphics.Point;
import android.graphics.Rect;

import com.lantafen.geometry.PointF;
import com.briroria.tears.engine.object.dungeon.trap.Trap;
import com.briroria.tears.engine.object.npc.Npc;

import java.util.List;

/**
 * Read-only view of a floor's layout and contents. Note that isInside takes the row first, then
 * the column.
 */
public interface DungeonFloorView {
	PointF getCenter();
	boolean isInside(int row, int col);
	PointF getEntrance();
	PointF getExit();
	Rect getInnerBounds();
	Rect getOuterBounds();
	List<Point> getCorners();
	int getRows();
	int getColumns();
	List<Npc> getNpcs();
	List<Trap> getTraps();
	List<TreasureChest> getChests();
	List<BlankObject> getBlanks();
}
