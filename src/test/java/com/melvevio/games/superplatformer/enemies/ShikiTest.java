/*
 * Checks the Shiki boss. The boss bar must appear as the hero approaches, shorten when the boss is
 * struck and hide when it dies. Over time the boss must also use four attacks, each announced by
 * its own sound.
 */
package com.melvevio.games.superplatformer.enemies;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Input.Keys;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Game;
import com.melvevio.games.superplatformer.SuperPlatformer;

class ShikiTest
{
    @BeforeEach
    void start()
    {
        Game.start();
        Game.step(0.2f);
    }

    @Test
    void healthBarShowsOnApproachShortensOnHitsAndHidesOnDeath()
    {
        Shiki shiki = Game.enemy(Shiki.class);
        assertFalse(Game.bossBarVisible());
        Game.putHero(shiki.getX() - 300, true);
        Game.step(Game.FRAME);
        assertTrue(Game.bossBarVisible());
        assertEquals(1, Game.bossBarValue(), 0.001f);

        Game.putHero(shiki.getX() - 60, true);
        Game.tap(Keys.Z);
        // One strike drops the bar by 0.025, and with the 5 a strike removes from other enemies
        // that fits a full bar of 200 health.
        assertEquals(0.975f, Game.bossBarValue(), 0.001f);

        shiki.health = 1;
        Game.putHero(shiki.getX() - 60, true);
        Game.tap(Keys.Z);
        assertTrue(shiki.hasDied);
        assertFalse(Game.bossBarVisible());
    }

    @Test
    void usesEachOfItsFourSkillsWithItsOwnSound()
    {
        Set<String> sounds = new HashSet<String>();
        // The mocked media is made to record every sound name it is asked to play into the set.
        doAnswer(call -> sounds.add(call.getArgument(0))).when(SuperPlatformer.media).playSound(anyString());
        Set<Float> sizes = new HashSet<Float>();
        Shiki shiki = Game.enemy(Shiki.class);
        Game.putHero(shiki.getX() - 300, true);
        // Steps for up to 300 s until four different sounds have been heard, collecting the width
        // of every live attack at each check.
        assertTrue(Game.stepUntil(300, () -> {
            for (Attack attack : Game.attacks()) sizes.add(attack.getWidth());
            return sounds.size() == 4;
        }));
        assertEquals(new HashSet<String>(Arrays.asList("eatk_lion", "eatk_ground", "eatk_wave", "enemy_attack")), sounds);
        assertTrue(sizes.contains(200f));
    }
}
