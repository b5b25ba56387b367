/*
 * Base magic point fraction of 0.5, which MagicPointChargeEffect then scales.
 */
package com.briroria.tears.engine.effect;

public class MagicPointChargeEffectB extends MagicPointChargeEffect {
	@Override
	protected float getRatio() {
		return .5f;
	}
}
