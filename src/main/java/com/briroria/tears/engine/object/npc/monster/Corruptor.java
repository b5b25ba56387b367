/*
 * Base for corruptor monsters: a ShapeMonster made with null as its second argument and its own
 * fixed initial color.
 */
package com.briroria.tears.engine.object.npc.monster;

import com.briroria.tears.engine.GameSession;

public abstract class Corruptor extends ShapeMonster {

	public Corruptor(GameSession session) {
		super(session, null);
	}

	@Override
	protected int getInitialColor() {
		return 0xFF2F7856;
	}

}
