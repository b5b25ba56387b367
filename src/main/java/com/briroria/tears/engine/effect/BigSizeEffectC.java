/*
 * Supplies SizeEffect with a 2.5 ratio and the same 5000 duration as the other size variants.
 */
package com.briroria.tears.engine.effect;

public class BigSizeEffectC extends SizeEffect {
	private static final long serialVersionUID = 1L;

	@Override
	protected float getRatio() {
		return 2.5f;
	}

	@Override
	protected long getDuration() {
		return 5000;
	}
}
