/*
 * Controls one enemy per frame: timers make it turn toward the hero, decide when to attack, and
 * release a delayed shot through level.enemysAttack. With the hero out of horizontal range it
 * walks in its facing direction, or shows a fixed JUMP frame while in the air; within range it
 * stands. Each kind of hit applies a knockback and a reaction clip unless health has run out, in
 * which case die() runs. chState picks the clip for each state and blocks changes while a one-shot
 * clip is still playing.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Decken extends Enemy {
	/**
	 * State ids handled by chState; other values leave the state unchanged.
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
	protected float speed = 100;
	/**
	 * -1 equals no state id, so the first valid chState call always plays its clip.
	 */
	protected int state = -1;
	protected boolean isMoveRight;
	
	protected int[] walkFrames = new int[]{0,1,2,3,4,5,6};
	
	protected int[] attackHeroFrames = new int[]{25,26,27,28,29};
	protected int attackedFrames[] = new int[]{11,11,11,12,12};
	protected int hitByBulletFrames[] = new int[]{11,11,12,12};
	protected int ideFrames[] = new int[]{7,8,9,10,9,8,7};
	
	protected int dieFrame = 13;
	/**
	 * True while a one-shot clip plays; onComplete resets it, and only forced chState calls get
	 * through before that.
	 */
	protected boolean waitingOnComplete;
	
	private float seeHeroTime;
	private float waitTime;
	
	/**
	 * Seconds until the next attack decision.
	 */
	private float nextAttackTime = 0.3f;
	/**
	 * Shot delay set by attackHero(); the shot fires when it drops to zero or below.
	 */
	private float attackDelays;
	/**
	 * 1 when checkRangeAttack last found the hero within range, else 0.
	 */
	private float attackRange;
	
	public Decken() {
		
		health = 10;
		
		sp = 1;
		
		damage = 6 ;
		damageHeal = 5;
		damageSpeed = 600;
		damageRadius = 50;
		damageTime = 2f;
		// All damage fields here are passed unchanged to level.enemysAttack for each shot.
		damageGravity = true;
		damageSpin = 0;
		
		
		range = 300;
		
		cashrangeX = 100;
		cashrangeY = 0;
		track = false;
		
		attackDelay = 0.2f;
		
		attackImage = "eatk_wave3";
		attackExpImage = 1;
		
		clip = new Clip(SuperPlatformer.atlas.findRegion("enemy2"),250,250);
		
		setSize(60,170);
		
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

		// The dead skip all behaviour; super.update below still runs.
		if (hasDied) {
			
		} else {
			
		// Counts down only while positive, so one attackHero() call fires one shot.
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
		
		// The reset value from Math.random() is 0 or more, so this timer keeps cycling and re-aims
		// at the hero less than a second apart.
		if (seeHeroTime >= 0) {
			seeHeroTime -= delta;
			if (seeHeroTime < 0) {
				checkIfSeeHero();
				seeHeroTime = (float) (Math.random()*1);
			}
		}
		
		// Example: while the hero is out of range the walk branch holds this at 0.25; once the
		// hero is within 300 the countdown runs out about 0.25 s later, an attack starts if the
		// hero is still in range, and the next try is 1 to 4 s away.
		if (nextAttackTime >= 0) {
			nextAttackTime -= delta;
			
			// Updates attackRange each frame for the walk or stand choice below.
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
				// Only walks on the ground; in the air JUMP shows frame 18 and the horizontal
				// velocity is left as it was.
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
		} else { // .. stand
			
			chState(IDE);
			
			
		}
		
		// waitTime, set by the hit handlers, delays the walk branch so a knockback is not replaced
		// at once.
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
		
		if (health > 0) {
		// Survived: 0.2 s pause and knockback away from the hero, e.g. a hero to the left gives vx
		// 800 rightward, plus 250 upward.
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
		
		waitTime = 0.2f;
		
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
		
		
		// Turns to face the bullet's side while being pushed the opposite way at 400; the 0.4 s
		// wait holds this.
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

		// Non-forced, so it may be skipped during a pending clip; die() forces DIE anyway.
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
	 * When called from update the state is already ATTACK_HERO, so this chState returns at its
	 * equality check; it changes state only when called from another state.
	 */
	public void attackHero() {
		
		chState(ATTACK_HERO);
		attackDelays = attackDelay;  // the shot is fired once the delay runs out
	}
	
	private void checkIfSeeHero() {
		

		// Faces the hero only if the vertical gap is below rangeY and the horizontal gap is
		// strictly between 0 and rangeX on either side.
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
		// Inclusive bounds: with range 300, a gap of exactly 300 still allows an attack.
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
		// Forced so a pending hit or attack clip cannot hold back the death frame.
		chState(DIE, true);
		
		super.die();
		
	}
	
	protected void chState(int newstate) {
		chState(newstate,false);
	}
	
	protected void chState(int newstate,boolean forced) { 
		// Repeated requests from update for the same state return here and do not restart the
		// loop.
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
				clip.singleFrame(18);
	 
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
			
			// Unknown ids restore the old state and leave the clip alone.
			default:
				state = oldState;
				break;
		}
	}
}
