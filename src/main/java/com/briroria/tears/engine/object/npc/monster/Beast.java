/*
 * Base for beast monsters: a ShapeMonster made with null as its second argument and a fixed
 * initial color.
 */
package com.briroria.tears.engine.object.npc.monster;

import com.briroria.tears.engine.GameSession;

public abstract class Beast extends ShapeMonster {

	public Beast(GameSession session) {
		super(session, null);
	}

	@Override
	protected int getInitialColor() {
		return 0xFF351C75;
	}

}
