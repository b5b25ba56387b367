/*
 * Global, mutable game settings and screen metrics held as static fields, with helpers that scale
 * sizes and place the on-screen stick and action buttons. The button rectangles are all derived
 * from actionButtonBounds, offset by the icon size and margin.
 */
package com.briroria.tears.engine.settings;

import com.lantafen.geometry.RectF2;

public class Layout2 {
    /**
     * TileMovement divides a move's duration by this value to get its step count.
     */
    public static int updateIntervalMillis = 16;
    public static int renderIntervalMillis = 3;
    public static int saveVersion = 151;
    public static boolean tileMovementEnabled = false;
    public static boolean startInDungeon = false;
    public static float dialogTextSize = 15;
    /**
     * Left at 0 until assigned; scale(float) then returns 0.5 for every input.
     */
    public static float scale;

    public static int colorPrimary = 0xFF3176C2;
    public static int colorSecondary = 0xFF1156A2;
    public static int colorAccent = 0xFFAA33A8;

    public static int maxPlayerLevel = 70;

    public static long maxGold = Long.MAX_VALUE;

    public static int maxTownWidth = 15;

    public static long enemyWaveIntervalMillis = 300000L;
    public static long dungeonEntryGraceMillis = 3000L;
    public static boolean attackSoundEnabled = false;
    public static int maxItemEffects = 400;
    public static float tileSize;
    public static float ringRadius;
    public static float headerHeight;
    public static float cornerRadius;
    public static float margin;
    public static float dialogPadding;
    public static float messageLogHeight;
    public static float bodyTextSize;
    public static float buttonWidth;
    public static float halfTileSize;
    public static float iconSize;
    public static float titleTextSize;
    public static boolean muted = false;
    public static int statTextColor = -1;

    /**
     * Adds 0.5 only when scaling: with scale 2, a value of 10 gives 20.5.
     */
    public static float scale(float value) {
        return scale == 1 ? value : value * scale + 0.5f;
    }

    /**
     * A square of side headerHeight, placed margin in from the left edge and margin in from the
     * height edge.
     */
    public static RectF2 stickBounds(int width, int height) {
        return new RectF2(
                margin,
                height - margin - headerHeight,
                margin + headerHeight,
                height - margin
        );
    }

    public static RectF2 viewButtonBounds(int width, int height) {
        RectF2 bounds = new RectF2(itemButtonBounds(width, height));
        // Built from itemButtonBounds, so the two thirds cancel. With iconSize 30 and margin 10,
        // this lands at actionButtonBounds' x and 80 above it.
        bounds.offset (0 + bounds.width() / 3, 0 - bounds.height() - margin);
        return bounds;
    }

    /**
     * With width 800, height 480, iconSize 30 and margin 10, the action button is
     * (760,440,790,470) and this becomes (750,400,780,430).
     */
    public static RectF2 itemButtonBounds(int width, int height) {
        RectF2 bounds = new RectF2(actionButtonBounds(width, height));
        bounds.offset (0 - bounds.width() / 3, 0 - bounds.height() - margin);
        return bounds;
    }

    /**
     * With the same numbers, this shifts the action button left by 40 and by 10 toward zero on y,
     * giving (720,430,750,460).
     */
    public static RectF2 skillButtonBounds(int width, int height) {
        RectF2 bounds = new RectF2(actionButtonBounds(width, height));
        bounds.offset (0 - bounds.width() - margin, 0 - bounds.height() / 3);
        return bounds;
    }

    /**
     * Square of side iconSize, inset by margin from the width/height corner. itemButtonBounds,
     * viewButtonBounds and skillButtonBounds are all placed relative to it.
     */
    public static RectF2 actionButtonBounds(int width, int height) {
        float x0 = width - iconSize - margin;
        float y0 = height - iconSize - margin;
        float x1 = iconSize + x0;
        float y1 = iconSize + y0;
        return new RectF2(x0, y0, x1, y1);
    }
}
