/*
 * Supplies SizeEffect with a 1.5 ratio and a 5000 duration; only the ratio differs across A to D.
 */
package com.briroria.tears.engine.effect;

public class BigSizeEffectA extends SizeEffect {
	private static final long serialVersionUID = 1L;

	@Override
	protected float getRatio() {
		return 1.5f;
	}

	@Override
	protected long getDuration() {
		return 5000;
	}
}
