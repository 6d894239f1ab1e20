package com.melvevio.games.superplatformer;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;

/**
 * The hero's shot: flies straight until it hits a living enemy or its time runs out.
 */
public class Bullet extends Entity
{
    protected float damage = 3;
    protected float time = 1;
    protected float flyX;

    public Bullet(boolean isMoveRight, float x, float y)
    {
        setPosition(x, y);
        setSize(16, 8);
        setClip(new Clip(SuperPlatformer.atlas.findRegion("bullet"), 16, 8));
        // With no gravity and vx reset each frame, the shot flies level at 900 a second, so it
        // goes about 900 in its one second.
        noGravity = true;
        flyX = isMoveRight ? 900 : -900;
    }

    public void update(float delta)
    {
        time -= delta;
        // This is set each frame so that the damping in Entity does not slow the shot.
        setVX(flyX);
        super.update(delta);
    }

    public boolean isGone()
    {
        return time <= 0;
    }

    public float getDamage()
    {
        return damage;
    }
}
