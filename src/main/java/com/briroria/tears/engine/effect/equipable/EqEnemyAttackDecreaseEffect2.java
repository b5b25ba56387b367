/*
 * Middle attack decrease. It registers a 0.8 ratio on the target for 3000 ms, described as 20
 * percent.
 */
package com.briroria.tears.engine.effect.equipable;

public class EqEnemyAttackDecreaseEffect2 extends EqEnemyAttackDecreaseEffect {

	private static final long serialVersionUID = 1L;

	@Override
	protected long getDuration() {
		return 3 * 1000L;
	}

	@Override
	protected float getRatio() {
		return 0.8f;
	}
}
