/*
 * Runs one enemy's behaviour each frame from countdown timers: one turns it toward the hero at
 * random intervals, one decides when to start an attack, and one delays the shot, which is handed
 * to the level through enemysAttack. Whether the hero is within horizontal range decides between
 * walking in the facing direction and standing still. Hits from the hero, attacks, bullets and
 * sliding enemies knock it back and play a short reaction clip, or call die() once health is gone.
 * Every animation change goes through chState, which will not interrupt a non-looping clip until
 * the clip listener reports it finished.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Buggy extends Enemy {
	/**
	 * State ids used by chState; any other value makes chState keep the previous state.
	 */
	private static final int ATTACK_HERO = 4;
	private static final int ATTACKED = 3;
	private static final int HIT_BY_BULLET = 5; 
	private static final int DIE = 6;
	private static final int JUMP = 2;
	
	protected static final int WALK = 1;
	protected final static int IDE = 0;
	
	private Hero hero;
	
	protected Clip clip;
	protected float speed = 200;
	/**
	 * Starts at -1, which matches no state id, so the first chState call with a valid id is never
	 * skipped as a repeat.
	 */
	protected int state = -1;
	protected boolean isMoveRight;
	
	/**
	 * One entry of 0, so WALK loops frame 0 alone.
	 */
	protected int[] walkFrames = new int[1];
	
	protected int attackedFrames[] = new int[]{11,11,11,12,12};
	protected int attackHeroFrames[] = new int[]{1,2,3,4,5,6};
	protected int hitByBulletFrames[] = new int[]{11,11,12,12};
	protected int ideFrames[] = new int[]{7,8,9,10,9,8,7};
	
	protected int dieFrame = 13;
	/**
	 * Set while a non-looping clip plays and cleared by the listener's onComplete; until then
	 * chState ignores changes that are not forced.
	 */
	protected boolean waitingOnComplete;
	
	private float seeHeroTime;
	private float waitTime;
	
	private float nextAttackTime = 0.3f;
	/**
	 * Counts down from attackDelay after attackHero(); the shot fires on the frame it reaches zero
	 * or below.
	 */
	private float attackDelays;
	/**
	 * Flag written by checkRangeAttack: 1 while the hero is within range horizontally, 0
	 * otherwise.
	 */
	private float attackRange;
	
	public Buggy() {
		
		health = 12;
		
		sp = 1;
		
		damage = 7 ;
		damageHeal = 1;
		damageSpeed = 300;
		damageRadius = 30;
		damageTime = 0.5f;
		
		
		attackDelay = 0.2f;
		
		range = 250;
		
		cashrangeX = 200;
		cashrangeY = 0;
		track = false;
		
		// Floats while alive; die() switches gravity back on.
		noGravity = true;
		
		attackImage = "eatk_wave5";
		attackExpImage = 1;
		
		clip = new Clip(SuperPlatformer.atlas.findRegion("enemy4"),250,250);
		
		setSize(64,100);
		
		setClip(clip);
		clip.setFPS(12);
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
	
	@Override
	public void update(float delta) {
	
		// A dead enemy skips all behaviour but still runs super.update below.
		if (hasDied) {
			
		} else {
			
		// Only positive values count down, so each attackHero() call yields exactly one shot.
		if (attackDelays > 0) {
			attackDelays -= delta;
			if (attackDelays <= 0) {
				SuperPlatformer.media.playSound("enemy_attack");
				
				level.enemysAttack(isMoveRight,getX(),getY(),attackImage, 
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
		
		// Math.random() is never negative, so the reset keeps this branch active and the hero
		// check repeats at random intervals under one second.
		if (seeHeroTime >= 0) {
			seeHeroTime -= delta;
			if (seeHeroTime < 0) {
				checkIfSeeHero();
				seeHeroTime = (float) (Math.random()*1);
			}
		}
		
		// Example: while the hero is out of range the walk branch resets this to 0.2 every frame;
		// once the hero comes within 250 that reset stops, the timer runs out about 0.2 s later,
		// an attack starts, and the next try waits 1 to 4 s.
		if (nextAttackTime >= 0) {
			nextAttackTime -= delta;
			
			// Refreshes attackRange every frame so the walk or stand choice below follows the
			// hero's current position.
			checkRangeAttack();
			
			if (nextAttackTime <  0) {
				if (checkRangeAttack()) {
				
					chState(ATTACK_HERO);
					attackHero();
				}
				nextAttackTime = (float) (Math.random()*3f + 1);
				
			}
		}
		
		
		if (attackRange <= 0) {
			if (waitTime <= 0) {
				chState(WALK);
				
				nextAttackTime = 0.2f;
				
				if (isMoveRight) {
					setScaleX(-1);
					setVX(speed);
				} else {
					setScaleX(1);
					setVX(-speed);
				}

			}
		} else { // .. stand
			
			chState(IDE);
			
			
		}
		
		// waitTime, set by the hit handlers, keeps the walk branch from overriding a knockback for
		// that long.
		if (waitTime > 0) waitTime -= delta;
	}
		
		super.update(delta);
	}

	@Override
	public void flip() {
	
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
	public void attackedByHero(Hero hero, float damageMultiplier) {
		
		super.attackedByHero(hero, damageMultiplier);
		
		// Survived: pauses walking 0.2 s and pushes away from the hero, e.g. a hero to the left
		// gives vx 800 rightward, plus 250 upward.
		if (health > 0) {
		waitTime = 0.2f;
		
		chState(ATTACKED);
		
		if (hero.getX() < getX()) {
			setVX(800);
			
		} else {
			setVX(-800);
		}
		
		setVY( 250);
		} else {
			die();
		}
	}
	
	public void attackedBy(Attack attack) {
		super.attackedBy(attack);
		
		if (health > 0) {
		
		waitTime = 0.1f;
		
		chState(ATTACKED);
		
		if (attack.getX() < getX()) {
			setVX(200);
			
		} else {
			setVX(-200);
		}

		} else {
			die();
		}
				
	}
	
	@Override
	public void attackedBy(Bullet bullet) {
		super.attackedBy(bullet);
		
		if (health > 0) {
		waitTime = 0.4f;
		
		chState(HIT_BY_BULLET);
		
		
		// Faces the side the bullet came from while being pushed the other way at 400.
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

		// chState(DIE) is skipped if a clip is pending; die() then forces the death frame.
		chState(DIE);
				die();
		setVY(200);
	}
	
@Override
public void attackHero(Hero hero) { 
		
		if (hero.getX() > getX()) {
			
			isMoveRight = true;
			
		} else {
			isMoveRight = false;
		}
		
		
	}
	
	/**
	 * Sets no state itself; update calls chState(ATTACK_HERO) just before this.
	 */
	public void attackHero() {
		
		attackDelays = attackDelay;   // the shot is fired once the delay runs out
		
	}
	
	private void checkIfSeeHero() {
		

		// Turns toward the hero only when the vertical gap is under rangeY and the horizontal gap
		// lies strictly between 0 and rangeX on either side; otherwise facing is kept.
		if ( hero.getY() - getBottom() < rangeY) {
			float distX = hero.getX() - getX();
			
			if (hero.getX() > getX() && (distX < rangeX && distX > 0)) {
				isMoveRight = true;	
				setScaleX(-1);
			} else if (hero.getX() < getX() && (distX > -rangeX && distX < 0)) {
				isMoveRight = false;
				setScaleX(1);
			}
		}
	}
	
private boolean checkRangeAttack() {   // true when the hero is within horizontal attack range
		
		boolean canAttack = true;
		float space = hero.getX() - getX();
		// Bounds are inclusive: with range 250, a gap of exactly 250 or -250 still counts.
		if (space  <= range && space >= -range) {
			attackRange = 1;
			canAttack = true;
		} else {
			attackRange = 0;
			canAttack  = false;
		}
		
		return canAttack;
		
		
	}
	
	
	@Override
	protected void die() {
		// Forced so a playing hit or attack clip cannot block the death frame.
		chState(DIE, true);
		
		noGravity = false;
		
		super.die();
		
	}
	
	protected void chState(int newstate) {
		chState(newstate,false);
	}
	
	protected void chState(int newstate,boolean forced) { 
		// Requesting the current state does nothing, so looping clips requested every frame from
		// update are not restarted.
		if (state == newstate) return;
		if (waitingOnComplete) {
			if (forced) {
				waitingOnComplete = false;
			} else {
				return;
			}
		}
		
		
		int oldState = state;
		state = newstate;
		
		switch (state) {
			case IDE: {
				clip.playFrames(ideFrames, true);
	
				break;
			}
			
			case WALK: {
				clip.playFrames(walkFrames, true);
				
				break;
			}
	
			case JUMP:
				clip.singleFrame(0);
	 
				break;
				
			case ATTACKED: {
				clip.playFrames(attackedFrames,false);

				waitingOnComplete = true;
				break;
				
			}
			case ATTACK_HERO:{
				clip.playFrames(attackHeroFrames,false);

				waitingOnComplete = true;
				break;
			}
			case HIT_BY_BULLET: {
				clip.playFrames(hitByBulletFrames,false);
				waitingOnComplete = true;
				break;
			}
			case DIE:{
				clip.singleFrame(dieFrame);
				break;
			}
			
			// Unknown ids roll back to the previous state without touching the clip.
			default:
				state = oldState;
				break;
		}
	}
}
