/*
 * Adds nothing to ExplosionEffect except a fixed serialization version of 1.
 */
package com.briroria.tears.engine.effect.equipable;

import com.briroria.tears.engine.effect.ExplosionEffect;

public class EqExplosionEffect extends ExplosionEffect {

	private static final long serialVersionUID = 1L;
}
