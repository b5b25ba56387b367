/*
 * Plays a game sound effect through a SoundPool that loads two clips at construction.
 */
package com.briroria.tears.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.briroria.tears.engine.SoundEffect;
import com.briroria.tearsfull.R;

public class SoundEffectPlayer implements SoundEffect
{
    private SoundPool soundPool;
    private int crushSoundId;
    private int messageSoundId;

    public SoundEffectPlayer(Context context)
    {
        super();
        // At most two streams play at once, on the music stream.
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        messageSoundId = soundPool.load(context, R.raw.message, 1);
        crushSoundId = soundPool.load(context, R.raw.crush, 1);
    }

    @Override
    public void play()
    {
        // Loading is asynchronous, so a call made before loading completes may be silent. The
        // crush clip plays once, at full volume on both channels.
        soundPool.play(crushSoundId, 1, 1, 0, 0, 1);
    }
}
