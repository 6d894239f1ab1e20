/*
 * A patrolling enemy that walks left and right, turns toward a hero it sees nearby, and attacks
 * while the hero is within a set horizontal distance: it plays an attack animation, then launches
 * a projectile through the level. update drives everything each frame: it runs three countdowns
 * (projectile launch, hero sighting and next attack try), then chooses walking, jumping or idle,
 * and finally calls the base update. Every animation change goes through chState, where a one-shot
 * animation blocks later changes until the clip listener reports completion or a forced change
 * such as death overrides it. The hero must be set before the first update, because the sighting
 * check runs on the first frame. The level must be set before the first projectile launches.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Decken5 extends Enemy{
    /**
     * State codes understood by chState; any other value hits its default branch and leaves the
     * state as it was.
     */
    private static final int ATTACKED = 3;
    private static final int ATTACK_HERO = 4;
    private static final int DIE = 6;
    private static final int HIT_BY_BULLET = 5;
    protected static final int IDE = 0;
    private static final int JUMP = 2;
    protected static final int WALK = 1;

    /**
     * Seconds until the current attack's projectile launches; zero or below means no launch is
     * pending.
     */
    private float attackDelays;
    /**
     * checkRangeAttack sets this to 1 when the hero is within range horizontally and to 0
     * otherwise; update patrols only while it is 0.
     */
    private float attackRange;
    private Hero hero;

    protected boolean isMoveRight;
    protected float speed = 100;
    /**
     * Countdown to the next sighting check; its default of 0 makes the first check run on the
     * first frame.
     */
    private float seeHeroTime;
    /**
     * -1 matches no state code, so the first chState call with a valid code always takes effect.
     */
    protected int state = -1;
    /**
     * While positive, blocks the walk/jump branch so a knockback velocity is not overwritten at
     * once.
     */
    private float waitTime;
    /**
     * True while a non-looping animation plays; the clip listener's onComplete clears it.
     */
    protected boolean waitingOnComplete;

    protected int[] walkFrames;
    protected int[] attackHeroFrames;
    protected int[] attackedFrames;
    protected int[] hitByBulletFrames;
    protected int[] ideFrames;

    protected int dieFrame;
    /**
     * Countdown to the next attack try; the first try comes 0.3 s after spawning.
     */
    private float nextAttackTime;
    
    protected Clip clip;



    public Decken5(){
        // Indices of 250x250 cells cut from the atlas region, played at 12 FPS; repeated indices
        // hold a cell longer, so the five-entry hit animation lasts about 0.42 s and the
        // four-entry attack about 0.33 s.
        walkFrames = new int[]{0,1,2,3,4,5,6};
        attackHeroFrames = new int[]{21,22,23,24};
        attackedFrames = new int[]{11,11,11,12,12};
        hitByBulletFrames = new int[]{11,11,12,12};
        ideFrames = new int[]{7,8,9,10,9,8,7};
        dieFrame = 13;
        
        nextAttackTime = .3f;
        
        health = 10;
        sp = 1;
        // The damage values, track, cashrange values, attackImage and attackExpImage are passed
        // unchanged to level.enemysAttack when a projectile launches.
        damage = 2;
        damageHeal = 5;
        damageSpeed = 1400;
        damageRadius = 50;
        damageTime = 10; 
        damageGravity = true;
        damageSpin = 2500;
        
        range = 700;
        cashrangeX = 100;
        cashrangeY = 0;
        track = true;        
        
        attackImage = "eatk_arrow";
        attackExpImage = 1;
        
        clip = new Clip(SuperPlatformer.atlas.findRegion("enemy2"),250,250);
        setSize(60,170);
        setClip(clip);


        clip.setFPS(12);
        // onComplete ends the blocking set by a one-shot animation in chState; onFrame does
        // nothing.
        clip.addListener(
                new Clip.ClipListener() {
                    @Override
                    public void onFrame(int num) {

                    }

                    @Override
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
    
    public void update(float delta){
    	if (!hasDied){
	    	// The projectile leaves only when this delay crosses zero, so it trails the start of
	    	// the attack animation.
	    	if (attackDelays > 0){
	    		attackDelays -= delta;
	    		if (attackDelays <= 0){
	    			SuperPlatformer.media.playSound("eatk_wave");
	    			level.enemysAttack(isMoveRight, getX(), getY(), attackImage, damage, damageHeal, damageSpeed, damageRadius, damageTime, damageGravity,  track, cashrangeX, cashrangeY , attackExpImage,damageSpin);
	    		}
	    	}
	    	// Sightings repeat at random intervals under one second instead of every frame.
	    	if (seeHeroTime >= 0){
	    		seeHeroTime -= delta;
	    		if (seeHeroTime < 0){
	    			checkIfSeeHero();
	    			seeHeroTime = (float)(Math.random() * 1);
	    		}
	    	}
	    	
	    	if (nextAttackTime >= 0){
	    		nextAttackTime -= delta;
	    		// Runs every frame so attackRange follows the hero between attack tries.
	    		checkRangeAttack();
	    		if (nextAttackTime < 0){
	    			// An attack starts only if the hero is in range when the timer expires; either
	    			// way the next try comes 1 to 2 s later.
	    			if (checkRangeAttack()){
		    			// attackHero repeats chState(ATTACK_HERO), which does nothing once the
		    			// state already matches; if a hit animation blocks the change, the launch
		    			// timer is still armed and the projectile still fires.
		    			chState(ATTACK_HERO);
		    			attackHero();
	    			}
	    			nextAttackTime = (float)(Math.random()*1 + 1);
	    		}
	    	} 
	    	
	    	// Hero out of range: patrol. Walking resets nextAttackTime to 0.4 every frame, so the
	    	// hero stepping from 750 to 650 px away sets attackRange to 1 this frame, the idle
	    	// branch takes over, and the attack comes about 0.4 s later.
	    	if (attackRange <= 0){
	    		if (waitTime <= 0){
		            if (!(isInAir())){
		            	chState(WALK);
		                nextAttackTime = .4f;
		                if (isMoveRight){
		                    // Scale -1 mirrors the sprite to face right, the same convention as
		                    // flip and checkIfSeeHero.
		                    setScaleX(-1);
		                    setVX(speed);
		                }
		                else{
		                    setScaleX(1);
		                    setVX(-speed);
		                }
		            }
		            else
		                chState(JUMP);
	    		}
	    	}else
	    		chState(IDE);
	    	
	        if (waitTime > 0)
	        	waitTime -= delta;
    	}

        // Called even after death.
        super.update(delta);
    }

    /**
     * Reverses patrol direction and sprite facing together; hitting a wall calls it.
     */
    public void flip(){
        if (isMoveRight){
            isMoveRight = false;
            setScaleX(1);
        }
        else{
            isMoveRight = true;
            setScaleX(-1);
        }

    }

    public void hitWall(Entity ent){
        flip();
    }

    public void attackedByHero(Hero hero,float multiplier){
    	super.attackedByHero(hero,multiplier);

        // Health is read after the base class handles the hit. A surviving enemy is knocked 800
        // sideways away from the hero and 250 upward, and pauses patrolling for 0.2 s.
        if (health > 0){
            waitTime = .2f;
            chState(ATTACKED);

            if (hero.getX()<getX()){
                setVX(800);
            }
            else{
                setVX(-800);
            }
            setVY(250);
        }else{
            die();
        }
    }

    public void attackedBy(Attack attack){
        super.attackedBy(attack);

        if (health > 0){
            waitTime = .2f;
            chState(ATTACKED);

            if (attack.getX()<getX()){
                setVX(200);
            }
            else{
                setVX(-200);
            }
        }else{
            die();
        }
    }

    public void attackedBy(Bullet bullet){
        super.attackedBy(bullet);

        // Turns to face the bullet while being pushed away from it; a bullet on the left sets
        // isMoveRight false and VX to +400.
        if (health > 0){
            waitTime = .4f;
            chState(HIT_BY_BULLET);

            if (bullet.getX()<getX()){
                isMoveRight = false;
                setScaleX(1);
                setVX(400);
            }
            else{
                isMoveRight = true;
                setScaleX(-1);
                setVX(-400);

            }

        }else{
            // Upward velocity is set before die, so the body hops on death.
            setVY(200);
            die();
        }

    }

    public void attackedBy(Kuma2 slidingEnemy) {
        super.attackedBy(slidingEnemy);
        // This unforced change can be blocked by a running one-shot animation; die then forces the
        // death state anyway.
        chState(DIE);
        die();
        setVY(200);
    }

    /**
     * Sets only the direction; sprite scale follows on the next walking frame.
     */
    public void attackHero(Hero hero){
    	if (hero.getX() > getX())
    		isMoveRight = true;
    	else
    		isMoveRight = false;
    }
    
    public void attackHero(){
    	chState(ATTACK_HERO);
    	// attackDelay comes from the base class and sets how long after the animation starts the
    	// projectile launches.
    	attackDelays = attackDelay;
    }
    
    private void checkIfSeeHero(){
    	// The hero passes the vertical test when less than rangeY above this enemy's bottom; a
    	// hero below gives a negative difference. It must then be within rangeX on either side; at
    	// equal x nothing changes.
    	if (hero.getY() - getBottom() < rangeY){
    		float distX = hero.getX() - getX();
	    	if (hero.getX() > getX() && distX < rangeX && distX > 0){
	    		isMoveRight = true;
				setScaleX(-1);
	    	}
	    	else if (hero.getX() < getX() && distX > -rangeX && distX < 0){
	    		isMoveRight = false;
				setScaleX(1);
	    	}
    	}
    }
    
    private boolean checkRangeAttack(){
    	// With range 700, a hero at x=900 and this enemy at 100 gives 800 (out of range); a hero
    	// at 500 gives 400 (in range).
    	float space = hero.getX() - getX();
    	if (!(space <= range && space >= -range)){
			attackRange = 0;
			return false;
    	}
		attackRange = 1;
		return true;

    }
    
    protected void die() {
    	// Forced so the death frame replaces any one-shot animation still playing.
    	chState(DIE, true);
    	super.die();
    }
    
    protected void chState(int newstate){
        chState(newstate,false);
    }

    protected void chState(int newstate, boolean forced) {
        // Asking for the current state does nothing, so looping walk and idle animations are not
        // restarted every frame.
        if (state != newstate){

            // While a one-shot animation plays, unforced changes are dropped and forced ones
            // cancel the wait.
            if (waitingOnComplete){
                if (forced)   waitingOnComplete = false;
                else return;
            }

            int oldState = state;
            state = newstate;

            switch(state) {

                case IDE:
                    clip.playFrames(ideFrames, true);
                    break;

                case WALK:
                    clip.playFrames(walkFrames, true);
                    break;

                case DIE:
                    clip.singleFrame( dieFrame );
                    break;

                case JUMP:
                    clip.singleFrame(18 );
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

                default:
                    // An unknown code restores the previous state and leaves the clip untouched.
                    state = oldState;
                    break;
            }
        }
    }
}
