/*
 * DarkEffect for equipment, with a duration of 5 * 1000 = 5000 ms.
 */
package com.briroria.tears.engine.effect.equipable;

import com.briroria.tears.engine.effect.DarkEffect;

public class EqDarkEffect extends DarkEffect {

	private static final long serialVersionUID = 1L;

	@Override
	protected long getDuration() {
		return 5 * 1000L;
	}
}
