/*
 * Adds nothing to HasteFieldEffect except a fixed serialization version of 1.
 */
package com.briroria.tears.engine.effect.equipable;

import com.briroria.tears.engine.effect.HasteFieldEffect;

public class EqHasteFieldEffect extends HasteFieldEffect {

	private static final long serialVersionUID = 1L;
}
