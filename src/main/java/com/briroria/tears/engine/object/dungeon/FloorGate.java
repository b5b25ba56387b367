/*
 * A floor stair object that draws the icon named by chipName and moves the player between dungeon
 * floors when acted on. onAction clears the current floor's bullets, then goes to the previous
 * floor, leaving to the world from floor 0, or to the next floor, doing nothing on the last.
 */
package com.briroria.tears.engine.object.dungeon;

import android.graphics.Canvas;

import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.object.DrawableObject;
import com.briroria.tears.engine.render.DrawUtil;

public class FloorGate extends DrawableObject {
    public enum FloorDirection {
        prev, next;
    }

    private GameSession context;

    private String targetName;

    private FloorDirection direction;

    public FloorGate(GameSession context, String chipName, FloorDirection direction) {
        this.context = context;
        this.targetName = chipName;
        this.direction = direction;
    }

    @Override
    public void draw(Canvas g) {
        DrawUtil.drawSmallIcon(context, g, getPosition(), targetName);
    }

    @Override
    public void onAction(GameSession context) {
        // The cast needs the player's current field to be a Dungeon.
        Dungeon d = (Dungeon) context.getPlayer().getCurrentField();
        d.getCurrentFloor().killBullets();
        if (direction == FloorDirection.prev) {
            d.goPrevFloorIfNotFirst();
        } else {
            d.goNextFloorIfNotLast();
        }
    }
}
