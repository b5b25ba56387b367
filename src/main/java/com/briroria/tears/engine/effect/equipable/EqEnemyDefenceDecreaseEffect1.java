/*
 * Weakest defence decrease. It registers a 0.9 ratio on the target for 3000 ms, described as 10
 * percent.
 */
package com.briroria.tears.engine.effect.equipable;

public class EqEnemyDefenceDecreaseEffect1 extends EqEnemyDefenceDecreaseEffect {

	private static final long serialVersionUID = 1L;

	@Override
	protected long getDuration() {
		return 3 * 1000L;
	}

	@Override
	protected float getRatio() {
		return 0.9f;
	}
}
