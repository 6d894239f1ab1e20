/*
 * An enemy that holds its position while the hero is far away. When the hero comes within 300 px
 * horizontally, it plays an attack animation, launches a projectile after attackDelay (0.2 s), and
 * then lunges at 1500 in the direction it faces. It has no sighting check, so its facing changes
 * only through flip, wall contact, bullet hits or attackHero(Hero). update runs the launch and
 * attack-try countdowns, picks walk, jump or idle, then calls the base update. chState gates
 * animation changes: one-shot animations block unforced changes until the clip listener fires
 * onComplete.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Hyouzou extends Enemy{
    /**
     * State codes for chState; unknown codes are rejected.
     */
    private static final int ATTACKED = 3;
    private static final int ATTACK_HERO = 4;
    private static final int DIE = 6;
    private static final int HIT_BY_BULLET = 5;
    protected static final int IDE = 0;
    private static final int JUMP = 2;
    protected static final int WALK = 1;

    /**
     * Seconds until the pending projectile launches and the lunge starts.
     */
    private float attackDelays;
    /**
     * 1 when the hero was last found within range, 0 otherwise; the walk/jump branch runs only at
     * 0.
     */
    private float attackRange;
    private Hero hero;

    protected boolean isMoveRight;
    /**
     * Zero, so the walking state plays its animation without moving the enemy.
     */
    protected float speed = 0;
    /**
     * -1 matches no code, so the first valid chState always applies.
     */
    protected int state = -1;
    /**
     * Positive after a hit, holding off the walk/jump branch so knockback is not replaced.
     */
    private float waitTime;
    /**
     * Set by one-shot animations, cleared by the clip listener's onComplete.
     */
    protected boolean waitingOnComplete;

    protected int[] walkFrames;
    protected int[] attackedFrames;
    protected int[] attackHeroFrames;
    protected int[] hitByBulletFrames;
    protected int[] ideFrames;

    protected int dieFrame;
    private float nextAttackTime;
    
    protected Clip clip;



    public Hyouzou(){
        // Each walk cell appears twice going up, so the 16 entries take about 1.33 s per loop at
        // 12 FPS; idle uses the same first six cells once each.
        walkFrames = new int[]{0,0,1,1,2,2,3,3,4,4,5,5,4,3,2,1};
        attackedFrames = new int[]{12,12,13,13};
        attackHeroFrames = new int[]{7,8,9,10,11};
        hitByBulletFrames = new int[]{12,12,13,13};
        ideFrames = new int[]{0,1,2,3,4,5};
        dieFrame = 6;
        
        nextAttackTime = .3f;
        
        health = 6;
        sp = 1;
        // These damage values and the other attack fields are passed as they are to
        // level.enemysAttack when the projectile launches.
        damage = 6;
        damageHeal = 8;
        damageSpeed = 800;
        damageRadius = 30;
        damageTime = .5f; 
        
        def = 3;
        defRange = 1;
        
        // Seconds between starting the attack and the launch.
        attackDelay = .2f;
        // The hero must be within 300 px horizontally, in either direction, for an attack.
        range = 300;
        cashrangeX = 200;
        cashrangeY = 0;
        track = false;        
        
        attackImage = "eatk_wave6";
        
        clip = new Clip(SuperPlatformer.atlas.findRegion("enemy5"),250,250);
        setSize(64 , 130);
        setClip(clip);

        clip.setFPS(12);
        // onComplete lifts the chState block when a one-shot animation finishes.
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
	    		// When the delay crosses zero, the projectile launches and the enemy lunges in its
	    		// facing direction; facing left gives VX -1500.
	    		if (attackDelays <= 0){
	    			SuperPlatformer.media.playSound("enemy_attack");
	    			level.enemysAttack(isMoveRight, getX(), getY(), attackImage, damage, damageHeal, damageSpeed, damageRadius, damageTime, damageGravity,  track, cashrangeX, cashrangeY , attackExpImage,damageSpin);
	    			if (isMoveRight){
	    				setScaleX(-1);
	    				setVX(1500);
	    			}else{
	    				setScaleX(1);
	    				setVX(-1500);
	    			}
	    		}
	    	}
	    	
	    	if (nextAttackTime >= 0){
	    		nextAttackTime -= delta;
	    		checkRangeAttack();
	    		// Uses <= and is reset to a random 0 to 3 s, so the next try can come one frame
	    		// later.
	    		if (nextAttackTime <= 0){
	    			if (checkRangeAttack()){
		    			chState(ATTACK_HERO);
		    			// attackHero here only arms the launch timer; the animation change comes
		    			// from the chState call just before it.
		    			attackHero();
	    			}
	    			nextAttackTime = (float)(Math.random()*3);
	    		}
	    	} 

	    	// Hero out of range: walking resets nextAttackTime to 0.2 every frame, so an attack
	    	// follows about 0.2 s after the hero comes within 300 px.
	    	if (attackRange <= 0){
	    		if (waitTime <= 0){
		            if (!(isInAir())){
		            	chState(WALK);
		                nextAttackTime = .2f;
		                if (isMoveRight){
		                    // Velocity is speed, which is 0, so only facing and animation change.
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
     * Swaps direction and sprite facing together; wall contact triggers it.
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

        // Health is read after the base class handles the hit. A survivor is knocked 800 away from
        // the hero and 250 upward, pausing for 0.2 s.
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
            // Shorter pause than for a hero hit: 0.1 s with a push of 200.
            waitTime = .1f;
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

        if (health > 0){
            waitTime = .4f;
            chState(HIT_BY_BULLET);

            // The enemy turns toward the bullet while being pushed away from it at 400; this also
            // aims its next lunge at the bullet's side.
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
        // May be blocked by a running one-shot animation; die forces the death frame regardless.
        chState(DIE);
        die();
        setVY(200);
    }

    /**
     * Changes only the direction flag; sprite scale updates on the next walking frame or lunge.
     */
    public void attackHero(Hero hero){
    	if (hero.getX() > getX())
    		isMoveRight = true;
    	else
    		isMoveRight = false;
    }
    
    public void attackHero(){
    	attackDelays = attackDelay;
    }
    
    
    private boolean checkRangeAttack(){
    	float space = hero.getX() - getX();
    	// With range 300, a hero at x=450 and this enemy at 100 gives 350, out of range; at x=350
    	// it gives 250, in range.
    	if (!(space <= range && space >= -range)){
			attackRange = 0;
			return false;
    	}
		attackRange = 1;
		return true;

    }
    
    protected void die() {
    	// Forced, so the death frame replaces any animation still blocking.
    	chState(DIE, true);
    	super.die();
    }
    
    protected void chState(int newstate){
        chState(newstate,false);
    }

    protected void chState(int newstate, boolean forced) {
        // Repeated requests for the same state leave looping animations running without a restart.
        if (state != newstate){

            // Unforced changes are ignored during a one-shot animation; forced ones cancel the
            // wait.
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
                    // The jump state reuses the first walk cell as a still frame.
                    clip.singleFrame(0 );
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
                    // Unknown codes restore the previous state and leave the clip unchanged.
                    state = oldState;
                    break;
            }
        }
    }
}
