/*
 * Weakest listed defence tier: 30 seconds at a base ratio of 1.2.
 */
package com.briroria.tears.engine.effect;

public class ProtectivePowerEffectA extends ProtectivePowerEffect
{
	private static final long serialVersionUID = 1L;

	protected long getDuration()
	{
		return 30 * 1000L;
	}
	
	protected float getRatio()
	{
		return 1.2f;
	}
}
