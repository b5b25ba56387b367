/*
 * Abstract ShapeMonster base that passes null draw options and starts every subclass with a black
 * color.
 */
package com.briroria.tears.engine.object.npc.monster;

import android.graphics.Color;

import com.briroria.tears.engine.GameSession;

abstract public class Darkness extends ShapeMonster {
	public Darkness(GameSession currentState) {
		super(currentState, null);
	}
	@Override
	protected int getInitialColor() {
		return Color.BLACK;
	}
}
