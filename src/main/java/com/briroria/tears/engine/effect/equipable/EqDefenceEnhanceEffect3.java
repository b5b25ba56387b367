/*
 * Third defence tier. A grant adds 0.15, which is described as 15.0 percent.
 */
package com.briroria.tears.engine.effect.equipable;

public class EqDefenceEnhanceEffect3 extends EqDefenceEnhanceEffect {

	private static final long serialVersionUID = 1L;

	@Override
	protected float getAdj() {
		return 0.15f;
	}
}
