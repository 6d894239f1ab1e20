/*
 * Checks the hero's three attacks on enemies, tapped through libGDX key codes: the Z strike, the X
 * bullet and the C attack. Each test runs a fresh game for 0.2 s first, then reads enemy health,
 * velocity, clip frame and death flag directly. Several tests pin exact damage: a strike removes
 * 5, a bullet 3 and the C attack 4.
 */
package com.melvevio.games.superplatformer.enemies;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Input.Keys;
import com.melvevio.games.Clip;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Game;

class HitTest
{
    @BeforeEach
    void start()
    {
        Game.start();
        Game.step(0.2f);
    }

    @Test
    void strikeHurtsStunsAndKnocksBackThenKillsWithTheDieFrame()
    {
        Kuma kuma = Game.enemy(Kuma.class);
        Game.putHero(kuma.getX() - 60, true);
        Game.tap(Keys.Z);
        // Kuma starts at 8, so the strike leaves 3 and knocks it right at over 500.
        assertEquals(3, kuma.health, 0.001f);
        assertTrue(kuma.getVX() > 500);
        assertEquals(11, kuma.clip.getFrame());

        // The second strike waits for waitingOnComplete to clear and comes from the kuma's right
        // with the hero facing left; 5 more damage against the 3 left kills it.
        assertTrue(Game.stepUntil(3, () -> !kuma.waitingOnComplete));
        Game.putHero(kuma.getX() + 60, false);
        Game.tap(Keys.Z);
        assertTrue(kuma.hasDied);
        assertEquals(13, kuma.clip.getFrame());
    }

    @Test
    void killingBlowDuringTheHitAnimationStillShowsTheDieFrame() throws ReflectiveOperationException
    {
        // Every enemy but Spike is set to 6 health and struck twice with no step between taps, so
        // the second strike is the killing one. Reflection reads clip and dieFrame with
        // getDeclaredField, which looks only at the enemy's own class. Each such class must
        // therefore declare both fields itself, reachable from this package.
        for (Enemy enemy : Game.enemies())
        {
            if (enemy instanceof Spike) continue;
            enemy.health = 6;
            for (int strike = 0; strike < 2; strike++)
            {
                Game.hero().setPosition(enemy.getX() - 60, enemy.getY());
                Game.tap(Keys.Z);
            }
            String name = enemy.getClass().getSimpleName();
            assertTrue(enemy.hasDied, name);
            Clip clip = (Clip)enemy.getClass().getDeclaredField("clip").get(enemy);
            assertEquals(enemy.getClass().getDeclaredField("dieFrame").getInt(enemy), clip.getFrame(), name);
        }
    }

    @Test
    void strikeMissesWhatIsBehindTheHero()
    {
        Kuma kuma = Game.enemy(Kuma.class);
        // Facing away from the kuma, the strike misses and its health stays at the starting 8.
        Game.putHero(kuma.getX() - 60, false);
        Game.tap(Keys.Z);
        assertEquals(8, kuma.health, 0.001f);
    }

    @Test
    void bulletHitsTheFirstEnemyAndIsGoneOrGoesAfterAShortTime()
    {
        Decken decken = Game.enemy(Decken.class);
        Game.putHero(decken.getX() - 300, true);
        Game.tap(Keys.X);
        assertEquals(1, Game.bullets().size());
        assertTrue(Game.stepUntil(1, () -> Game.bullets().isEmpty()));
        assertEquals(7, decken.health, 0.001f);
        assertFalse(decken.isMoveRight);

        // With nothing in its path the bullet is still flying at 0.8 s and gone by 1.1 s.
        Game.putHero(200, false);
        Game.tap(Keys.X);
        Game.step(0.8f);
        assertEquals(1, Game.bullets().size());
        Game.step(0.3f);
        assertTrue(Game.bullets().isEmpty());
    }

    @Test
    void herosAttackHitsTheEnemyAndExplodes()
    {
        Decken decken = Game.enemy(Decken.class);
        Game.putHero(decken.getX() - 300, true);
        Game.tap(Keys.C);
        Attack attack = Game.attacks().get(0);
        assertTrue(Game.stepUntil(1, () -> decken.health < 10));
        assertEquals(6, decken.health, 0.001f);
        // The C attack takes 4 and pushes the decken right, and the attack is removed within 0.4 s
        // of the hit.
        assertTrue(decken.getVX() > 0);
        Game.step(0.4f);
        assertFalse(Game.attacks().contains(attack));
    }

    @Test
    void kuma2SlidingFromAStrikeKillsTheEnemyItRunsInto()
    {
        Kuma2 kuma2 = Game.enemy(Kuma2.class);
        Kuma kuma = Game.enemy(Kuma.class);
        // Merely overlapping kuma2 for 0.2 s does not kill the kuma; kuma2 struck and sliding into
        // it does.
        kuma.setPosition(kuma2.getX(), kuma2.getY());
        Game.step(0.2f);
        assertFalse(kuma.hasDied);

        kuma.setPosition(kuma2.getX() + 90, kuma2.getY());
        Game.putHero(kuma2.getX() - 60, true);
        Game.tap(Keys.Z);
        assertTrue(Game.stepUntil(0.5f, () -> kuma.hasDied));
        assertFalse(kuma2.hasDied);
    }

    @Test
    void floaterFallsWhenItDies()
    {
        Buggy buggy = Game.enemy(Buggy.class);
        for (int strike = 0; strike < 3; strike++)
        {
            assertFalse(buggy.hasDied);
            Game.hero().setPosition(buggy.getX() - 60, buggy.getY());
            Game.tap(Keys.Z);
        }
        assertTrue(buggy.hasDied);
        Game.step(2);
        // After the third strike the dead buggy falls to the ground, whose top is at 64.
        assertEquals(64, buggy.getBottom(), 0.01f);
    }

    @Test
    void deadEnemyIsNoLongerHitNorHurts()
    {
        Decken decken = Game.enemy(Decken.class);
        decken.health = 1;
        Game.putHero(decken.getX() - 60, true);
        Game.tap(Keys.Z);
        assertTrue(decken.hasDied);
        float health = decken.health;
        float heroHealth = Game.heroHealth();

        // From 30 away the dead decken takes neither strike nor bullet, leaves the bullet flying
        // and no longer hurts the hero.
        Game.putHero(decken.getX() - 30, true);
        Game.tap(Keys.Z);
        Game.tap(Keys.X);
        Game.step(0.1f);
        assertEquals(health, decken.health, 0.001f);
        assertEquals(1, Game.bullets().size());
        assertEquals(heroHealth, Game.heroHealth(), 0.001f);
    }
}
