/*
 * Fourth attack tier. A grant adds 0.2, described as 20.0 percent.
 */
package com.briroria.tears.engine.effect.equipable;

public class EqAttackEnhanceEffect4 extends EqAttackEnhanceEffect {

	private static final long serialVersionUID = 1L;

	@Override
	protected float getAdj() {
		return 0.2f;
	}
}
