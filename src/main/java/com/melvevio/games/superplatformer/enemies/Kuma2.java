/*
 * Runs one ranged ground enemy that walks, turns toward the hero when the hero is near, and fires
 * a delayed projectile through Level when the hero is horizontally within range. Each living
 * update counts down several timers: one spawns the armed projectile, one re-aims, one decides
 * when to attack, and one holds off walking after a hit. chState maps each state to a Clip
 * animation and drops changes while a one-shot animation plays, so hit and attack poses finish
 * first. setHero must be called before the first update, because the hero is read on every living
 * update.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Kuma2 extends Enemy {
    /**
     * True means moving right, which the code always pairs with scaleX -1; false pairs with scaleX
     * 1.
     */
    protected boolean isMoveRight;

    protected float speed = 100;

    /*
    * States of this enemy
    */
    protected static final int IDE = 0;
    protected static final int WALK = 1;
    private static final int JUMP =2;
    private static final int ATTACKED =3;
    private static final int ATTACK_HERO =4;
    private static final int HIT_BY_BULLET =5;
    private static final int DIE =6;

    /**
     * -1 matches no case, so the first chState call always starts an animation.
     */
    protected int state = -1;

    private Hero hero;
    /**
     * While positive, update skips the walk and JUMP logic, so a knockback velocity set by a hit
     * is not overwritten.
     */
    private float waitTime;

    protected int[] walkFrames = new int[]{0,1,2,3,4,5,6};
    protected int[] attackHeroFrames = new int[] {25,26,27,28,28,28,28};
    protected int[] attackedFrames = new int[] { 11,11,11,12,12};
    protected int[] hitByBulletFrames = new int[] { 11,11,12,12};
    protected int[] ideFrames = new int[] { 7,8,9,10,9,8,7};
    protected int dieFrame = 13;

    /**
     * Armed by attackHero() with attackDelay; the projectile spawns on the update where it drops
     * to zero or below.
     */
    private float attackDelays;
    /**
     * 1 when the hero was in range at the last check, else 0; in range the enemy switches to IDE
     * instead of walking.
     */
    private float attackRange;
    /**
     * Starts at 0, so the first update already runs checkIfSeeHero; after each check it is reset
     * to a random 0 to 1 s.
     */
    private float seeHeroTime;
    /**
     * The first attack decision comes no earlier than 0.3 s after spawning.
     */
    private float nextAttackTime = 0.3f;

    /**
     * Set while a non-looping animation plays; cleared by the clip's onComplete listener.
     */
    protected boolean waitingOnComplete;
    protected Clip clip;

    public Kuma2(){
        super();
        health = 10f;
        sp = 1;

        damage =7;
        damageHeal = 5;
        damageSpeed = 200;
        damageRadius = 30;
        damageTime = 0.4f;

        def = 3;
        defRange = 1;
        attackDelay = 0.2f;
        range = 250;

        cashrangeX = 200;
        cashrangeY = 0;

        track = false;

        attackImage ="eatk_wave1";
        clip = new Clip(SuperPlatformer.atlas.findRegion("enemy1"),250,250);
        setSize(60,170);

        setClip(clip);

        clip.setFPS(12);
        // Only completion matters here: it releases the lock that chState honours.
        clip.addListener(new Clip.ClipListener() {
            public void onFrame(int num) {
            }

            public void onComplete() {
                waitingOnComplete = false;
            }
        });
    }

    public void setHero(Hero hero){
        this.hero = hero;
    }

    public void setLevel(Level level){
        this.level = level;
    }

    @Override
    public void update(float delta) {

        if (!hasDied) {
            // Fires only on the crossing update; afterwards the value stays at or below zero until
            // attackHero() re-arms it.
            if (attackDelays > 0) {
                attackDelays -= delta;
                if (attackDelays <= 0) {

                    SuperPlatformer.media.playSound("enemy_attack");
                    level.enemysAttack(isMoveRight, getX(), getY(), attackImage, damage, damageHeal, damageSpeed,
                            damageRadius, damageTime, damageGravity,
                            track, cashrangeX, cashrangeY,attackExpImage,damageSpin);
                }
            }

            if (seeHeroTime >= 0) {
                seeHeroTime -= delta;
                if (seeHeroTime < 0) {
                    checkIfSeeHero();
                    seeHeroTime = (float) (Math.random() * 1);
                }
            }
            // Walking resets this to 0.25 on every update, so it only runs out once the hero is in
            // range. On the update where the hero enters range, attackRange becomes 1. Later
            // updates take the IDE branch and the attack fires about 0.25 s later. Each decision
            // schedules the next 1 to 5 s ahead.
            if (nextAttackTime >= 0) {
                nextAttackTime -= delta;
                checkRangeAttack();

                if (nextAttackTime < 0) {
                    // Range is checked again at the moment of decision; the earlier call already
                    // refreshed attackRange for this update.
                    if (checkRangeAttack()) {
                         chState(ATTACK_HERO);
                         attackHero();
                    }

                    nextAttackTime = (float) (1 + Math.random() * 4);
                }
            }

            if (attackRange <= 0) {
                if (waitTime <= 0) {
                    if (!isInAir()) {
                        chState(WALK);
                        nextAttackTime = 0.25f;
                        if (isMoveRight) {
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
            } else {
                chState(IDE);
            }

            // The decrement comes after the check: with delta 0.1, a waitTime of 0.2 skips walking
            // on about two updates.
            if (waitTime > 0) waitTime -= delta;
        }
        super.update(delta);
    }

    /**
     * Toggles direction and sprite facing together; velocity changes on the next walking update.
     */
    public void flip() {
        if (isMoveRight) {
            isMoveRight = false;
            setScaleX(1);
        } else {
            isMoveRight = true;
            setScaleX(-1);
        }
    }

    @Override
    public void hitWall(Entity ent) {
        flip();
    }

    /**
     * Melee from the hero, with health read after the superclass call. Above zero, the enemy is
     * knocked 800 away from the hero's side and 250 upward and held for 0.2 s; otherwise it dies.
     */
    @Override
    public void attackedByHero(Hero hero,float damageMultiplier) {
        super.attackedByHero(hero,damageMultiplier);

        if (health > 0) {
            waitTime = .2f;
            chState(ATTACKED);
            if (hero.getX() < getX()) setVX(800);
            else setVX(-800);
            setVY(250);
        } else {
            die();
        }
    }

    /**
     * Pushed 200 away from the attack and held for 0.8 s, the longest hold in this class.
     */
    @Override
    public void attackedBy(Attack attack) {
        super.attackedBy(attack);
        if (health>0){
            waitTime = .8f;
            chState(ATTACKED);
            if (attack.getX()<getX()) setVX(200);
            else setVX(-200);
        }else{
            die();
        }
    }

    /**
     * Turns to face the bullet's side while being pushed 400 the other way. A bullet from the left
     * leaves isMoveRight false, scaleX 1 and VX +400.
     */
    @Override
    public void attackedBy(Bullet bullet) {
        super.attackedBy(bullet);

        if (health > 0) {
            waitTime = .4f;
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

    /**
     * Ends in death whatever health remains, with a 200 upward velocity.
     */
    @Override
    public void attackedBy(Kuma2 slidingEnemy) {
        super.attackedBy(slidingEnemy);
            chState(DIE);
            die();
            setVY(200);
    }

    /**
     * Only points the direction flag at the hero; the sprite scale is left to the next walk step
     * or flip.
     */
    @Override
    public void attackHero(Hero hero) {
        if (hero.getX() > getX()) isMoveRight = true;
        else isMoveRight = false;

    }

    /**
     * Starts the attack animation and arms the countdown with attackDelay, so the projectile
     * appears 0.2 s after the attack pose begins.
     */
    public void attackHero() {
        chState(ATTACK_HERO);
        attackDelays = attackDelay;
    }

    /**
     * Only re-aims. The vertical test passes whenever the hero's Y minus this enemy's bottom is
     * below rangeY. The hero must also be strictly between 0 and rangeX away horizontally;
     * otherwise the current direction is kept.
     */
    private void checkIfSeeHero() {

        if (hero.getY() - getBottom() < rangeY) {
            float distX = hero.getX() - getX();
            if (hero.getX() > getX() && distX < rangeX && distX > 0) {
                isMoveRight = true;
                setScaleX(-1);
            } else {
                if (hero.getX() < getX() && distX > -rangeX && distX < 0) {
                    isMoveRight = false;
                    setScaleX(1);
                }
            }
        }
    }

    /**
     * Horizontal test, inclusive at both ends: with range 250, offsets of -250 and 250 count as in
     * range, 251 does not. It also writes attackRange as a side effect.
     */
    private boolean checkRangeAttack() {
        boolean result;
        float space = hero.getX() - getX();
        if (space <= range && space >= -range) {
            attackRange = 1;
            result = true;
        } else {
            attackRange = 0;
            result = false;
        }
        return result;
    }

    /**
     * Forcing is needed because death can arrive while a hit or attack animation still holds the
     * lock.
     */
    @Override
    protected void die(){
       chState(DIE, true);
        super.die();
    }

    protected void chState(int newstate){
        chState(newstate,false);
    }

    /**
     * Returns early on the same state, so update does not restart looping animations on every
     * update.
     */
    protected void chState(int newstate, boolean forced){
        if ( state == newstate) return;
        if (waitingOnComplete){
            // forced overrides a pending one-shot animation; only die() passes true.
            if (!forced) return;
            else waitingOnComplete = false;
        }

        int oldState = state;
        state = newstate;

        switch (state){
            case IDE:
                clip.playFrames(ideFrames,true);
                break;
            case WALK:
                clip.playFrames(walkFrames,true);
                break;
            case ATTACKED:
                clip.playFrames(attackedFrames, false);
                waitingOnComplete = true;
                break;
            case JUMP:
                clip.singleFrame(18);
                break;
            case ATTACK_HERO:
                clip.playFrames(attackHeroFrames,false);
                waitingOnComplete = true;
                break;
            case HIT_BY_BULLET:
                clip.playFrames(hitByBulletFrames, false);
                waitingOnComplete = true;
                break;
            case DIE:
                clip.singleFrame(dieFrame);
                break;
            // Unknown values restore the previous state, so state stays one of the constants or
            // -1.
            default:
                state = oldState;
                break;
        }
    }
}
