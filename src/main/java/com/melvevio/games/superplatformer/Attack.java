package com.melvevio.games.superplatformer;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;

/**
 * A projectile made of the values that Level.enemysAttack is given. It flies at damageSpeed the
 * way isMoveRight says, falls when damageGravity is set, turns its drawing by damageSpin degrees a
 * second, homes on its target while the target is within cashrangeX, and lasts damageTime seconds.
 * On a hit it shows explosion image attackExpImage where it hit and is then gone.
 */
public class Attack extends Entity
{
    protected static final float EXPLOSION_TIME = 0.3f;
    /** A thrown attack falls slower than a body, so that it flies an arc to the hero. */
    protected static final float FALL = 400;

    protected float damage;
    protected float damageSpeed;
    protected float damageTime;
    protected float damageSpin;
    protected boolean track;
    protected float cashrangeX;
    protected int attackExpImage;
    protected float flyX;
    protected boolean exploded;
    /** The hero that an enemy's Attack hurts and homes on; null for the hero's own Attack. */
    protected Hero target;

    public Attack(boolean isMoveRight, float x, float y, String image, float damage, float damageHeal,
            float damageSpeed, float damageRadius, float damageTime, boolean damageGravity, boolean track,
            float cashrangeX, float cashrangeY, int attackExpImage, float damageSpin)
    {
        this.damage = damage;
        this.damageSpeed = damageSpeed;
        this.damageTime = damageTime;
        this.damageSpin = damageSpin;
        this.track = track;
        this.cashrangeX = cashrangeX;
        this.attackExpImage = attackExpImage;
        setPosition(x, y);
        setSize(damageRadius * 2, damageRadius * 2);
        setClip(wholeRegion(image));
        setScaleX(isMoveRight ? 1 : -1);
        noGravity = !damageGravity;
        // FALL acts only when damageGravity was set; otherwise noGravity keeps the attack level.
        gravity = FALL;
        flyX = isMoveRight ? damageSpeed : -damageSpeed;
    }

    public void update(float delta)
    {
        // The time counts down even after the hit. explode resets it, so the explosion lasts
        // EXPLOSION_TIME.
        damageTime -= delta;
        if (!exploded)
        {
            // target is read only when track is set, so an Attack without a target must not track.
            if (track && Math.abs(target.getX() - getX()) <= cashrangeX)
            {
                float dx = target.getX() - getX();
                float dy = target.getY() - getY();
                float length = (float)Math.sqrt(dx * dx + dy * dy);
                // An attack that sits on the target's centre keeps its last heading instead of
                // dividing by zero.
                if (length > 0)
                {
                    // The speed stays damageSpeed in any direction: dx 300, dy 400 and speed 600
                    // give vx 360 and vy 480.
                    flyX = dx / length * damageSpeed;
                    setVY(dy / length * damageSpeed);
                }
            }
            // vx is set again each frame, so the damping in Entity never slows the flight.
            setVX(flyX);
            rotation += damageSpin * delta;
        }
        super.update(delta);
    }

    /** Stops where it hit and shows its explosion for a moment; it hits nothing more. */
    public void explode()
    {
        exploded = true;
        setVX(0);
        setVY(0);
        noGravity = true;
        rotation = 0;
        damageTime = EXPLOSION_TIME;
        // The explosion image is found by name; attackExpImage 1 looks up "explosion1".
        setClip(wholeRegion("explosion" + attackExpImage));
    }

    public boolean isGone()
    {
        return damageTime <= 0;
    }

    public float getDamage()
    {
        return damage;
    }

    private static Clip wholeRegion(String name)
    {
        TextureRegion region = SuperPlatformer.atlas.findRegion(name);
        // The whole region is used as one cell, so frame 0 is the entire image.
        return new Clip(region, region.getRegionWidth(), region.getRegionHeight());
    }
}
