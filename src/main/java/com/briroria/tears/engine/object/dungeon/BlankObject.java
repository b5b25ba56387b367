/*
 * Drawable object whose draw does nothing, leaving it invisible on the canvas.
 */
package com.briroria.tears.engine.object.dungeon;

import android.graphics.Canvas;

import com.briroria.tears.engine.object.DrawableObject;

public class BlankObject extends DrawableObject {

    @Override
    public void draw(Canvas canvas) {

    }

}
