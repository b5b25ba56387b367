/*
 * SizeEffect for equipment, with a duration of 3000 ms and a ratio of 3, both read by SizeEffect.
 */
package com.briroria.tears.engine.effect.equipable;

import com.briroria.tears.engine.effect.SizeEffect;

public class EqBigSizeEffect extends SizeEffect {

	private static final long serialVersionUID = 1L;

	@Override
	protected long getDuration() {
		return 3000L;
	}

	@Override
	protected float getRatio() {
		return 3;
	}
}
