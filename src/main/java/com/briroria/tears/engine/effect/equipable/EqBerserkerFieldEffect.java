/*
 * Adds nothing to BerserkerFieldEffect except a fixed serialization version of 1.
 */
package com.briroria.tears.engine.effect.equipable;

import com.briroria.tears.engine.effect.BerserkerFieldEffect;

public class EqBerserkerFieldEffect extends BerserkerFieldEffect {

	private static final long serialVersionUID = 1L;
}
