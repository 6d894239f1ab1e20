/*
 * Checks the level's two spikes, one drawn on the ground and one drawn with the "null" region, for
 * contact damage and for being struck.
 */
package com.melvevio.games.superplatformer.enemies;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Input.Keys;
import com.melvevio.games.superplatformer.Game;

class SpikeTest
{
    /**
     * JUnit makes a new instance per test, so these start null each time; the first Spike found
     * goes to shown and any later one to invisible.
     */
    Spike shown;
    Spike invisible;

    @BeforeEach
    void start()
    {
        Game.start();
        for (Enemy enemy : Game.enemies())
        {
            if (enemy instanceof Spike && shown == null) shown = (Spike)enemy;
            else if (enemy instanceof Spike) invisible = (Spike)enemy;
        }
        // Fails when no spike was found, as both then stay null.
        assertNotSame(shown, invisible);
    }

    @Test
    void oneSpikeIsShownOnTheGroundAndTheOtherFloatsUnseen()
    {
        float height = invisible.getY();
        Game.step(1);
        assertEquals(64, shown.getBottom(), 0.01f);
        assertEquals(height, invisible.getY(), 0.001f);
        assertTrue(Game.draws(shown, "spike"));
        assertTrue(Game.draws(invisible, "null"));
    }

    @Test
    void bothHurtOnTouchAndCanBeStruck()
    {
        Game.step(0.5f);
        Game.putHero(shown.getX() - 40, true);
        Game.step(Game.FRAME);
        assertEquals(95, Game.heroHealth(), 0.001f);
        // The 1.1 s wait outlasts the pause between hurts, so the second touch costs another 5.
        Game.step(1.1f);
        Game.putHero(invisible.getX() - 40, true);
        Game.step(Game.FRAME);
        assertEquals(90, Game.heroHealth(), 0.001f);

        Game.putHero(shown.getX() - 60, true);
        Game.tap(Keys.Z);
        Game.putHero(invisible.getX() - 60, true);
        Game.tap(Keys.Z);
        // A strike takes 5 from each spike, leaving 95 of 100.
        assertEquals(95, shown.health, 0.001f);
        assertEquals(95, invisible.health, 0.001f);
    }
}
