/*
 * Boots the real game headless and drives it frame by frame for tests. The static block installs
 * the backend and a mocked GL once; start then builds a fresh SuperPlatformer for each test, and
 * the accessors read the running level's protected state. hold, tap and release swap in a mocked
 * Input. step and stepUntil call Level.update directly, so the level is never restarted on death
 * while stepping. draws and drawnArgument paint one entity into a mock Batch and inspect its
 * single draw call.
 */
package com.melvevio.games.superplatformer;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.nio.IntBuffer;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.mockito.ArgumentCaptor;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.enemies.Enemy;

/**
 * Runs the real game without a window: the headless backend with a mocked GL, SuperPlatformer
 * created as the launcher creates it, its media behind a spy, and keys pressed through a mocked
 * input.
 */
public class Game
{
    public static final float FRAME = 1 / 60f;
    public static SuperPlatformer app;

    static
    {
        // Made first so that Gdx's other globals, such as files, exist; the mocked GL is assigned
        // after it.
        new HeadlessApplication(new ApplicationAdapter() {});
        GL20 gl = mock(GL20.class);
        // Mockito returns 0 for unstubbed ints; handing out 1 for new shaders, programs and
        // buffers, and writing 1 into the status buffers, lets the SpriteBatch's shader count as
        // compiled and linked.
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        when(gl.glGenBuffer()).thenReturn(1);
        doAnswer(call -> call.<IntBuffer>getArgument(2).put(0, 1)).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
        doAnswer(call -> call.<IntBuffer>getArgument(2).put(0, 1)).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
        Gdx.gl = Gdx.gl20 = gl;
    }

    public static SuperPlatformer start()
    {
        // Releases keys first, so no input left from an earlier test reaches create or the first
        // frames.
        release();
        app = new SuperPlatformer();
        app.create();
        // Wrapped after create, since create assigns a new Media that would replace an earlier
        // spy.
        SuperPlatformer.media = spy(SuperPlatformer.media);
        return app;
    }

    public static Level level()
    {
        return app.level;
    }

    public static Hero hero()
    {
        return app.level.hero;
    }

    public static List<Attack> attacks()
    {
        return app.level.attacks;
    }

    public static List<Bullet> bullets()
    {
        return app.level.bullets;
    }

    public static List<Enemy> enemies()
    {
        return app.level.enemies;
    }

    public static <T extends Enemy> T enemy(Class<T> type)
    {
        for (Enemy enemy : app.level.enemies)
        {
            // Exact class match: a subclass instance does not count as its parent type, and the
            // first match in list order is returned.
            if (enemy.getClass() == type) return type.cast(enemy);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Puts the hero on the ground at x, facing right or left. */
    public static void putHero(float x, boolean facingRight)
    {
        hero().setPosition(x, Level.GROUND + 50);
        // Hero.update sets scaleX from this flag, so the new facing is drawn only after the next
        // frame.
        hero().isMoveRight = facingRight;
    }

    public static float heroHealth()
    {
        return hero().health;
    }

    public static boolean bossBarVisible()
    {
        return app.level.bossHealthBar.visible;
    }

    public static float bossBarValue()
    {
        return app.level.bossHealthBar.value;
    }

    /** Whether the entity draws the atlas region of that name, and at which rotation. */
    public static boolean draws(Entity entity, String name)
    {
        ArgumentCaptor<TextureRegion> region = ArgumentCaptor.forClass(TextureRegion.class);
        Batch batch = mock(Batch.class);
        entity.draw(batch);
        verify(batch).draw(region.capture(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat());
        TextureRegion expected = SuperPlatformer.atlas.findRegion(name);
        // Each Clip cell is a new region, so it is matched by texture and origin; only a cell at
        // the atlas region's own corner, such as cell 0, matches.
        return region.getValue().getTexture() == expected.getTexture() && region.getValue().getRegionX() == expected.getRegionX()
                && region.getValue().getRegionY() == expected.getRegionY();
    }

    public static float drawnRotation(Entity entity)
    {
        return drawnArgument(entity, 9);
    }

    /** -1 when the entity is drawn mirrored. */
    public static float drawnScaleX(Entity entity)
    {
        return drawnArgument(entity, 7);
    }

    /** The argument of the batch's draw call at that place: 7 is scaleX, 9 the rotation. */
    private static float drawnArgument(Entity entity, int index)
    {
        ArgumentCaptor<Float> values = ArgumentCaptor.forClass(Float.class);
        Batch batch = mock(Batch.class);
        entity.draw(batch);
        verify(batch).draw(any(TextureRegion.class), values.capture(), values.capture(), values.capture(), values.capture(), values.capture(), values.capture(), values.capture(), values.capture(), values.capture());
        // For index 7 this reads list slot 6, after x, y, originX, originY, width and height.
        return values.getAllValues().get(index - 1);
    }

    public static void step(float seconds)
    {
        // Calls Level.update, not render: nothing is drawn and a dead hero's level is kept;
        // step(0.1f) runs about six frames, give or take one from float rounding.
        for (float time = 0; time < seconds; time += FRAME) app.level.update(FRAME);
    }

    /** Steps until the condition holds, at most the given seconds; tells whether it came. */
    public static boolean stepUntil(float seconds, BooleanSupplier condition)
    {
        for (float time = 0; time < seconds; time += FRAME)
        {
            app.level.update(FRAME);
            if (condition.getAsBoolean()) return true;
        }
        return false;
    }

    public static void hold(int... keys)
    {
        Input input = mock(Input.class);
        // A new mock on each call, so keys held before are let go, and just-pressed is false for
        // every key.
        for (int key : keys) when(input.isKeyPressed(key)).thenReturn(true);
        Gdx.input = input;
    }

    /** Presses the key for one frame, as a player's tap. */
    public static void tap(int key)
    {
        Input input = mock(Input.class);
        when(input.isKeyJustPressed(key)).thenReturn(true);
        Gdx.input = input;
        // That frame sees no key held, so a key kept down by hold is dropped too.
        app.level.update(FRAME);
        release();
    }

    public static void release()
    {
        Gdx.input = mock(Input.class);
    }
}
