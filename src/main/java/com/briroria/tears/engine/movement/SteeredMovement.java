/*
 * Moves a battler one step per update along a fixed angle until it has covered a requested
 * distance or, optionally, is blocked on both axes by the field. Each step is the actor's speed
 * times a scale, split by cos/sin of the angle, and then clipped by the field's moveBounds. The
 * step is kept only while it brings the distance travelled from the start position closer to the
 * target distance. The factories derive the angle from the actor's facing or from a target point,
 * and onFinish fires once when the movement ends.
 */
package com.briroria.tears.engine.movement;

import com.lantafen.geometry.GeoMath;
import com.lantafen.geometry.PointF;
import com.lantafen.geometry.RectF2;
import com.briroria.tears.engine.entities.Entity;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.GameField;

public class SteeredMovement implements Movement {
    private Battler actor;
    private GameField type;
    private double angle;
    private float distance;
    private float speedScale;
    private boolean stopAtEdge;
    private boolean faceAngle;
    private Runnable onFinish;
    private boolean finished;
    private PointF startPosition;

    /**
     * startPosition is taken here, not on the first update, so the distance counts from where the
     * actor stood when the movement was built.
     */
    public SteeredMovement(Battler actor, GameField type, double angle, float distance,
                           float speedScale, boolean stopAtEdge, boolean faceAngle, Runnable onFinish) {
        this.actor = actor;
        this.type = type;
        this.angle = angle;
        this.distance = distance;
        this.speedScale = speedScale;
        this.stopAtEdge = stopAtEdge;
        this.faceAngle = faceAngle;
        this.onFinish = onFinish;
        finished = false;
        startPosition = actor.getPosition();
    }

    /**
     * Keeps the result within (-PI, PI]: facing PI/2 gives -PI/2, and facing 0 takes the else
     * branch and gives PI.
     */
    public static SteeredMovement forDegree(Battler actor, GameField type, float distance,
                                            float speedScale, Runnable onFinish) {
        // Opposite of the actor's current facing
        double angle = actor.getDegree() > 0 ?
                actor.getDegree() - Math.PI :
                Math.PI + actor.getDegree();
        return new SteeredMovement(
                actor, type, angle, distance, speedScale, true, false, onFinish);
    }

    public static SteeredMovement towardPosition(Battler actor, GameField type, PointF targetPosition,
                                                 float distance, boolean stopAtEdge, boolean faceAngle, Runnable onFinish) {
        PointF currentPosition = actor.getPosition();
        // atan2 gives the angle from the actor to the target in (-PI, PI]; the expression below
        // reduces to targetAngle + PI, so a target straight to the right (0) yields PI. The speed
        // scale is fixed at 1.
        double targetAngle = Math.atan2(
                targetPosition.y - currentPosition.y,
                targetPosition.x - currentPosition.x);
        // Resulting angle points opposite to the target
        return new SteeredMovement(
                actor, type, targetAngle - (targetAngle - (Math.PI / 2 + targetAngle)) * 2,
                distance, 1f, stopAtEdge, faceAngle, onFinish);
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    @Override
    public void update() {
        // Facing is rewritten only when it differs, and only when faceAngle was requested.
        if (faceAngle && actor.getDegree() != angle) {
            actor.setDegree(angle);
        }
        RectF2 bounds = actor.getBounds();
        // At angle 0 the whole step goes to +x; at PI/2 it all goes to the vertical axis.
        float horizontalSpeed = (float) GeoMath.cos(angle) * actor.getSpeed() * speedScale;
        float verticalSpeed = (float) GeoMath.sin(angle) * actor.getSpeed() * speedScale;
        // The field may shorten the step on either axis, so targetBounds can differ from bounds
        // plus the raw speeds.
        RectF2 targetBounds = type.moveBounds(bounds, horizontalSpeed, verticalSpeed);

        // An unchanged left and top, a step the field blocks on both axes, counts as hitting an
        // edge. The step below may still be applied on this call.
        if (stopAtEdge && (targetBounds.left == bounds.left && targetBounds.top == bounds.top)) {
            finished = true;
        }
        PointF currentPosition = Entity.bounds2position(bounds);
        PointF targetPosition = Entity.bounds2position(targetBounds);
        // With distance 10, travelled 8 and a step to 11, |10-8|=2 > |10-11|=1, so the actor
        // moves; from 11 a step to 14 gives 1 > 4 false, so it finishes without moving. The result
        // can overshoot by up to half a step.
        if (Math.abs(distance - GeoMath.distance(startPosition, currentPosition)) >
            Math.abs(distance - GeoMath.distance(startPosition, targetPosition))) {
            actor.setPosition(targetPosition);
        } else {
            finished = true;
        }
        // Clearing onFinish keeps it from running again on later updates.
        if (finished && onFinish !=null) {
            onFinish.run();
            onFinish = null;
        }
    }
}
