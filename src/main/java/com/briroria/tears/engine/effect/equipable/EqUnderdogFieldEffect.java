/*
 * Adds nothing to UnderdogFieldEffect except a fixed serialization version of 1.
 */
package com.briroria.tears.engine.effect.equipable;

import com.briroria.tears.engine.effect.UnderdogFieldEffect;

public class EqUnderdogFieldEffect extends UnderdogFieldEffect {

	private static final long serialVersionUID = 1L;
}
