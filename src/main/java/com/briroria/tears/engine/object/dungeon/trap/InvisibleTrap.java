/*
 * Hidden variant of Trap that splits rendering by activation state: draw renders only after the
 * trap is activated, while drawDetected renders only before it. Both paths go through drawInner to
 * Trap.draw, so a detected but untriggered trap is drawn with no label.
 */
package com.briroria.tears.engine.object.dungeon.trap;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.lantafen.geometry.RectF2;
import com.briroria.tears.engine.object.DetectionDrawable;

import java.io.Serializable;

public abstract class InvisibleTrap extends Trap implements DetectionDrawable,
		Serializable {

	private static final long serialVersionUID = 1L;

	private RectF2 drawBounds;

	private Paint paint;

	private boolean activated;

	@Override
	public void draw(Canvas canvas) {
		if (isActivated()) {
			drawInner(canvas);
		}
	}

	@Override
	public void drawDetected(Canvas canvas) {
		if (!isActivated()) {
			drawInner(canvas);
		}
	}

	/**
	 * Reaches Trap.draw, which the overriding draw here would otherwise hide.
	 */
	public void drawInner(Canvas canvas) {
		super.draw(canvas);
	}

	@Override
	public int getDissolutionDifficulty() {
		return 0;
	}

	@Override
	public int getEvasionDifficulty() {
		return 0;
	}

}
