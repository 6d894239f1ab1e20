/*
 * Checks through the headless harness that the level is laid out, that the hero walks, jumps and
 * lands, and that render restarts the level once the hero dies.
 */
package com.melvevio.games.superplatformer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Input.Keys;
import com.melvevio.games.superplatformer.enemies.Enemy;

class GameTest
{
    @BeforeEach
    void start()
    {
        Game.start();
    }

    @Test
    void startsWithTheHeroAtTheLeftAndEveryEnemyAlongTheWay()
    {
        Set<String> kinds = new HashSet<String>();
        for (Enemy enemy : Game.level().enemies)
        {
            kinds.add(enemy.getClass().getSimpleName());
            assertTrue(enemy.getX() > Game.hero().getX());
        }
        assertEquals(20, kinds.size());
        // Spike is placed twice, so 21 enemies make only 20 kinds.
        assertEquals(21, Game.level().enemies.size());
        Game.app.render();
    }

    @Test
    void heroWalksWithTheArrowsAndJumpsFromTheGround()
    {
        // Lets the hero land first, since it starts marked as in the air and Up only jumps from
        // the ground.
        Game.step(0.2f);
        float startX = Game.hero().getX();
        Game.hold(Keys.RIGHT);
        Game.step(0.5f);
        // 300 a second for about 0.5 s moves the hero about 150.
        assertTrue(Game.hero().getX() > startX + 100);
        Game.hold(Keys.LEFT);
        Game.step(0.5f);
        assertTrue(Game.hero().getX() < startX + 50);

        Game.hold(Keys.UP);
        Game.step(0.1f);
        assertTrue(Game.hero().isInAir());
        assertTrue(Game.hero().getBottom() > Level.GROUND + 20);
        Game.release();
        // A 750 jump under 1500 gravity stays up about one second, so 1.5 s is enough to land.
        Game.step(1.5f);
        assertFalse(Game.hero().isInAir());
        assertEquals(Level.GROUND, Game.hero().getBottom(), 0.01f);
    }

    @Test
    void levelStartsAgainWhenTheHeroDies()
    {
        Level first = Game.level();
        Game.hero().hurt(99);
        Game.app.render();
        assertTrue(first == Game.level());
        // Waits past the one-second guard after the first hurt, so the last point counts and
        // health reaches 0.
        Game.step(1.1f);
        Game.hero().hurt(1);
        Game.app.render();
        assertFalse(first == Game.level());
        assertEquals(100, Game.heroHealth(), 0.001f);
    }
}
