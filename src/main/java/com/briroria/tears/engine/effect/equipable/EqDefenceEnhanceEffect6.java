/*
 * Top defence tier. A grant adds 0.3, which is described as 30.0 percent.
 */
package com.briroria.tears.engine.effect.equipable;

public class EqDefenceEnhanceEffect6 extends EqDefenceEnhanceEffect {

	private static final long serialVersionUID = 1L;

	@Override
	protected float getAdj() {
		return 0.3f;
	}
}
