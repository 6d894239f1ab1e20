package com.melvevio.games.superplatformer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.enemies.Enemy;

/**
 * The player. Left and Right walk, Up jumps, Z strikes in front, X fires a Bullet and C fires an
 * Attack. After each hurt it cannot be hurt for a short time; at zero health it is dead.
 */
public class Hero extends Entity
{
    protected float speed = 300;
    protected float jumpSpeed = 750;
    protected float health = 100;
    protected float damage = 5;
    protected float hurtTime;
    protected boolean isMoveRight = true;
    protected Entity reach = new Entity();
    protected Level level;

    public Hero(Level level)
    {
        this.level = level;
        setSize(50, 100);
        setClip(new Clip(SuperPlatformer.atlas.findRegion("hero"), 64, 128));
        reach.setSize(80, 100);
    }

    public void update(float delta)
    {
        if (Gdx.input.isKeyPressed(Keys.LEFT))
        {
            isMoveRight = false;
            setVX(-speed);
        }
        else if (Gdx.input.isKeyPressed(Keys.RIGHT))
        {
            isMoveRight = true;
            setVX(speed);
        }
        // With no arrow held, the facing stays and vx is not set, so damping brings the walk to a
        // stop.
        setScaleX(isMoveRight ? 1 : -1);
        // isInAir still holds the last frame's collisions here, because super.update has not yet
        // reset it.
        if (Gdx.input.isKeyPressed(Keys.UP) && !isInAir()) setVY(jumpSpeed);
        if (Gdx.input.isKeyJustPressed(Keys.Z)) strike();
        // Both shots start at the hero's centre.
        if (Gdx.input.isKeyJustPressed(Keys.X)) level.bullets.add(new Bullet(isMoveRight, getX(), getY()));
        if (Gdx.input.isKeyJustPressed(Keys.C))
            level.attacks.add(new Attack(isMoveRight, getX(), getY(), "eatk_wave1", 4, 0, 600, 20, 1, false, false, 0, 0, 1, 0));
        if (hurtTime > 0) hurtTime -= delta;
        super.update(delta);
    }

    /** Each living enemy in reach in front of the hero takes the hero's damage. */
    protected void strike()
    {
        // The reach sits against the hero's front edge: 50 wide with an 80-wide reach puts its
        // centre 65 in front.
        reach.setPosition(getX() + scaleX * (width + reach.getWidth()) / 2, getY());
        for (Enemy enemy : level.enemies)
        {
            if (!enemy.hasDied() && enemy.overlaps(reach)) enemy.attackedByHero(this, 1);
        }
    }

    public void hurt(float damage)
    {
        // For one second after a hurt, further hurts are ignored entirely, not reduced.
        if (hurtTime > 0) return;
        health -= damage;
        hurtTime = 1;
    }

    public boolean isDead()
    {
        return health <= 0;
    }

    public float getDamage()
    {
        return damage;
    }
}
