/*
 * Abstract base for NPCs that never approach anything, since the approach type is fixed to no
 * approach.
 */
package com.briroria.tears.engine.object.npc;

import com.briroria.tears.engine.GameSession;

public abstract class NoWillObject extends Npc {

	public NoWillObject(GameSession game) {
		super(game);
	}

	@Override
	public int getApproachType() {
		return APPROACH_TYPE_NO_APPROACH;
	}

}
