package com.briroria.tears.engine;

import com.briroria.tears.engine.settings.Layout2;

public class TickGate
{
	private Tickable task;

	public TickGate(Tickable aTask)
	{
		task = aTask;
	}
	
	/**
	 * Runs update only while Layout2.attackSoundEnabled is set.
	 */
	public void onPlayerAttack()
	{
		if(Layout2.attackSoundEnabled)
		{
			task.update();
		}
	}
}
