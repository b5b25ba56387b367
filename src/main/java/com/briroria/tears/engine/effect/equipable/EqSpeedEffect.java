/*
 * SpeedEffect for equipment, with a duration of 5000 ms and a ratio of 1.2, both read by
 * SpeedEffect.
 */
package com.briroria.tears.engine.effect.equipable;

import com.briroria.tears.engine.effect.SpeedEffect;

public class EqSpeedEffect extends SpeedEffect {

	private static final long serialVersionUID = 1L;

	@Override
	protected long getDuration() {
		return 5 * 1000L;
	}

	@Override
	protected float getRatio() {
		return 1.2f;
	}
}
