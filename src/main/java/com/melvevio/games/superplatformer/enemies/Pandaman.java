/*
 * Controls a walking enemy that paces back and forth, turns toward a hero it spots within rangeX
 * and rangeY, halts while the hero is within horizontal range, and launches a beam at it. Update
 * steps three timers in turn (pending shot, random sight check, attack attempt), then picks idle,
 * walk or jump from the latest range test and the post-hit waitTime. All animation goes through
 * chState, where a one-shot clip blocks later requests until the clip listener clears
 * waitingOnComplete; only die() overrides this. setHero must be called before updating, since the
 * sight check uses hero on the first tick.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Pandaman extends Enemy {

    protected static final int WALK = 1;
    protected int [] walkFrames;

    private static final int JUMP = 2;

    private static final int ATTACKED = 3;
    protected int [] attackedFrames;

    private static final int ATTACK_HERO = 4;
    protected int [] attackHeroFrames;

    private static final int HIT_BY_BULLET = 5;
    protected int [] hitByBulletFrames;

    private static final int DIE = 6;

    protected static final int IDE = 0;
    protected int [] ideFrames;

    protected float speed = 100;
    /**
     * Starting at 0.3 makes the first attack attempt come just after spawning.
     */
    private float nextAttackTime = 0.3f;

    private Hero hero;

    /**
     * Post-hit pause in seconds; while positive, update neither walks nor switches to jump.
     */
    private float waitTime;

    protected boolean waitingOnComplete;
    protected int state = -1;
    protected boolean isMoveRight;
    protected int dieFrame;
    /**
     * Holds 1 or 0 from checkRangeAttack; it stays at its last value between range tests.
     */
    private float attackRange;

    protected Clip clip;

    /**
     * Zero at start, so the first sight check happens on the first update, then every random 0–1
     * s.
     */
    private float seeHeroTime;
    /**
     * Remaining delay before the beam is spawned; positive only while an attack is pending.
     */
    private float attackDelays;

    public Pandaman(){
        walkFrames = new int [] {0,1,2,3,4,5,6};
        attackHeroFrames = new int []{14,15,16,17,18,19,20};
        attackedFrames = new int [] {11,11,11,12,12};
        hitByBulletFrames = new int [] {11,11,12,12};
        // A three-frame idle loop of about 0.25 s at 12 FPS.
        ideFrames = new int [] {7,8,7};
        dieFrame = 13;

        health = 6;
        sp = 1f;
        damage= 5;
        damageHeal = 5;
        damageSpeed = 500;
        damageRadius = 10;
        damageTime = 10;
        damageSpin = 0;
        range = 450f;
        // The beam is spawned 0.1 s into the 0.58 s attack clip.
        attackDelay = 0.1f;
        cashrangeX =100;
        cashrangeY = 0f;

        track = false;

        attackImage = "eatk_beam";
        attackExpImage = 1;



        clip = new Clip(SuperPlatformer.atlas.findRegion("enemy0"),250,250);
        // The 250×250 drawn cell is much larger than this 30×130 body.
        setSize(30,130);

        setClip(clip);
        clip.setFPS(12);
        clip.addListener(new Clip.ClipListener() {
            @Override
            public void onFrame(int num) {

            }

            @Override
            public void onComplete() {
                // Releases the chState lock, so the next idle or walk request is accepted.
                waitingOnComplete = false;
            }
        });

    }

    public void setHero (Hero hero){
        this.hero = hero;
    }
    public void setLevel (Level level){
        this.level = level;
    }

    @Override
    public void update(float delta) {

        if(hasDied == false) {

            // Fires once on the tick the countdown crosses zero, using facing and position at that
            // moment, not where the attack began.
            if (attackDelays>0) {
                attackDelays -= delta;
                if (attackDelays<=0){
                    // The sound is tied to the spawn, not to the attack start.
                    SuperPlatformer.media.playSound("eatk_wave");
                    level.enemysAttack(isMoveRight,getX(),getY(), attackImage, damage,damageHeal,damageSpeed,damageRadius,damageTime,damageGravity,track,cashrangeX,cashrangeY,attackExpImage,damageSpin);
                }
            }

            if (seeHeroTime>=0)
            {
                seeHeroTime-= delta;
                if (seeHeroTime<0)
                {
                    checkIfSeeHero();
                    seeHeroTime=(float)(Math.random()*1);
                }
            }

            if (nextAttackTime >= 0)
            {
                nextAttackTime -= delta;
                // Updates attackRange every tick, not just when the timer expires.
                checkRangeAttack();
                if (nextAttackTime<0)
                {
                    if (checkRangeAttack())
                    {
                        chState(ATTACK_HERO);
                        // attackHero's own ATTACK_HERO request returns at once because the state
                        // already matches; what it adds is arming attackDelays.
                        attackHero();

                    }
                    // Retry after 1 to 4 seconds regardless of the range result.
                    nextAttackTime = (float)(Math.random()*3+1);
                }
            }

            // Example with range 450: a hero 300 px to the right gives the idle branch; at 500 px
            // the enemy walks if waitTime is spent and it is grounded.
            if (attackRange<=0)
            {
                if (waitTime <= 0) {

                    if (!isInAir()) {

                        chState(WALK);
                        // Kept at 0.4 while walking, so an attack follows about 0.4 s after the
                        // hero enters range.
                        nextAttackTime = 0.4f;
                        // The velocity is set even if the lock dropped the WALK request, so
                        // movement can resume while a hurt clip still plays.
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
            }else
            {
                chState(IDE);
            }

            if (waitTime > 0) {
                waitTime -= delta;
            }
        }
        super.update(delta);

    }



    @Override
    public void flip() {

        // scaleX -1 means facing right, 1 facing left; speed follows on the next walking tick.
        if (isMoveRight) {
            isMoveRight = false;
            setScaleX(1);
        }else{
            isMoveRight = true;
            setScaleX(-1);
        }
    }

    @Override
    public void hitWall(Entity ent) {
        // Every wall contact reverses direction, which makes the patrol.
        flip();
    }

    @Override
    public void attackedByHero(Hero hero, float damageMultiplier) {
        super.attackedByHero(hero, damageMultiplier);

        // The health check runs after super, so it sees the value the base class leaves.
        if (this.health > 0) {


            waitTime = 0.2f;
            chState(ATTACKED);

            // An 800 push away from the hero plus a 250 hop; the direction flag is left as it was.
            if (hero.getX() < this.getX()) {
                setVX(800);
            }else{
                setVX(-800);
            }

            setVY(250);
        }else{
            die();
        }
    }

    @Override
    public void attackedBy(Attack attack) {
        super.attackedBy(attack);

        if (this.health > 0) {


            waitTime = 0.2f;
            chState(ATTACKED);

            // Pushed 200 away from the attack, without vertical motion.
            if (attack.getX() < this.getX()) {
                setVX(200);
            }else{
                setVX(-200);
            }
        }else{
            die();
        }
    }

    @Override
    public void attackedBy (Bullet bullet) {
        super.attackedBy(bullet);

        if (this.health > 0) {

            waitTime= 0.4f;
            chState(HIT_BY_BULLET);

            // Turned toward the shooter but knocked away from it at 400; once the 0.4 s pause ends
            // it walks toward where the shot came from.
            if (bullet.getX() < this.getX()) {
                isMoveRight = false;
                setScaleX(1);
                setVX(400);
            } else {
                isMoveRight = true;
                setScaleX(-1);
                setVX(-400);
            }
        }else{
            // Upward pop before the death frame is set.
            setVY(200);
            die();
        }
    }

    @Override
    public void attackedBy(Kuma2 slidingEnemy) {
        super.attackedBy(slidingEnemy);

        // The explicit DIE is subject to chState's lock; the one inside die() is forced.
        chState(DIE);
        die();
        setVY(200);

    }
    @Override
    public void attackHero(Hero hero)
    {
        // Only the flag changes; the sprite turns on the next walk or sight check.
        if (hero.getX()>this.getX())
            this.isMoveRight = true;
        else
            this.isMoveRight = false;
    }

    public void attackHero() {
        chState(ATTACK_HERO);
        attackDelays = attackDelay;
    }




    private void checkIfSeeHero()
    {
        // The hero must be less than rangeY above this enemy's bottom before the horizontal test
        // turns it to face them.
        if (hero.getY()-getBottom()< rangeY) {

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
        // Vertical distance is ignored; equality with ±range counts as in range.
        float space = hero.getX() - getX();

        boolean inRange = false;
        if (space <= range && space>=-range)
        {
            inRange = true;
            attackRange=1;
        }else
        {
            attackRange=0;
        }

        return inRange;

    }

    protected void die()
    {
        // Forced, so death overrides any running one-shot clip and clears the lock.
        chState(DIE, true);
        super.die();
    }

    protected void chState(int newstate)
    {
        chState(newstate,false);
    }

    protected void chState(int newstate,boolean forced)
    {
        // Requests for the current state change nothing, so looping clips keep playing.
        if (state != newstate)
        {
            // check for allow waiting on complete
            if (waitingOnComplete)
            {
                // Only die() passes forced; every other request waits until onComplete clears the
                // flag.
                if (forced)
                    waitingOnComplete = false;
                else
                    return;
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
                    // Jump and death are single still frames and leave the lock off.
                    clip.singleFrame(18);
                    break;
                case ATTACKED:
                    clip.playFrames(attackedFrames, false);
                    waitingOnComplete = true;
                    break;
                case ATTACK_HERO:
                    clip.playFrames(attackHeroFrames, false);
                    waitingOnComplete = true;
                    break;
                case HIT_BY_BULLET:
                    clip.playFrames(hitByBulletFrames, false);
                    waitingOnComplete = true;
                    break;
                case DIE:
                    clip.singleFrame(dieFrame);
                    break;

                default:
                    // Unrecognised codes roll the state back and leave the clip unchanged.
                    state = oldState;
                    break;
            }
        }
    }


}
