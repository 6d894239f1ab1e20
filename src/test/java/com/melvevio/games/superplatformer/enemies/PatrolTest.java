/*
 * Checks enemy movement and firing in a freshly started game with no warm-up step, so starting
 * positions are read at the level's first frame. Walkers patrol between pen walls and turn toward
 * a hero within sight, and floaters move sideways at a fixed height. Ranged enemies fire attacks
 * with a sound played through the mocked media object.
 */
package com.melvevio.games.superplatformer.enemies;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.verify;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Game;
import com.melvevio.games.superplatformer.SuperPlatformer;

class PatrolTest
{
    @BeforeEach
    void start()
    {
        Game.start();
    }

    @Test
    void walkerPatrolsAndTurnsBackAtTheWallOfItsPen()
    {
        Decken decken = Game.enemy(Decken.class);
        // The pen's wall is taken to stand 400 left of the decken, with its face 32 further right;
        // the decken turns 30 short of that face, give or take 2.
        float wallFace = decken.getX() - 400 + 32;
        float startX = decken.getX();
        Game.step(1);
        assertTrue(decken.getX() < startX - 50);
        assertTrue(Game.stepUntil(5, () -> decken.isMoveRight));
        // Once moving right the decken is drawn mirrored, with an x scale of -1.
        assertEquals(-1, Game.drawnScaleX(decken));
        assertEquals(wallFace + 30, decken.getX(), 2);
        float turnedAt = decken.getX();
        Game.step(1);
        assertTrue(decken.getX() > turnedAt + 50);
    }

    @Test
    void floatersKeepTheirHeightWhileTheyMove()
    {
        Enemy[] floaters = {Game.enemy(Buggy.class), Game.enemy(Jones4.class), Game.enemy(Jones5.class), Game.enemy(Shiki.class)};
        float[] heights = new float[floaters.length];
        float[] places = new float[floaters.length];
        for (int i = 0; i < floaters.length; i++)
        {
            heights[i] = floaters[i].getY();
            places[i] = floaters[i].getX();
        }
        Game.step(2);
        for (int i = 0; i < floaters.length; i++)
        {
            assertEquals(heights[i], floaters[i].getY(), 0.01f);
            // Each floater keeps its height within 0.01 over 2 s, yet moves more than 50 sideways.
            assertTrue(Math.abs(floaters[i].getX() - places[i]) > 50);
        }
    }

    @Test
    void walkerTurnsToTheHeroOnlyWithinSight()
    {
        Decken decken = Game.enemy(Decken.class);
        float startX = decken.getX();
        Game.putHero(startX + 700, false);
        Game.step(1.5f);
        // A hero 700 away does not make the decken turn while one 500 away does, so its sight ends
        // between the two.
        assertFalse(decken.isMoveRight);

        Game.putHero(decken.getX() + 500, false);
        Game.step(1.5f);
        assertTrue(decken.isMoveRight);
        assertTrue(decken.getVX() > 0);
    }

    @Test
    void enemyInRangeFiresItsAttackThroughTheLevelWithItsSound()
    {
        Jones jones = Game.enemy(Jones.class);
        Game.putHero(jones.getX() - 200, true);
        assertTrue(Game.stepUntil(5, () -> !Game.attacks().isEmpty()));
        // SuperPlatformer.media is used as a Mockito mock, and plain verify checks that the sound
        // was played exactly once so far.
        verify(SuperPlatformer.media).playSound("enemy_attack");
        Attack shot = Game.attacks().get(0);
        float fired = shot.getX();
        Game.step(0.1f);
        // Moving more than 20 left in 0.1 s means the shot travels faster than 200 per second.
        assertTrue(shot.getX() < fired - 20);
    }

    @Test
    void hyouzouLungesAfterItsAttack()
    {
        // Decken6 is killed first, then the hyouzou must cover more than 100 in the 0.15 s after
        // firing.
        Game.enemy(Decken6.class).die();
        Hyouzou hyouzou = Game.enemy(Hyouzou.class);
        Game.putHero(hyouzou.getX() - 200, true);
        assertTrue(Game.stepUntil(5, () -> !Game.attacks().isEmpty()));
        float fired = hyouzou.getX();
        Game.step(0.15f);
        assertTrue(hyouzou.getX() < fired - 100);
    }
}
