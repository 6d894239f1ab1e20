/*
 * A patrolling enemy that walks back and forth, turns to face a nearby hero, and, when the hero is
 * within a horizontal distance, stops, plays an attack animation and launches a spinning
 * projectile through the level. Each frame update counts down a projectile-launch timer, a
 * hero-sighting timer and an attack-try timer. It then chooses walking, jumping or idle, and
 * finally calls the base update. All animation changes pass through chState. There, one-shot
 * animations hold off other changes until the clip listener reports the end or a forced call, such
 * as from die, overrides them. The hero is needed from the first frame, because the sighting check
 * runs immediately; the level is needed once a projectile fires.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Decken6 extends Enemy{
    /**
     * State codes for chState; any other code is rejected by its default branch.
     */
    private static final int ATTACKED = 3;
    private static final int ATTACK_HERO = 4;
    private static final int DIE = 6;
    private static final int HIT_BY_BULLET = 5;
    protected static final int IDE = 0;
    private static final int JUMP = 2;
    protected static final int WALK = 1;

    /**
     * Time left before the pending projectile launches; zero or less means none is pending.
     */
    private float attackDelays;
    /**
     * 1 when checkRangeAttack last found the hero within range, 0 otherwise; patrolling happens
     * only at 0.
     */
    private float attackRange;
    private Hero hero;

    protected boolean isMoveRight;
    protected float speed = 100;
    /**
     * Starts at 0, so the first sighting check happens on the first frame.
     */
    private float seeHeroTime;
    /**
     * -1 is no valid state, so the first valid chState call is never treated as a repeat.
     */
    protected int state = -1;
    /**
     * Positive after a hit; keeps the patrol branch from replacing the knockback velocity until it
     * runs out.
     */
    private float waitTime;
    /**
     * Set by one-shot animations and cleared by the clip listener's onComplete.
     */
    protected boolean waitingOnComplete;

    protected int[] walkFrames;
    protected int[] attackHeroFrames;
    protected int[] attackedFrames;
    protected int[] hitByBulletFrames;
    protected int[] ideFrames;

    protected int dieFrame;
    /**
     * First attack try 0.3 s after spawning.
     */
    private float nextAttackTime;
    
    protected Clip clip;

    public Decken6(){
        walkFrames = new int[]{0,1,2,3,4,5,6};
        // Seven attack entries at 12 FPS last about 0.58 s; repeated hit entries hold a cell
        // longer on the sheet of 250x250 cells.
        attackHeroFrames = new int[]{14,15,16,17,18,19,20};
        attackedFrames = new int[]{11,11,11,12,12};
        hitByBulletFrames = new int[]{11,11,12,12};
        ideFrames = new int[]{7,8,9,10,9,8,7};
        dieFrame = 13;
        
        nextAttackTime = .3f;
        
        health = 10;
        sp = 1;
        // These damage values, track, the cashrange values, attackImage and attackExpImage are
        // passed as they are to level.enemysAttack at launch.
        damage = 12;
        damageHeal = 5;
        damageSpeed = 900;
        damageRadius = 50;
        damageTime = 10; 
        damageGravity = true;
        damageSpin = 5000;
        
        range = 700;
        cashrangeX = 400;
        cashrangeY = 0;
        track = true;
        
        attackImage = "eatk_axespin";
        attackExpImage = 1;
        
        clip = new Clip(SuperPlatformer.atlas.findRegion("enemy2"),250,250);
        setSize(60,170);
        setClip(clip);

        clip.setFPS(12);
        // onComplete releases the chState block once a non-looping animation ends.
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
	    	if (attackDelays > 0){
	    		attackDelays -= delta;
	    		// The projectile leaves when the delay crosses zero, some time after the attack
	    		// animation has begun.
	    		if (attackDelays <= 0){
	    			SuperPlatformer.media.playSound("eatk_wave");
	    			level.enemysAttack(isMoveRight, getX(), getY(), attackImage, damage, damageHeal, damageSpeed, damageRadius, damageTime, damageGravity,  track, cashrangeX, cashrangeY , attackExpImage,damageSpin);
	    		}
	    	}
	    	// Each check schedules the next one a random 0 to 1 s later.
	    	if (seeHeroTime >= 0){
	    		seeHeroTime -= delta;
	    		if (seeHeroTime < 0){
	    			checkIfSeeHero();
	    			seeHeroTime = (float)(Math.random() * 1);
	    		}
	    	}
	    	
	    	if (nextAttackTime >= 0){
	    		nextAttackTime -= delta;
	    		// Refreshes attackRange every frame, not only when the timer expires.
	    		checkRangeAttack();
	    		if (nextAttackTime < 0){
	    			// The hero must be in range when the timer expires; the next try is scheduled
	    			// 1 to 3 s later whether or not an attack started.
	    			if (checkRangeAttack()){
		    			chState(ATTACK_HERO);
		    			// Repeating chState(ATTACK_HERO) inside attackHero does nothing once the
		    			// state matches; if a hit animation blocks the state change, the launch
		    			// timer is armed and the projectile fires anyway.
		    			attackHero();
	    			}
	    			nextAttackTime = (float)(Math.random()*2 + 1);
	    		}
	    	} 
	    	
	    	// While patrolling, nextAttackTime is reset to 0.4 every frame. When the hero comes
	    	// within 700 px, attackRange becomes 1 that frame, the idle branch runs, and the
	    	// attack follows about 0.4 s later.
	    	if (attackRange <= 0){
	    		if (waitTime <= 0){
		            if (!(isInAir())){
		            	chState(WALK);
		                nextAttackTime = .4f;
		                if (isMoveRight){
		                    // Negative scale mirrors the sprite to face right, matching flip and
		                    // checkIfSeeHero.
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

        // Runs whether or not the enemy has died.
        super.update(delta);
    }

    /**
     * Turns patrol direction and sprite facing around together; called on wall contact.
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

        // Health is checked after the base class has processed the hit. A surviving enemy gets 800
        // sideways away from the hero plus 250 upward, and a 0.2 s patrol pause.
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

            // A sword-style attack gives a lighter push of 200 with no vertical lift.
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

        if (health > 0){
            waitTime = .4f;
            chState(HIT_BY_BULLET);

            // The enemy turns toward the bullet and is pushed away from it; a bullet to the right
            // sets isMoveRight true and VX to -400.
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
            setVY(200);
            die();
        }

    }

    public void attackedBy(Kuma2 slidingEnemy) {
        super.attackedBy(slidingEnemy);
        // May be ignored if a one-shot animation is running; the forced change inside die still
        // shows the death frame.
        chState(DIE);
        die();
        setVY(200);
    }

    /**
     * Changes direction only; the next walking frame updates the sprite scale.
     */
    public void attackHero(Hero hero){
    	if (hero.getX() > getX())
    		isMoveRight = true;
    	else
    		isMoveRight = false;
    }
    
    public void attackHero(){
    	chState(ATTACK_HERO);
    	// attackDelay is inherited and sets the gap between starting the animation and the launch.
    	attackDelays = attackDelay;
    }
    
    private void checkIfSeeHero(){
    	// The hero must be less than rangeY above this enemy's bottom and within rangeX
    	// horizontally. Inside that window the enemy turns toward the hero; at equal x it keeps
    	// its facing.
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
    	// For range 700: hero at 1000 and enemy at 200 gives 800, out of range; hero at -300 and
    	// enemy at 200 gives -500, in range.
    	float space = hero.getX() - getX();
    	if (!(space <= range && space >= -range)){
			attackRange = 0;
			return false;
    	}
		attackRange = 1;
		return true;

    }
    
    protected void die() {
    	// Forced, so a running hit or attack animation cannot hold off the death frame.
    	chState(DIE, true);
    	super.die();
    }

    protected void chState(int newstate){
        chState(newstate,false);
    }

    protected void chState(int newstate, boolean forced) {
        // Repeated requests for the current state are ignored, so looping animations keep playing
        // without restarting.
        if (state != newstate){

            // Unforced changes are dropped while a one-shot animation runs; forced ones clear the
            // wait and proceed.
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
                    // Unknown codes put the previous state back without touching the clip.
                    state = oldState;
                    break;
            }
        }
    }
}
