/*
 * Opens a desktop window the size of the level and drives the game frame by frame. create loads
 * the shared resources and the first Level; render updates, restarts on death, clears and draws.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.ScreenUtils;

/**
 * The game: loads the atlas and the sounds, runs a Level and starts a new one when the hero dies.
 */
public class SuperPlatformer extends ApplicationAdapter
{
    /**
     * Shared by every game object, so create must set it before any Level or Clip is built, since
     * they look regions up here.
     */
    public static TextureAtlas atlas;
    public static Media media;

    protected SpriteBatch batch;
    protected Level level;

    public void create()
    {
        atlas = new TextureAtlas(Gdx.files.internal("superplatformer.atlas"));
        media = new Media();
        batch = new SpriteBatch();
        level = new Level();
    }

    public void render()
    {
        // Capping the step at 1/30 s means a half-second stall advances the world by only 1/30 s.
        level.update(Math.min(Gdx.graphics.getDeltaTime(), 1 / 30f));
        if (level.hero.isDead()) level = new Level();
        ScreenUtils.clear(0.55f, 0.75f, 0.95f, 1);
        level.draw(batch);
    }

    public static void main(String[] args)
    {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Super Platformer");
        config.setWindowedMode((int)Level.WIDTH, (int)Level.HEIGHT);
        new Lwjgl3Application(new SuperPlatformer(), config);
    }
}
