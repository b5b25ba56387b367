/*
 * Abstract ShapeMonster base for machines that passes null as the second constructor argument and
 * fixes one initial color.
 */
package com.briroria.tears.engine.object.npc.monster;

import com.briroria.tears.engine.GameSession;

public abstract class Machine extends ShapeMonster {
	public Machine(GameSession session) {
		super(session, null);
	}

	@Override
	protected int getInitialColor() {
		return -10394562;
	}
}
