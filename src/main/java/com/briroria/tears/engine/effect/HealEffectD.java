package com.briroria.tears.engine.effect;

/**
 * Restores all HP; a blessed item gives 110.0%.
 */
public class HealEffectD extends HealEffect {
	@Override
	protected float getRatio() {
		return 1f;
	}
}
