/*
 * Adds nothing to TeleportEffect except a fixed serialization version of 1.
 */
package com.briroria.tears.engine.effect.equipable;

import com.briroria.tears.engine.effect.TeleportEffect;

public class EqTeleportEffect extends TeleportEffect {

	private static final long serialVersionUID = 1L;
}
