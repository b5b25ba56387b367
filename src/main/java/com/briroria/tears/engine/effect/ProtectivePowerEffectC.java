/*
 * Defence tier lasting 50 seconds with a base ratio of 1.4 applied.
 */
package com.briroria.tears.engine.effect;

public class ProtectivePowerEffectC extends ProtectivePowerEffect
{
	private static final long serialVersionUID = 1L;

	protected long getDuration()
	{
		return 50 * 1000L;
	}
	
	protected float getRatio()
	{
		return 1.4f;
	}
}
