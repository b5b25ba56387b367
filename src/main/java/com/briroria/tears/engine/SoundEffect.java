package com.briroria.tears.engine;

/**
 * A sound to play; AttackSound plays it only while Layout2.attackSoundEnabled is set.
 */
public interface SoundEffect
{
	public void play();
}
