/*
 * Checks how enemy attacks and contact damage reach the hero. Each test starts a fresh game
 * through Game's stepping helpers, places the hero near one enemy and steps until something
 * happens. It then reads hero health, the live attacks list and what is drawn, to check damage,
 * motion and when the attack is removed.
 */
package com.melvevio.games.superplatformer.enemies;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Game;

class AttackTest
{
    @BeforeEach
    void start()
    {
        Game.start();
        Game.step(0.2f);
    }

    @Test
    void shotHurtsTheHeroOnceAndExplodesWhereItHit()
    {
        Jones jones = Game.enemy(Jones.class);
        // The second argument is the hero's facing, and true faces right, toward the enemy.
        Game.putHero(jones.getX() - 100, true);
        assertTrue(Game.stepUntil(5, () -> Game.heroHealth() < 100));
        // The first drop takes health from 100 to 93, so one shot costs 7.
        assertEquals(93, Game.heroHealth(), 0.001f);
        Attack shot = Game.attacks().get(0);
        assertTrue(Game.draws(shot, "explosion1"));
        float hitX = shot.getX();
        Game.step(0.1f);
        // After impact the shot stays where it hit for at least 0.1 s instead of flying on.
        assertEquals(hitX, shot.getX(), 0.001f);
        Game.step(0.25f);
        assertFalse(Game.attacks().contains(shot));
    }

    @Test
    void shotIsGoneAfterItsTimeWithoutReachingTheHero()
    {
        Jones jones = Game.enemy(Jones.class);
        Game.putHero(jones.getX() - 200, true);
        assertTrue(Game.stepUntil(5, () -> !Game.attacks().isEmpty()));
        Attack shot = Game.attacks().get(0);
        // From 200 away the shot runs out within 0.4 s of appearing, and health stays at 100.
        assertTrue(Game.stepUntil(0.4f, () -> !Game.attacks().contains(shot)));
        assertEquals(100, Game.heroHealth(), 0.001f);
    }

    @Test
    void axeSpinsAndFallsInAnArc()
    {
        // Decken2 is killed first, and the first entry of the attacks list is then taken as
        // Decken3's axe.
        Game.enemy(Decken2.class).die();
        Decken3 decken3 = Game.enemy(Decken3.class);
        Game.putHero(decken3.getX() - 500, true);
        assertTrue(Game.stepUntil(5, () -> !Game.attacks().isEmpty()));
        Attack axe = Game.attacks().get(0);
        float x = axe.getX(), y = axe.getY();
        Game.step(0.2f);
        float drop = y - axe.getY();
        assertTrue(axe.getX() < x - 100);
        assertTrue(drop > 2);
        assertTrue(Math.abs(Game.drawnRotation(axe)) > 150);
        Game.step(0.2f);
        // With steady downward acceleration from level flight, 0.4 s would give four times the 0.2
        // s drop; more than three times shows the fall speeding up.
        assertTrue(y - axe.getY() > 3 * drop);
    }

    @Test
    void knifeHomesOnAHeroWithinItsReach()
    {
        Game.enemy(Decken3.class).die();
        Decken4 decken4 = Game.enemy(Decken4.class);
        // On top of the pen's wall, above the knife's straight flight.
        Game.hero().setPosition(decken4.getX() - 400, 64 + 128 + 50);
        assertTrue(Game.stepUntil(5, () -> Game.heroHealth() < 100));
        // One knife hit costs 3 health, so any loss for a hero above the straight path shows the
        // knife turned toward the hero.
        assertEquals(97, Game.heroHealth(), 0.001f);
    }

    @Test
    void touchingAnEnemyTurnsItAndHurtsTheHeroWithAPauseBetweenHurts()
    {
        Kuma kuma = Game.enemy(Kuma.class);
        kuma.isMoveRight = false;
        Game.putHero(kuma.getX() + 40, false);
        Game.step(Game.FRAME);
        assertTrue(kuma.isMoveRight);
        assertEquals(95, Game.heroHealth(), 0.001f);
        // Contact turned the left-moving kuma right and cost 5. Touching again 0.5 s later costs
        // nothing, but by 1.1 s the hero can be hurt again.
        Game.putHero(kuma.getX() + 40, false);
        Game.step(0.5f);
        assertEquals(95, Game.heroHealth(), 0.001f);
        Game.putHero(kuma.getX() + 40, false);
        Game.step(0.6f);
        assertTrue(Game.heroHealth() < 95);
    }
}
