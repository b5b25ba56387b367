/*
 * Defence tier lasting 40 seconds with a base ratio of 1.3 applied.
 */
package com.briroria.tears.engine.effect;

public class ProtectivePowerEffectB extends ProtectivePowerEffect
{
	private static final long serialVersionUID = 1L;

	protected long getDuration()
	{
		return 40 * 1000L;
	}
	
	protected float getRatio()
	{
		return 1.3f;
	}
}
