package com.briroria.tears.engine.effect.equipable;

import com.briroria.tears.engine.effect.OffensivePowerEffect;

/**
 * Offensive power ratio 1.1 lasting 10 * 1000 ms, ten seconds.
 */
public class EqOffensivePowerEffect extends OffensivePowerEffect {

	private static final long serialVersionUID = 1L;

	@Override
	protected long getDuration() {
		return 10 * 1000L;
	}

	@Override
	protected float getRatio() {
		return 1.1f;
	}
}
