/*
 * Abstract ShapeMonster base with a fixed initial color that is not limited to movable tiles. It
 * cannot be pushed by any battler it has no attack intent toward.
 */
package com.briroria.tears.engine.object.npc.monster;

import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.object.Battler;

public abstract class Ghost extends ShapeMonster {
	public Ghost(GameSession currentState) {
		super(currentState, null);
	}
	@Override
	protected int getInitialColor() {
		return 0x88545A6E;
	}
	@Override
	protected boolean isMovableTileOnly() {
		return false;
	}
	@Override
	public boolean isUnpushable(Battler battler) {
		return ! getAttackIntent(battler);
	}
}
