/*
 * Abstract ShapeMonster base built with DrawOptions(true) and a fixed initial ARGB color for every
 * subclass.
 */
package com.briroria.tears.engine.object.npc.monster;

import com.briroria.tears.engine.GameSession;

public abstract class Device extends ShapeMonster {
	public Device(GameSession currentState) {
		super(
				currentState, 
				new DrawOptions(true));
	}
	
	@Override
	protected int getInitialColor() {
		return 0xFFA9775B;
	}
}
