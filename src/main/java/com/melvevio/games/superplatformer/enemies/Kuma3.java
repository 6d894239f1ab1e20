/*
 * Runs a longer-reach variant of the Kuma2 ranged enemy. It keeps the same timer-driven update,
 * the locked animation switching in chState and the same hit reactions. It differs in its values:
 * 700 range, 0.1 s attack delay, 1 to 4 s between decisions, and a sound played when the attack is
 * decided rather than when the projectile spawns. setHero must precede the first update, since
 * hero is read on every living update.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Kuma3 extends Enemy {
    /**
     * True means moving right, paired with scaleX -1; false pairs with scaleX 1.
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
     * Starting at -1 guarantees the first chState call plays an animation.
     */
    protected int state = -1;

    private Hero hero;

    protected int[] walkFrames = new int[]{0,1,2,3,4,5,6};
    protected int[] attackHeroFrames = new int[] {29,30,31,32,31,32};
    protected int[] attackedFrames = new int[] { 11,11,11,12,12};
    protected int[] hitByBulletFrames = new int[] { 11,11,12,12};
    protected int[] ideFrames = new int[] { 7,8,9,10,9,8,7};
    protected int dieFrame = 13;

    /**
     * Counts down from attackDelay; the projectile is created on the update where it reaches zero
     * or below.
     */
    private float attackDelays;
    /**
     * 1 if the hero was within range at the latest check, else 0; a value of 1 sends update into
     * IDE.
     */
    private float attackRange;
    /**
     * Zero at start, so the first update already re-aims; after that it is reset to a random 0 to
     * 1 s.
     */
    private float seeHeroTime;
    /**
     * Delays the first attack decision by at least 0.3 s.
     */
    private float nextAttackTime = 0.3f;
    /**
     * Positive after a hit; it suspends the walk and JUMP branch so the knockback velocity
     * survives.
     */
    private float waitTime;

    /**
     * Raised for one-shot animations and lowered by the clip listener's onComplete.
     */
    protected boolean waitingOnComplete;
    protected Clip clip;

    public Kuma3(){
        super();
        health = 8f;
        sp = 1;

        damage =5;
        damageHeal = 5;
        damageSpeed = 600;
        damageRadius = 10;
        damageTime = 10;
        damageSpin = 0;

        attackDelay = 0.1f;
        range = 700;

        cashrangeX = 100;
        cashrangeY = 0;

        track = false;

        attackImage ="eatk_lasor";
        attackExpImage = 2;

        clip = new Clip(SuperPlatformer.atlas.findRegion("enemy1"),250,250);
        setSize(60,170);

        setClip(clip);

        clip.setFPS(12);
        // Completion releases the animation lock read by chState.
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
            // The spawn happens once per arming; the counter then sits at or below zero until
            // attackHero() sets it again.
            if (attackDelays > 0) {
                attackDelays -= delta;
                if (attackDelays <= 0) {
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
            // While walking this is pinned at 0.4, so the countdown only runs out after the hero
            // comes within 700 horizontally. The IDE branch then lets it count down and the attack
            // follows about 0.4 s later. Each decision schedules the next 1 to 4 s ahead.
            if (nextAttackTime >= 0) {
                nextAttackTime -= delta;
                checkRangeAttack();
                if (nextAttackTime < 0) {
                    if (checkRangeAttack()) {
                        chState(ATTACK_HERO);
                        attackHero();
                        // The sound plays at decision time, 0.1 s before the projectile spawns.
                        SuperPlatformer.media.playSound("eatk_lasor");
                    }

                    nextAttackTime = (float) (1 + Math.random() * 3);
                }
            }

            if (attackRange <= 0) {
                if (waitTime <= 0) {
                    if (!isInAir()) {
                        chState(WALK);
                        nextAttackTime = 0.4f;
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

            // Decremented after the walk check, so the hold lasts at least one full update.
            if (waitTime > 0) waitTime -= delta;
        }
        super.update(delta);
    }

    /**
     * Reverses direction and sprite facing; the new velocity sign is applied on the next walking
     * update.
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
     * Health is read after the superclass call. Above zero, the enemy is knocked 800 away from the
     * hero and 250 upward, with a 0.2 s hold; otherwise it dies.
     */
    @Override
    public void attackedByHero(Hero hero,float damageMultiplier) {
        super.attackedByHero(hero,damageMultiplier);
        if (health>0) {
            waitTime = .2f;
            chState(ATTACKED);
            if (hero.getX()< getX()) setVX(800);
            else setVX(-800);
            setVY(250);
        }else{
            die();
        }
    }

    /**
     * Same 0.2 s hold as a melee hit, with a 200 push away from the attack.
     */
    @Override
    public void attackedBy(Attack attack) {
        super.attackedBy(attack);

        if (health>0){
            waitTime = .2f;
            chState(ATTACKED);
            if (attack.getX()<getX()) setVX(200);
            else setVX(-200);
        }else{
            die();
        }
    }

    /**
     * Faces toward the bullet while pushed 400 away: a bullet from the right gives isMoveRight
     * true, scaleX -1 and VX -400.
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
     * Dies regardless of remaining health and gains 200 upward velocity.
     */
    @Override
    public void attackedBy(Kuma2 slidingEnemy) {
        super.attackedBy(slidingEnemy);
            chState(DIE);
            die();
            setVY(200);
    }

    /**
     * Sets only the direction flag toward the hero; the scale updates on the next walk step or
     * flip.
     */
    @Override
    public void attackHero(Hero hero) {
        if (hero.getX() > getX()) isMoveRight = true;
        else isMoveRight = false;
    }

    /**
     * Plays the attack animation and arms the 0.1 s projectile countdown.
     */
    public void attackHero() {
        chState(ATTACK_HERO);
        attackDelays = attackDelay;


    }

    /**
     * Needs the hero's Y minus this enemy's bottom below rangeY and a horizontal gap strictly
     * inside rangeX on either side; otherwise facing is unchanged.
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
     * Inclusive bounds: with range 700, an offset of -700 is in range and -701 is not. The result
     * is also stored in attackRange.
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
     * Forced, so death replaces any hit or attack animation still holding the lock.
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
     * Skipping an unchanged state keeps the looping IDE and WALK clips from restarting on every
     * update.
     */
    protected void chState(int newstate, boolean forced){
        if ( state == newstate) return;
        if (waitingOnComplete){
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
            // Unlisted values put the previous state back.
            default:
                state = oldState;
                break;
        }
    }
}
