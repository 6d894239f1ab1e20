package com.melvevio.games.superplatformer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Plays the game's sounds by name, from sounds/NAME.wav, loading each the first time it is played.
 */
public class Media
{
    protected ObjectMap<String, Sound> sounds = new ObjectMap<String, Sound>();

    public void playSound(String name)
    {
        // Each sound is loaded once and kept by name; for example, "jump" is read from
        // sounds/jump.wav and reused after.
        Sound sound = sounds.get(name);
        if (sound == null)
        {
            sound = Gdx.audio.newSound(Gdx.files.internal("sounds/" + name + ".wav"));
            sounds.put(name, sound);
        }
        sound.play();
    }
}
