/*
 * Fifth attack tier. A grant adds 0.25, which is described as 25.0 percent.
 */
package com.briroria.tears.engine.effect.equipable;

public class EqAttackEnhanceEffect5 extends EqAttackEnhanceEffect {

	private static final long serialVersionUID = 1L;

	@Override
	protected float getAdj() {
		return 0.25f;
	}
}
