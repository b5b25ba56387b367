/*
 * Holds a door's opened flag and draws the closed-door icon at its position while closed.
 * Dungeon.drawWorld draws each floor door every frame, so a setOpened call shows on the next
 * frame.
 */
package com.briroria.tears.engine.object.dungeon;

import android.graphics.Canvas;

import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.object.DrawableObject;
import com.briroria.tears.engine.render.DrawUtil;

/**
 * A door drawn on a dungeon floor. Nothing is drawn once it is opened.
 */
public class DungeonDoor extends DrawableObject {
	private GameSession context;

    private boolean opened;

    public DungeonDoor(GameSession context, boolean opened) {
    	this.context = context;
        this.opened = opened;
    }

	public void setOpened(boolean opened) {
    	this.opened = opened;
    }

    @Override
    public void draw(Canvas g) {
        if (!opened) {
        	DrawUtil.drawSmallIcon(context, g, getPosition(), "dungeon_obj_door_close");
        }
    }
}
