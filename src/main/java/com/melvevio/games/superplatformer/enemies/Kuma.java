/*
 * A ground enemy that patrols, turns toward the hero when it spots it, and throws a punch when the
 * hero is within 200 units horizontally. Each update runs several countdowns kept in fields:
 * seeHeroTime paces sighting checks, nextAttackTime paces range checks, and attackDelays sends
 * level.enemysAttack once it runs out. checkRangeAttack also records its result in attackRange,
 * which update uses to choose between standing idle and walking or falling. Hit handlers apply
 * knockback, set the waitTime pause and change animation through chState, where one-shot
 * animations block unforced changes until the clip listener reports completion. hero and level
 * must be set before the first update.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Kuma extends Enemy{


    /**
     * State codes for chState; unknown values are rejected and the old state is kept.
     */
    private static final int ATTACKED = 3;
    private static final int ATTACK_HERO = 4;
    private static final int DIE = 6;
    private static final int HIT_BY_BULLET = 5;
    protected static final int IDE = 0;
    private static final int JUMP = 2;
    protected static final int WALK = 1;

    /**
     * Countdown in seconds to a pending attack; only a positive value is counted down.
     */
    private float attackDelays;
    /**
     * 1 when the last range check found the hero within range and 0 otherwise; update idles while
     * it is positive and moves otherwise.
     */
    private float attackRange;
    private Hero hero;
    protected boolean isMoveRight;
    /**
     * Starts at 0, so the first update takes it below zero and runs checkIfSeeHero at once; later
     * checks follow at random intervals in [0, 1) seconds.
     */
    private float seeHeroTime;
    /**
     * Hit pause in seconds; while positive, update does not drive the walk.
     */
    private float waitTime;
    /**
     * Blocks unforced chState calls until the clip's onComplete clears it.
     */
    protected boolean waitingOnComplete;

    protected float speed = 100;
    /**
     * -1 matches no state code, so the first chState always takes effect.
     */
    protected int state = -1;


    protected int[] walkFrames ={0,1,2,3,4,5,6};
    protected int[] attackedFrames ={11,11,11,12,12};
    protected int[] attackHeroFrames = {21,22,23,23,24};
    protected int[] hitByBulletFrames = {11,11,12,12};
    protected int[] ideFrames = {7,8,9,10,9,8,7 };
    /**
     * Single still frame shown for the DIE state.
     */
    protected int dieFrame = 13;

    private float nextAttackTime = 0.3f;
    protected Clip clip;
    public Kuma(){
        super();

        {
            // These values go to level.enemysAttack when a punch fires.
            health = 8;
            sp = 1;

            damage = 5;
            damageHeal= 1;
            damageSpeed = 250;
            damageRadius = 30;
            damageTime = 0.3f;

            // Gives a 0.2 s wind-up between attackHero and the punch launching.
            attackDelay = 0.2f;

            // Horizontal reach for checkRangeAttack in both directions.
            range = 200;
            cashrangeX = 200;
            cashrangeY = 0;

            track = false;

            attackImage = "eatk_punch";
        }

        clip = new Clip(SuperPlatformer.atlas.findRegion("enemy1"),250,250);
        setSize(60,170);
        setClip(clip);
        clip.setFPS(12);
        // onComplete ends the one-shot wait so the next state change can apply.
        clip.addListener(new Clip.ClipListener() {
            @Override
            public void onFrame(int frameNum) {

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
            if (attackDelays > 0) {
                attackDelays -= delta;
                // Launches once, on the update where the countdown reaches zero or below.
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

            // A countdown that already sits below zero is not decremented, but the branch re-arms
            // it whenever it fires, so checks keep recurring.
            if (seeHeroTime >= 0) {
                seeHeroTime -= delta;
                if (seeHeroTime < 0) {
                    checkIfSeeHero();
                    seeHeroTime = (float) (Math.random() * 1);
                }
            }

            if (nextAttackTime >= 0) {
                nextAttackTime -= delta;
                // This call runs on every update while the timer is counting, so attackRange stays
                // current even when no attack is due.
                checkRangeAttack();
                if (nextAttackTime < 0) {
                    if (checkRangeAttack()) {
                        chState(ATTACK_HERO);
                        attackHero();
                    }
                    nextAttackTime = (float) (Math.random() * 3);
                }
            }

            // Picks the movement mode from the last range result. Out of range and not in a hit
            // pause, the enemy walks on the ground or shows the JUMP frame in the air; in range,
            // it requests IDE, which an unforced call cannot apply while a one-shot animation
            // plays.
            if (attackRange <= 0) {
                if (waitTime <= 0) {


                    if (isInAir() == false) {
                        chState(WALK);
                        // While walking, this resets the timer every update, so it cannot expire.
                        // Once the hero comes within 200, attackRange becomes 1 and walking stops.
                        // The timer then runs out about 0.25 s later, and the punch leaves 0.2 s
                        // after that.
                        nextAttackTime = 0.25f;

                        if (isMoveRight) {
                            // A negative x scale goes with moving right, as in flip() and the hit
                            // handlers.
                            setScaleX(-1);
                            setVX(speed);
                        } else {
                            setScaleX(1);
                            setVX(-speed);
                        }
                    } else {
                        chState(JUMP);
                    }
                }
            }else
            {
                chState(IDE);
            }

            // Decremented after the movement step, so knockback velocity lasts at least one
            // update.
            if (waitTime > 0) waitTime -= delta;
        }

        super.update(delta);
    }

    public void flip()
    {
        // Swaps direction and sprite facing together; the velocity follows in update's movement
        // step.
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
        // A survivor pauses 0.2 s and is knocked 800 away from the hero and 250 up.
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
            // A smaller knockback: 200 away from the attack, with a 0.1 s pause.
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
            // The enemy faces the bullet while being pushed 400 away for 0.4 s. A bullet at x=50
            // against an enemy at x=150 gives isMoveRight false and VX +400.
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
        // Even if this unforced DIE is blocked, die() forces the death frame.
        chState(DIE);
        die();
        setVY(200);
    }

    @Override
    public void attackHero(Hero hero) {

        // Only the direction flag changes; the scale is applied in the next movement step.
        if (hero.getX() > getX()) {
            isMoveRight = true;
        } else {
            isMoveRight = false;
        }

    }


    public void attackHero() {

        // Arms the 0.2 s countdown that update turns into a punch.
        attackDelays = attackDelay;
    }

    private void checkIfSeeHero() {
        // The hero counts as seen only when its y minus this enemy's bottom is below rangeY and it
        // lies within rangeX on the left or right; otherwise the facing is unchanged.
        if (hero.getY() - getBottom() < rangeY)
        {
            float distX = hero.getX() - getX();
            if (hero.getX() > getX() && distX < rangeX && distX > 0) {
                isMoveRight = true;
                setScaleX(-1);
            } else if (hero.getX() < getX() && distX > -rangeX && distX < 0) {
                isMoveRight = false;
                setScaleX(1);
            }
        }
    }

    private boolean checkRangeAttack() {
        // Compares horizontal distance only, inclusive, and stores the outcome in attackRange as a
        // side effect. With the hero at x=450 and the enemy at x=300 the distance is 150, so
        // attackRange becomes 1.
        float space = hero.getX() - getX();

        boolean inRange = false;
        if (space <= range && space >= -range) {
            attackRange = 1;
            inRange = true;
        }
        else {
            attackRange = 0;
            inRange = false;
        }
        return inRange;
    }

    @Override
    protected void die()
    {
        // Forced so that a running one-shot animation cannot hold back the death frame.
        chState(DIE, true);
        super.die();
    }


    protected void chState(int newstate)
    {
        chState(newstate,false);
    }

    protected void chState(int newstate, boolean forced)
    {
        // Requests for the current state are ignored, so loops are not restarted each update.
        if(state != newstate)
        {

            // Unforced changes wait for the one-shot animation to finish; forced ones cancel the
            // wait.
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
                    // The airborne pose is a still of frame 21, the first frame of the punch
                    // animation.
                    clip.singleFrame(21);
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
                    // Unknown codes put the previous state back.
                    state = oldState;
                    break;
                }
            }
        }
    }
}
