/*
 * A magical field whose hit registers an attack-point adjustment on the target battler it touches.
 */
package com.briroria.tears.engine.object.npc.bullet;

import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.object.Battler;

public class UnderdogField extends MagicalField {

	public UnderdogField(GameSession session, float rank) {
		super(session, rank);
	}
	@Override
	public void onHitted(GameSession session, Battler target) {
		target.registerAttackPointAdj(10000L, 0.3f, false);
	}

}
