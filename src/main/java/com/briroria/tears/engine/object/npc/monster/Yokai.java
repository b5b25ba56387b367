/*
 * Abstract ShapeMonster base that passes null to its parent and fixes the initial colour.
 */
package com.briroria.tears.engine.object.npc.monster;

import com.briroria.tears.engine.GameSession;

public abstract class Yokai extends ShapeMonster {
	
	public Yokai(GameSession currentState) {
		super(currentState, null);
	}

	@Override
	protected int getInitialColor() {
		return 0xFFA64D79;
		//보라
	}
	
}
