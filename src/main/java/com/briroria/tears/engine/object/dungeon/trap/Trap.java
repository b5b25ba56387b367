/*
 * Base for dungeon traps, where each subclass supplies a color and an effect label and its own
 * onAction effect. onAction sets the activated flag that draw reads, so before triggering draw
 * passes a null label to DrawUtil.drawFittedTextButton and afterwards the effect name.
 */
package com.briroria.tears.engine.object.dungeon.trap;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.lantafen.geometry.RectF2;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.object.DrawableObject;
import com.briroria.tears.engine.render.DrawUtil;

import java.io.Serializable;

/**
 * 함정
 * 
 */
public abstract class Trap extends DrawableObject implements Serializable {
	private static final long serialVersionUID = 1L;

	private RectF2 drawBounds;

	private Paint paint;

	private boolean activated;

	@Override
	public void draw(Canvas canvas) {
		// Both subclass hooks are consulted on every draw, with getEffectName used only once
		// activated.
		DrawUtil.drawFittedTextButton(canvas, getBounds(), activated ? getEffectName() : null, getColor());
	}
	
	abstract int getColor();
	
	public int getDissolutionDifficulty() {
		return 0;
	}

	abstract String getEffectName();

	public int getEvasionDifficulty() {
		return 0;
	}

	public boolean isActivated() {
		return activated;
	}

	@Override
	public void onAction(GameSession gameSession) {
		// Subclasses call this before applying their effect; nothing in this class ever resets the
		// flag.
		activated = true;
	}
}
