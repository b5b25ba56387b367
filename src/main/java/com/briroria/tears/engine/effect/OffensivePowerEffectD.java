/*
 * Supplies a 60-second duration and a 1.5 base ratio to the inherited offensive-power effect.
 */
package com.briroria.tears.engine.effect;

public class OffensivePowerEffectD extends OffensivePowerEffect
{
	private static final long serialVersionUID = 1L;

	protected long getDuration()
	{
		return 60 * 1000L;
	}
	
	protected float getRatio()
	{
		return 1.5f;
	}
}
