/*
 * Adds nothing to CurePoisonEffect except a fixed serialization version of 1.
 */
package com.briroria.tears.engine.effect.equipable;

import com.briroria.tears.engine.effect.CurePoisonEffect;

public class EqCurePoisonEffect extends CurePoisonEffect {

	private static final long serialVersionUID = 1L;
}
