/*
 * Slides a battler by a whole-tile offset in equal per-update steps and then snaps it onto the
 * target tile. The constructor turns the offset into a travel time, and the time into a step count
 * using Layout2.updateIntervalMillis. It then divides the pixel gap between the two tile positions
 * into that many steps. Each update adds one step and finishes once both axes have reached or
 * passed the target.
 */
package com.briroria.tears.engine.movement;

import com.lantafen.geometry.PointF;
import com.briroria.tears.engine.entities.Entity;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.settings.Layout2;

public class TileMovement implements Movement {
    private Battler actor;
    private PointF targetTile;
    private PointF targetPosition;
    private float stepX;
    private float stepY;
    private boolean finished;

    public TileMovement(Battler actor, PointF offset) {
        this.actor = actor;
        // Counts diagonal tiles like straight ones: offset (2, 1) gives a distance of 2.
        int distance = (int) Math.max(Math.abs(offset.x), Math.abs(offset.y));
        // Distance 2 at speed 4 gives 2*500/4 = 250 ms, which at a 16 ms interval is 250/16 = 15
        // steps.
        int movingTime = (int) (distance * 500 / actor.getSpeed());
        // The floor of 1 avoids a division by zero when the offset is zero or the movement is very
        // fast.
        int stepCount = Math.max(1, movingTime / Layout2.updateIntervalMillis);
        PointF currentTile = actor.getTileFromPosition();
        targetTile = new PointF(currentTile.x + offset.x, currentTile.y + offset.y);
        PointF currentPosition = Entity.calcuratePositionFromTile(currentTile);
        targetPosition = Entity.calcuratePositionFromTile(targetTile);

        this.stepX = (targetPosition.x - currentPosition.x) / stepCount;
        this.stepY = (targetPosition.y - currentPosition.y) / stepCount;
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    @Override
    public void update() {
        PointF currentPosition = actor.getPosition();
        float nextX = currentPosition.x + stepX;
        float nextY = currentPosition.y + stepY;

        // An axis with a zero step counts as done at once, so a purely horizontal move waits only
        // on x.
        boolean xFinished = (stepX >= 0 && (nextX) >= targetPosition.x) ||
                (stepX <= 0 && (nextX) <= targetPosition.x);
        boolean yFinished = (stepY >= 0 && (nextY) >= targetPosition.y) ||
                (stepY <= 0 && (nextY) <= targetPosition.y);
        if (xFinished && yFinished) {
            // Snapping through the tile sets the exact target position rather than the sum of
            // float steps.
            actor.setPositionFromTile(targetTile);
            finished = true;
        } else {
            actor.setPosition (new PointF(nextX, nextY));
        }
    }
}
