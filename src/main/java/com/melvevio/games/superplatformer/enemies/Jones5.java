/*
 * A faster variant of the dashing enemy: it floats while alive, turns around at walls and launches
 * a dash attack when the hero is within 50 units horizontally. Per update, update counts down
 * attackDelays to send level.enemysAttack, checks range whenever the random nextAttackTime
 * expires, and drives movement only while no hit pause in waitTime is running. The hit handlers
 * knock the enemy back and switch animation through chState, whose waitingOnComplete flag blocks
 * replacing one-shot animations until the clip listener clears it. hero and level must be set
 * before update runs.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Jones5  extends Enemy  {


    /**
     * State codes for chState; any other value is rejected by its default branch, which keeps the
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
     * Pending attack countdown in seconds; only a positive value is counted down.
     */
    private float attackDelays;
    private Hero hero;

    protected boolean isMoveRight;
    /**
     * Hit pause in seconds; while positive, the movement step in update is skipped.
     */
    private float waitTime;
    /**
     * Set by one-shot animations and cleared by the clip listener; while true, unforced state
     * changes are dropped.
     */
    protected boolean waitingOnComplete;

    protected float speed = 900;
    /**
     * -1 matches no state code, so the first chState call always runs.
     */
    protected int state = -1;


    /**
     * A three-frame walk loop that the hit and attack animations also use.
     */
    protected int[] walkFrames ={32,33,34};

    protected int[] attackedFrames ={32,33,34};
    protected int[] attackHeroFrames = {32,33,34};
    protected int[] hitByBulletFrames = {32,33,34};

    protected int[] ideFrames = {7,8,9,10,9,8,7 };

    protected int dieFrame = 13;


    /**
     * The first range check comes about 0.3 s after spawning.
     */
    private float nextAttackTime = 0.3f;
    protected Clip clip;
    public Jones5(){
        super();

        {
            health = 15;
            sp = 1;

            // Stronger and faster than the other dasher: damage 13 and damageSpeed 1250 are passed
            // to level.enemysAttack.
            damage = 13;
            damageHeal = 1;
            damageSpeed = 1250;
            damageRadius = 30;
            damageTime = 0.5f;



            // 0.01 s lets the attack launch on the update right after attackHero at normal frame
            // rates.
            attackDelay = 0.01f;

            range = 50;
            cashrangeX = 400;
            cashrangeY = 0f;

            track = false;
            // Floats while alive; die() restores gravity.
            noGravity = true;

            attackImage = "eatk_dash2";
            attackExpImage = 1;
        }

        clip = new Clip(SuperPlatformer.atlas.findRegion("enemy3"),250,250);
        setSize(180,70);
        setClip(clip);
        clip.setFPS(12);
        // onComplete ends the one-shot wait so the next chState can take effect.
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
            // Launches once, when the countdown first reaches zero or below, then stays idle until
            // attackHero arms it again.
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

            // When the timer expires, the hero is checked against range and a new random interval
            // in [0, 3) seconds is drawn, whether or not an attack started.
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
                    // Resetting to 0.01 here means the timer expires again on the next update, so
                    // the range check runs on almost every update while the enemy is moving.
                    nextAttackTime = 0.01f;

                    if (isMoveRight) {
                        // Faces and moves right at 900 or left at -900, following isMoveRight.
                        setScaleX(-1);
                        setVX(speed);
                    } else {
                        setScaleX(1);
                        setVX(-speed);
                    }
                }
            }

            // Counted down after the movement check, so the knockback velocity survives at least
            // one update.
            if (waitTime > 0) waitTime -= delta;
        }

        super.update(delta);
    }

    public void flip()
    {
        // Swaps direction and sprite facing together; velocity follows in the next movement step.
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
        // A survivor pauses 0.2 s and is thrown 800 away from the hero and 250 up; otherwise die()
        // runs.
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
            // A 0.1 s pause with a push of 200 away from the attack's x.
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
            // The enemy faces the bullet while sliding 400 away from it for 0.4 s, so it heads
            // back toward the shooter afterwards.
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
        // die() forces DIE even if this unforced request was blocked by a playing one-shot
        // animation.
        chState(DIE);
        die();
        setVY(200);
    }

    @Override
    public void attackHero(Hero hero) {

        // Sets only direction; scale is updated by update's movement step.
        if (hero.getX() > getX()) {
            isMoveRight = true;
        } else {
            isMoveRight = false;
        }

    }


    public void attackHero() {

        // Starts the countdown that update turns into an attack.
        attackDelays = attackDelay;
    }


    private boolean checkRangeAttack() {
        // Horizontal distance only, inclusive: hero x minus enemy x must lie in [-50, 50].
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
        // Forcing past waitingOnComplete guarantees the death frame; gravity returns so the body
        // falls.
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
        // Same-state requests do nothing, which keeps loops from restarting each update.
        if(state != newstate)
        {

            // Unforced requests are dropped while a one-shot animation runs; forced ones clear the
            // flag and proceed.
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
                    // Unknown codes restore the previous state value.
                    state = oldState;
                    break;
                }
            }
        }
    }

}
