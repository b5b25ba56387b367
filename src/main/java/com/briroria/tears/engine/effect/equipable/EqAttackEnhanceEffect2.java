/*
 * Second attack tier. A grant adds 0.10, which is described as 10.0 percent.
 */
package com.briroria.tears.engine.effect.equipable;

public class EqAttackEnhanceEffect2 extends EqAttackEnhanceEffect {

	private static final long serialVersionUID = 1L;

	@Override
	protected float getAdj() {
		return 0.10f;
	}
}
