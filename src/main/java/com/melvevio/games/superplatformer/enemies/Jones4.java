/*
 * A dashing enemy that floats without gravity, turns around at walls and launches a dash attack
 * when the hero is within 50 units along x. Each update counts down three timers held in fields:
 * attackDelays sends level.enemysAttack when it runs out, nextAttackTime paces the range check,
 * and waitTime is the pause after a hit. The hit handlers apply knockback, set waitTime and change
 * animation through chState. In chState, the waitingOnComplete flag holds one-shot animations
 * until the clip listener clears it. setHero and setLevel must be called before the first update,
 * because update reads both.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Jones4 extends Enemy {


    /**
     * State codes for chState; its default branch turns away any other value and restores the
     * previous state.
     */
    private static final int ATTACKED = 3;
    private static final int ATTACK_HERO = 4;
    private static final int DIE = 6;
    private static final int HIT_BY_BULLET = 5;

    protected static final int IDE = 0;
    private static final int JUMP = 2;

    protected static final int WALK = 1;

    /**
     * Seconds left before a pending attack is launched; only a positive value counts down, so zero
     * or below means nothing is pending.
     */
    private float attackDelays;
    private Hero hero;

    protected boolean isMoveRight;
    /**
     * Seconds of hit pause; while positive, update leaves the knockback velocity alone instead of
     * driving the walk.
     */
    private float waitTime;
    /**
     * True while a non-looping animation plays; unforced chState calls return early until the
     * clip's onComplete clears it.
     */
    protected boolean waitingOnComplete;

    protected float speed = 700;
    /**
     * Starts at -1, which matches no state code, so the first chState call always takes effect.
     */
    protected int state = -1;


    protected int[] walkFrames ={30,31,30,31};

    protected int[] attackedFrames ={30,31,30,3};
    protected int[] attackHeroFrames = {30,31,30,3};
    protected int[] hitByBulletFrames = {30,31,30,3};

    protected int[] ideFrames = {7,8,9,10,9,8,7 };

    protected int dieFrame = 13;


    /**
     * Starting at 0.3 puts the first range check about 0.3 s after spawning.
     */
    private float nextAttackTime = 0.3f;
    protected Clip clip;
    public Jones4(){
        super();

        {
            // These values go to level.enemysAttack, together with the damage, track, cashrange,
            // attackImage and attackExpImage fields, each time an attack fires.
            health = 15;
            sp = 1;

            damage = 10;
            damageHeal = 1;
            damageSpeed = 950;
            damageRadius = 30;
            damageTime = 0.5f;



            // With 0.01 s, the attack launches on the first update after attackHero, since any
            // frame delta above 0.01 takes the counter to zero or below.
            attackDelay = 0.01f;

            range = 50;
            cashrangeX = 400;
            cashrangeY = 0f;

            track = false;
            // Floats while alive; die() switches gravity back on.
            noGravity = true;

            attackImage = "eatk_dash";
            attackExpImage = 1;
        }

        clip = new Clip(SuperPlatformer.atlas.findRegion("enemy3"),250,250);
        setSize(180,70);
        setClip(clip);
        clip.setFPS(12);
        // Clearing waitingOnComplete on completion lets the next unforced chState replace a
        // finished one-shot animation.
        clip.addListener(new Clip.ClipListener() {
            @Override
            public void onFrame(int num) {

            }

            @Override
            public void onComplete() {
                waitingOnComplete = false;
            }
        });


    }

    public void setHero(Hero hero) {
        this.hero = hero;
    }

    public void setLevel(Level level) {
        this.level = level;
    }


    public void update(float delta)
    {
        // activity
        if (hasDied == false) {
            // Fires once, on the update where the countdown first reaches zero or below; the
            // leftover negative value stops further counting until attackHero arms it again.
            if (attackDelays > 0) {
                attackDelays -= delta;
                if (attackDelays <=0) {
                    SuperPlatformer.media.playSound("enemy_attack");
                    level.enemysAttack(isMoveRight,getX(),
                            getY(),
                            attackImage,
                            damage,
                            damageHeal,
                            damageSpeed,
                            damageRadius,
                            damageTime,
                            damageGravity,
                            track,
                            cashrangeX,
                            cashrangeY,
                            attackExpImage,
                            damageSpin);
                }
            }

            // The range check acts only when the countdown drops below zero; it is then re-armed
            // with a random value in [0, 3) seconds, whether or not the hero was in range.
            if (nextAttackTime >= 0) {
                nextAttackTime -= delta;
                checkRangeAttack();
                if (nextAttackTime < 0) {
                    if (checkRangeAttack()) {
                        chState(ATTACK_HERO);
                        attackHero();
                    }
                    nextAttackTime = (float) (Math.random() * 3);
                }
            }



            if (waitTime <= 0) {


                if (isInAir()) {
                    chState(WALK);
                    // Re-armed on every update that reaches this step, so the range check fires
                    // again on the next update; at 60 fps, 0.01 - 0.0167 is already below zero.
                    nextAttackTime = 0.01f;

                    if (isMoveRight) {
                        // A negative x scale goes with moving right and a positive scale with
                        // moving left, the same pairing that flip() and the hit handlers use.
                        setScaleX(-1);
                        setVX(speed);
                    } else {
                        setScaleX(1);
                        setVX(-speed);
                    }
                }
            }

            // Decremented after the movement check, so a pause set by a hit keeps the knockback
            // velocity for at least one update.
            if (waitTime > 0) waitTime -= delta;
        }

        super.update(delta);
    }

    public void flip()
    {
        // Reverses direction and mirrors the sprite; the matching velocity is applied by update's
        // movement step.
        if (isMoveRight) {
            isMoveRight = false;
            setScaleX(1);
        } else {
            isMoveRight = true;
            setScaleX(-1);
        }
    }

    public void hitWall(Entity ent) {
        flip();
    }

    @Override
    public void attackedByHero(Hero hero,float damageMultiplier)
    {
        super.attackedByHero(hero, damageMultiplier);
        // Health is read after the base handler runs; a survivor pauses 0.2 s and is knocked 800
        // away from the hero and 250 upward.
        if (health > 0) {
            waitTime = 0.2f;
            chState(ATTACKED);
            if (hero.getX() < getX()) {
                setVX(800);
            } else {
                setVX(-800);
            }
            setVY(250);
        } else {
            die();
        }
    }

    @Override
    public void attackedBy(Attack attack)
    {
        super.attackedBy(attack);

        if (health > 0)
        {
            // A lighter knockback than a hero hit: 200 away from the attack for a 0.1 s pause.
            waitTime = 0.1f;
            chState(ATTACKED);
            if(attack.getX() < getX() )
            {
                setVX(200);
            }
            else
            {
                setVX(-200);
            }
        }
        else
        {
            die();
        }
    }

    @Override
    public void attackedBy(Bullet bullet) {
        super.attackedBy(bullet);

        if (health > 0) {
            // The enemy turns to face the bullet while being pushed 400 away from it for 0.4 s.
            // For example, a bullet at x=100 against an enemy at x=300 gives isMoveRight false and
            // VX +400.
            waitTime = 0.4f;
            chState(HIT_BY_BULLET);
            if (bullet.getX() < getX()) {
                isMoveRight = false;
                setScaleX(1);
                setVX(400);
            } else {
                isMoveRight = true;
                setScaleX(-1);
                setVX(-400);
            }
        } else {
            setVY(200);
            die();
        }
    }

    @Override
    public void attackedBy(Kuma2 slidingEnemy) {
        super.attackedBy(slidingEnemy);
        // An unforced DIE can be held back by waitingOnComplete; die() then forces it either way.
        chState(DIE);
        die();
        setVY(200);
    }

    @Override
    public void attackHero(Hero hero) {

        // Only the direction flag changes here; the sprite's scale follows on the next movement
        // step in update.
        if (hero.getX() > getX()) {
            isMoveRight = true;
        } else {
            isMoveRight = false;
        }

    }


    public void attackHero() {

        // Arms the countdown that update turns into a level.enemysAttack call.
        attackDelays = attackDelay;
    }


    private boolean checkRangeAttack() {
        // Only horizontal distance counts, inclusive at both ends. With the hero at x=340 and the
        // enemy at x=300 the distance is 40, inside range 50; with the hero at x=360 it is 60,
        // which fails.
        float space = hero.getX() - getX();

        boolean inRange = false;
        if (space <= range && space >= -range) {
            inRange = true;
        }
        else {
            inRange = false;
        }
        return inRange;
    }

    @Override
    protected void die()
    {
        // Forced so that a playing one-shot animation cannot block the death frame; gravity is
        // restored before the base die() runs.
        chState(DIE, true);
        noGravity = false;
        super.die();
    }


    protected void chState(int newstate)
    {
        chState(newstate,false);
    }

    protected void chState(int newstate, boolean forced)
    {
        // Repeated requests for the current state are ignored, so looping animations are not
        // restarted on every update.
        if(state != newstate)
        {

            // An unforced change waits for the running one-shot animation to finish; a forced
            // change cancels the wait.
            if(waitingOnComplete)
            {
                if(forced)
                {
                    waitingOnComplete = false;
                }
                else
                {
                    return;
                }
            }

            int oldState = state;

            state = newstate;
            // Looping states pass true to playFrames; ATTACKED, ATTACK_HERO and HIT_BY_BULLET play
            // once and set waitingOnComplete.
            switch (state)
            {

                case IDE:
                {
                    clip.playFrames(ideFrames,true);
                    break;
                }

                case WALK:
                {
                    clip.playFrames(walkFrames,true);
                    break;
                }
                case JUMP:
                {
                    // JUMP reuses the walk loop.
                    clip.playFrames(walkFrames,true);
                    break;
                }

                case ATTACKED:
                {
                    clip.playFrames(attackedFrames,false);
                    waitingOnComplete = true;
                    break;
                }

                case ATTACK_HERO:
                {
                    clip.playFrames(attackHeroFrames,false);
                    waitingOnComplete = true;
                    break;
                }

                case HIT_BY_BULLET:
                {
                    clip.playFrames(hitByBulletFrames,false);
                    waitingOnComplete = true;
                    break;
                }

                case DIE:
                {
                    clip.singleFrame(dieFrame);
                    break;
                }

                default:
                {
                    // Unknown codes keep the old state, although a forced call has already cleared
                    // the wait flag.
                    state = oldState;
                    break;
                }
            }
        }
    }

}
