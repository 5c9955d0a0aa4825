/*
 * Wraps one SoundPool. initSounds must run first, because it creates the pool and keeps the
 * context that addSound loads from. Sounds are then registered under names and played by name.
 */
package net.priralia.android.ui;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's short sounds, loaded into one SoundPool and played by name.
 */
public class SoundManager {
    private SoundPool mSoundPool;
    private Context mContext;
    private final Map<String, Integer> mSoundIds = new HashMap<String, Integer>();

    public void initSounds(int maxStreams, Context context) {
        mContext = context;
        AudioAttributes attributes = new AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_GAME)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build();
        mSoundPool = new SoundPool.Builder()
            .setMaxStreams(maxStreams)
            .setAudioAttributes(attributes)
            .build();
    }

    public void addSound(String name, int rawResId) {
        // Loading is asynchronous, so a sound played before its load completes may stay silent.
        mSoundIds.put(name, mSoundPool.load(mContext, rawResId, 1));
    }

    public void setOnLoadCompleteListener(SoundPool.OnLoadCompleteListener listener) {
        mSoundPool.setOnLoadCompleteListener(listener);
    }

    public void playSound(String name) {
        Integer soundId = mSoundIds.get(name);
        if (soundId != null) {
            // Plays at full volume on both channels, with priority 1, no loop and normal rate;
            // names that were never registered do nothing.
            mSoundPool.play(soundId, 1.0f, 1.0f, 1, 0, 1.0f);
        }
    }
}
