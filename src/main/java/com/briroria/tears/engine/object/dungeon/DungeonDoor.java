package com.briroria.tears.engine.object.dungeon;

import android.graphics.Canvas;

import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.object.DrawableObject;
import com.briroria.tears.engine.render.DrawUtil;

/**
 * A door drawn on a dungeon floor. Nothing is drawn while closed is true.
 */
public class DungeonDoor extends DrawableObject {
	private GameSession context;

    private boolean closed;

    public DungeonDoor(GameSession context, boolean closed) {
    	this.context = context;
        this.closed = closed;
    }

	public void setClosed(boolean closed) {
    	this.closed = closed;
    }

    @Override
    public void draw(Canvas g) {
        if (!closed) {
        	DrawUtil.drawSmallIcon(context, g, getPosition(), "dungeon_obj_door_close");
        }
    }
}
