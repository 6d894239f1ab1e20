/*
 * Drives a ground enemy that patrols, turns to face the hero when he is near, and fires a
 * projectile through the level when the hero is within horizontal range. Each update runs three
 * timers in order (spawning a queued shot, a randomly timed facing check, and an attack timer that
 * also refreshes attackRange), and attackRange then picks walking, the in-air frame or standing.
 * The damage handlers set knockback velocity and a waitTime that holds off walking, and death goes
 * through die(). Every animation change goes through chState, where one-shot clips lock the state
 * until the clip listener clears waitingOnComplete.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Jones extends Enemy
{
    protected float speed = 100;

    protected static final int IDE = 0;
    protected static final int WALK = 1;
    private static final int JUMP = 2;
    private static final int ATTACKED = 3;
    private static final int ATTACK_HERO = 4;
    private static final int HIT_BY_BULLET = 5;
    private static final int DIE = 6;
    /**
     * -1 matches no state code, so the first chState call always plays its clip.
     */
    protected int state = -1;

    protected Clip clip;
    /**
     * Wherever the scale is set alongside it, true pairs with setScaleX(-1) and false with
     * setScaleX(1); it also gives the shot's direction in level.enemysAttack.
     */
    protected boolean isMoveRight;

    /**
     * Frame indices for clip.playFrames; the walk and IDE lists loop, and the others play once and
     * lock the state.
     */
    protected int walkFrames[] = new int[]{0,1,2,3,4,5,6};
    protected int attackedFrames[] = new int[]{11,11,11,12,12};
    protected int attackHeroFrames[] = new int[]{21,22,23,24};

    protected int hitByBulletFrames[] = new int[]{11,11,12,12};
    protected int ideFrames[] = new int[]{7,8,9,10,9,8,7};
    protected int dieFrame = 13;

    /**
     * Set when a one-shot clip starts; while it is set, chState drops any change that is not
     * forced.
     */
    protected boolean waitingOnComplete;
    /**
     * Seconds before update may set walking velocity again, so knockback from a damage handler is
     * not overwritten on the next frame.
     */
    private float waitTime;
    private float nextAttackTime = 0.3f;

    /**
     * Seconds until the queued shot spawns; only acted on while positive.
     */
    private float attackDelays;
    private Hero hero;

    /**
     * 1 if the hero was within range at the last checkRangeAttack call, else 0; chooses standing
     * or walking in update.
     */
    private float attackRange;
    /**
     * Starts at 0, so the first update with a positive delta runs checkIfSeeHero at once.
     */
    private float seeHeroTime;

    public Jones()
    {
        health = 15;
        sp = 1;


        // Every value from here to attackExpImage, except attackDelay and range, is passed
        // unchanged to level.enemysAttack with each shot.
        damage = 7;
        damageHeal= 1;
        damageSpeed = 250;
        damageRadius = 30;
        damageTime = 0.3f;
        attackDelay = 0.2f;

        range = 250;
        cashrangeX = 200;
        cashrangeY = 0;

        track = false;
        attackImage = "eatk_wave1";
        attackExpImage = 1;

        clip = new Clip(SuperPlatformer.atlas.findRegion("enemy3"),250,250);
        setSize(70,155);
        setClip(clip);
        clip.setFPS(12);
        // Apart from a forced chState, this listener is the only place that clears
        // waitingOnComplete, so hit and attack animations hold the state until they finish.
        clip.addListener(new Clip.ClipListener()
        {
            public void onFrame(int num) {}
            public void onComplete() {
                waitingOnComplete = false;
            }
        });
    }

    /**
     * Must be set before the first update, because checkIfSeeHero and checkRangeAttack dereference
     * hero.
     */
    public void setHero(Hero hero)
    {
        this.hero = hero;
    }

    public void setLevel(Level level)
    {
        this.level = level;
    }

    public void update(float delta)
    {
        if(!hasDied)
        {
            // The shot fires once, on the frame the countdown crosses zero; after that this check
            // fails until attackHero() sets it again.
            if(attackDelays>0)
            {
                attackDelays -= delta;
                if(attackDelays<=0)
                {
                    SuperPlatformer.media.playSound("enemy_attack");
                    level.enemysAttack(isMoveRight,getX(),getY(),attackImage,damage,damageHeal,damageSpeed,damageRadius,damageTime,
                            damageGravity,track,cashrangeX,cashrangeY,attackExpImage,damageSpin);
                }
            }

            if(seeHeroTime>=0)
            {
                seeHeroTime -= delta;
                if(seeHeroTime<0)
                {
                    checkIfSeeHero();
                    // The next facing check comes after a random 0 to 1 seconds.
                    seeHeroTime = (float)Math.random()*1;
                }
            }

            if(nextAttackTime>=0)
            {
                nextAttackTime -= delta;
                // Refreshes attackRange on every frame the timer runs, even when no attack is due.
                checkRangeAttack();
                if(nextAttackTime<0)
                {
                    if(checkRangeAttack())
                    {
                        chState(ATTACK_HERO);
                        attackHero();
                    }
                    // The next attack check waits a random 0 to 2 seconds.
                    nextAttackTime = (float)Math.random()*2;
                }
            }

            // Walking resets nextAttackTime to 0.25 every frame, so an attack comes about 0.25 s
            // after the hero enters range: at 240 units away attackRange becomes 1, IDE is
            // requested, the timer runs out, ATTACK_HERO starts, and the shot follows attackDelay
            // (0.2 s) later.
            if(attackRange<=0)
            {
                if(waitTime<=0)
                {
                    if(!isInAir())
                    {
                        chState(WALK);
                        nextAttackTime = 0.25f;
                        if(isMoveRight)
                        {
                            setScaleX(-1);
                            setVX(speed);
                        }else{
                            setScaleX(1);
                            setVX(-speed);
                        }

                    }else
                    {
                        chState(JUMP);
                    }
                }
            }else{
                // Requested every frame in range; chState ignores it while an attack or hit clip
                // is still playing.
                chState(IDE);
            }

            if(waitTime>0)
                waitTime -= delta;
        }
        // Runs even after death, so the base class keeps updating a dead enemy.
        super.update(delta);
    }

    public void flip()
    {
        if(isMoveRight)
        {
            isMoveRight = false;
            setScaleX(1);
        }else
        {
            isMoveRight = true;
            setScaleX(-1);
        }
    }

    /**
     * Turning only flips direction; the next walking frame applies the new velocity sign.
     */
    public void hitWall(Entity ent)
    {
        flip();
    }

    /**
     * Knockback pushes away from the hero: a hero on the left gives VX +800, plus VY 250, and the
     * 0.2 s waitTime stops update replacing that velocity. If health is not positive after the
     * base handler, die() runs instead.
     */
    public void attackedByHero(Hero hero,float damageMultiplier)
    {
        super.attackedByHero(hero,damageMultiplier);
        if(health>0)
        {
            waitTime = 0.2f;
            chState(ATTACKED);

            if(hero.getX()<getX())
            {
                setVX(800);
            }else
            {
                setVX(-800);
            }
            setVY(250);
        }else
            die();
    }

    public void attackedBy(Attack attack)
    {
        super.attackedBy(attack);
        if(health>0)
        {
            waitTime = 0.1f;
            chState(ATTACKED);

            if(attack.getX()<getX())
            {
                setVX(200);
            }else
            {
                setVX(-200);
            }
        }else
            die();
    }

    /**
     * The enemy also turns toward the bullet's side: a bullet from the left sets isMoveRight false
     * and scale 1 while VX is +400, so it slides back facing the shot and, after 0.4 s, walks
     * toward that side if the hero is out of range.
     */
    public void attackedBy(Bullet bullet)
    {
        super.attackedBy(bullet);
        if(health>0)
        {
            waitTime = 0.4f;
            chState(HIT_BY_BULLET);
            if(bullet.getX()<getX())
            {
                isMoveRight = false;
                setScaleX(1);
                setVX(400);
            }else
            {
                isMoveRight = true;
                setScaleX(-1);
                setVX(-400);
            }
        }else
        {
            setVY(200);
            die();
        }
    }

    public void attackedBy(Kuma2 slidingEnemy)
    {
        super.attackedBy(slidingEnemy);
        // DIE is requested before die(); if a one-shot animation is still locked, this request
        // is ignored and the forced one in die() shows the die frame.
        chState(DIE);
        die();
        setVY(200);

    }

    public void attackHero(Hero hero)
    {
        if(hero.getX()>getX())
            isMoveRight = true;
        else
            isMoveRight = false;
    }

    /**
     * Queues the shot instead of firing; update spawns it after attackDelay seconds.
     */
    public void attackHero()
    {
        attackDelays= attackDelay;
    }

    /**
     * Turns toward the hero only if his y minus this enemy's bottom is under rangeY and he is
     * within rangeX horizontally; a hero at exactly the same x changes nothing.
     */
    private void checkIfSeeHero()
    {
        float dis = hero.getY()-getBottom();
        if(dis<rangeY) {
            dis = hero.getX() - getX();
            if(hero.getX()>getX()&&dis<rangeX&&dis>0)
            {
                isMoveRight = true;
                setScaleX(-1);
            }else if(hero.getX()<getX()&&dis>-rangeX&&dis<0)
            {
                isMoveRight = false;
                setScaleX(1);
            }
        }
    }

    private boolean checkRangeAttack()
    {
        float  dis = hero.getX()-getX();

        // Inclusive at both ends: with range 250, a hero 250 to the left counts, and one 251 away
        // does not.
        if(dis<=range&&dis>=-range)
        {
            attackRange = 1;
            return true;
        }else
        {
            attackRange = 0;
            return false;
        }
    }

    protected void die()
    {
        // Forced, so the die frame replaces even a locked hit or attack clip before super.die()
        // runs.
        chState(DIE, true);
        super.die();
    }

    protected void chState(int newstate)
    {
        chState(newstate,false);
    }
    /**
     * Asking for the current state does nothing, which keeps the per-frame calls from restarting
     * looping clips.
     */
    protected void chState(int newstate,boolean forced)
    {
        if(state != newstate)
        {
            if(waitingOnComplete)
            {
                if(forced==false)
                    return;
                else
                    waitingOnComplete = false;
            }
            int oldState = state;
            state = newstate;
            switch (state)
            {
                case IDE:
                    clip.playFrames(ideFrames,true);
                    break;
                case WALK:
                    clip.playFrames(walkFrames,true);
                    break;
                case JUMP:
                    clip.singleFrame(21);
                    break;
                case ATTACKED:
                    clip.playFrames(attackedFrames,false);
                    waitingOnComplete = true;
                    break;
                case ATTACK_HERO:
                    clip.playFrames(attackHeroFrames,false);
                    waitingOnComplete = true;
                    break;
                case HIT_BY_BULLET:
                    clip.playFrames(hitByBulletFrames,false);
                    waitingOnComplete = true;
                    break;
                case DIE:
                    clip.singleFrame(dieFrame);
                    break;
                default:
                    // Unknown codes put the previous state back without touching the clip.
                    state = oldState;
            }
        }
    }
}
