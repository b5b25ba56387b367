/*
 * Static input state shared across the game: button flags, a walk target and a touch angle.
 * getDirection turns the angle into one of eight unit grid steps, but only while active is set.
 */
package com.briroria.tears.engine.settings;

import com.lantafen.geometry.PointF;

public class DirectionInput {
    public static boolean actionPressed;
    public static boolean skillPressed;
    public static boolean itemPressed;
    public static boolean viewHeld;
    public static boolean walking;
    public static boolean active;
    public static PointF walkTarget;
    public static float touchX;
    public static float touchY;
    public static double angle;
    public static long lastTouchTime;

    /**
     * Clears walking and active through stop, then clears every button flag; touch coordinates,
     * angle and walkTarget are kept.
     */
    public static void reset() {
        stop();
        actionPressed = false;
        itemPressed = false;
        skillPressed = false;
        viewHeld = false;
    }

    /**
     * Leaves active false, so getDirection returns null while a walk target is being followed.
     */
    public static void begin(PointF walkTarget) {
        active = false;
        walking = true;
        DirectionInput.walkTarget = walkTarget;
    }

    public static void stop() {
        active = false;
        walking = false;
    }

    /**
     * The angle is in radians with y growing downward (PI/2 gives (0, 1)). For example, 1.0 rad
     * lies between PI/8 and 3PI/8 and gives (1, 1). Exactly PI/8 goes right, and exactly 3PI/8
     * goes down. Any angle with magnitude of at least 7PI/8 gives left, and NaN matches no branch
     * and gives (0, 0).
     */
    public static PointF getDirection() {
        if (!active) return null;

        PointF result = new PointF(0, 0);
        if (Math.abs(angle) <= Math.PI / 8) { // within 22.5deg - Right (0deg)
            result.x += 1;
        } else if (angle > Math.PI / 8 && angle < Math.PI / 8 * 3) { // 22.5~67.5deg - Right down (45deg)
            result.x += 1;
            result.y += 1;
        } else if (angle >= Math.PI / 8 * 3 && angle <= Math.PI / 8 * 5) { // 67.5~112.5deg - Down (90deg)
            result.y += 1;
        } else if (angle > Math.PI / 8 * 5 && angle < Math.PI / 8 * 7) { // 112.5~157.5deg - Left down (135deg)
            result.x -= 1;
            result.y += 1;
        } else if (Math.abs(angle) >= Math.PI / 8 * 7) { // beyond 157.5deg,-157.5deg - Left (180deg)
            result.x -= 1;
        } else if (angle > -Math.PI / 8 * 7 && angle < -Math.PI / 8 * 5) { // -157.5~-112.5deg - Left up (225deg)
            result.x -= 1;
            result.y -= 1;
        } else if (angle >= -Math.PI / 8 * 5 && angle <= -Math.PI / 8 * 3) { // -112.5~-67.5deg - Up (270deg)
            result.y -= 1;
        } else if (angle > -Math.PI / 8 * 3 && angle < -Math.PI / 8) { // -67.5~-22.5deg - Right up (315deg)
            result.x += 1;
            result.y -= 1;
        }
        return result;
    }
}
