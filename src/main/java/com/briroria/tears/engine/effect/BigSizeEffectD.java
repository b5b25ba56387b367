/*
 * Supplies SizeEffect with a 3 ratio, the largest of the four, over a 5000 duration.
 */
package com.briroria.tears.engine.effect;

public class BigSizeEffectD extends SizeEffect {
	private static final long serialVersionUID = 1L;

	@Override
	protected float getRatio() {
		return 3f;
	}

	@Override
	protected long getDuration() {
		return 5000;
	}

}
