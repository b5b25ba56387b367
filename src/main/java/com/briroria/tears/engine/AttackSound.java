package com.briroria.tears.engine;

import com.briroria.tears.engine.settings.Layout2;

public class AttackSound
{
	private SoundEffect sound;

	public AttackSound(SoundEffect aSound)
	{
		sound = aSound;
	}
	
	/**
	 * Plays the sound only while Layout2.attackSoundEnabled is set.
	 */
	public void onPlayerAttack()
	{
		if(Layout2.attackSoundEnabled)
		{
			sound.play();
		}
	}
}
