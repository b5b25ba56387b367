/*
 * Base magic point fraction of 0.75, which MagicPointChargeEffect then scales.
 */
package com.briroria.tears.engine.effect;

public class MagicPointChargeEffectC extends MagicPointChargeEffect {
	@Override
	protected float getRatio() {
		return .75f;
	}
}
