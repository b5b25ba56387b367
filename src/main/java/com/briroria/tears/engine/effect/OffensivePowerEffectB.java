/*
 * Multiplier of 1.3 for a duration of 40000, between the A and C variants.
 */
package com.briroria.tears.engine.effect;

public class OffensivePowerEffectB extends OffensivePowerEffect {
	private static final long serialVersionUID = 1L;

	@Override
	protected float getRatio() {
		return 1.3f;
	}

	@Override
	protected long getDuration() {
		return 40000;
	}
}
