/*
 * Base magic point fraction of 1, which MagicPointChargeEffect then scales.
 */
package com.briroria.tears.engine.effect;

public class MagicPointChargeEffectD extends MagicPointChargeEffect {
	@Override
	protected float getRatio() {
		return 1f;
	}
}
