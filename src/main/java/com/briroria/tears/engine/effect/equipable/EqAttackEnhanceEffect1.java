/*
 * Lowest attack tier. A grant adds 0.05, which is described as 5.0 percent.
 */
package com.briroria.tears.engine.effect.equipable;

public class EqAttackEnhanceEffect1 extends EqAttackEnhanceEffect {

	private static final long serialVersionUID = 1L;

	@Override
	protected float getAdj() {
		return 0.05f;
	}
}
