/*
 * Base magic point fraction of 0.25, which MagicPointChargeEffect then scales.
 */
package com.briroria.tears.engine.effect;

public class MagicPointChargeEffectA extends MagicPointChargeEffect {
	@Override
	protected float getRatio() {
		return .25f;
	}
}
