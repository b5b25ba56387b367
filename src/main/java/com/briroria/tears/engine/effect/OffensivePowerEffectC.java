/*
 * Multiplier of 1.4 for a duration of 50000, the strongest and longest of the three variants.
 */
package com.briroria.tears.engine.effect;

public class OffensivePowerEffectC extends OffensivePowerEffect {
	private static final long serialVersionUID = 1L;

	@Override
	protected float getRatio() {
		return 1.4f;
	}

	@Override
	protected long getDuration() {
		return 50000;
	}
}
