/*
 * Multiplier of 1.2 for a duration of 30000; B and C raise both values in steps.
 */
package com.briroria.tears.engine.effect;

public class OffensivePowerEffectA extends OffensivePowerEffect {
	private static final long serialVersionUID = 1L;

	@Override
	protected float getRatio() {
		return 1.2f;
	}

	@Override
	protected long getDuration() {
		return 30000;
	}
}
