/*
 * A ground enemy that walks back and forth, turns toward a nearby hero and throws a spinning
 * projectile that does not track the hero. The projectile goes through level.enemysAttack once the
 * hero is within horizontal range. Each update runs four timers in order: the pending-throw delay,
 * a random look-around, the attack cooldown (which also refreshes the in-range flag), and a
 * hit-stun wait that keeps walking from overriding knockback. chState picks the animation, and its
 * one-shot states block other changes until the clip listener clears waitingOnComplete. setHero
 * and setLevel must be called before update, which reads both.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Decken3 extends Enemy {

	
	protected float speed = 100;
	protected boolean isMoveRight;
	
	
	
	
	/**
	 * State codes for chState; state starts at -1, which matches none of them, so the first valid
	 * chState always plays its animation.
	 */
	protected static final int IDE = 0;
	protected static final int WALK = 1;
	private static final int JUMP = 2;
	private static final int ATTACKED = 3;
	private static final int ATTACK_HERO = 4;
	private static final int HIT_BY_BULLET = 5;
	private static final int DIE = 6;
	
	protected int state = -1;
	protected boolean waitingOnComplete;
	protected int[] walkFrames = {0,1,2,3,4,5,6};
	protected int[] attackHeroFrames = {14,15,16,17,18,19,20};
	protected int[] attackedFrames = {11,11,11,12,12};
	protected int[] hitByBulletFrames = {11,11,12,12};
	protected int[] ideFrames = {7,8,9,10,9,8,7};
	protected int dieFrame = 13;
	
	protected Clip clip;
	
	
	/**
	 * Seconds of stun after a hit; while positive, update skips the walking branch, so knockback
	 * velocity is not replaced by walking speed.
	 */
	private float waitTime ;
	
	private Hero hero;
	
	/**
	 * Counts down from attackDelay to the moment the projectile spawns; zero or below means no
	 * throw is pending.
	 */
	private float attackDelays;
	
	private float nextAttackTime = 0.3f;
	
	
	public Decken3() {
		
		health = 10.0f;
		sp = 1;
		damage = 8.0f;
		damageHeal = 5.0f;
		damageSpeed = 600;
		damageRadius = 50;
		damageTime = 10;
		damageGravity = true;
		damageSpin = 1000;
		
		range = 650;
		cashrangeX = 100;
		cashrangeY = 0;
		
		track = false;
		attackImage = "eatk_axe";
		attackExpImage = 1;
		
		clip = new Clip(SuperPlatformer.atlas.findRegion("enemy2"),250,250);
		setSize(60,170);
		setClip(clip);
		
		clip.setFPS(12);
		
		// onComplete releases the lock that one-shot animations set, so chState accepts new states
		// again.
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
	
	private float seeHeroTime;
	
	
	
	@Override
	public void update(float delta) {
		if (hasDied == false) {
			
			if (attackDelays > 0) {
				attackDelays -= delta;
				if (attackDelays <= 0) {
					
					
					
					SuperPlatformer.media.playSound("eatk_wave");
					// The projectile starts from the enemy's position and facing at the end of the
					// delay, not where it stood when the attack began.
					level.enemysAttack(isMoveRight, getX(), getY(), attackImage, damage,damageHeal,damageSpeed, damageRadius, damageTime, damageGravity, track, cashrangeX,cashrangeY,attackExpImage,damageSpin);
				}
			}
			
			if (seeHeroTime >= 0) {
				seeHeroTime -= delta;
				if (seeHeroTime < 0) {
					
					checkIfSeeHero();
					
					// Next look in 0 to 1 seconds; seeHeroTime starts at 0, so the first look
					// happens on the first update.
					seeHeroTime = (float) (Math.random()*1);
				}
			}
			
			if (nextAttackTime >= 0) {
				
				nextAttackTime -= delta;
				// Runs on each update to keep attackRange current for the walk or idle choice
				// below.
				checkRangeAttack();
				
				if (nextAttackTime < 0) {
					
					
					
					if (checkRangeAttack()) {
						chState(ATTACK_HERO);
						attackHero();
					}
					
					
					nextAttackTime =  (float) (Math.random()*3+1);
				}
			}
			
			
			// Example: while the hero is out of range, each grounded frame walks and resets the
			// cooldown to 0.4; once the hero comes within range the enemy idles and starts an
			// attack about 0.4 s later.
			if (attackRange <= 0) {
				
				if (waitTime <= 0) {
					if (isInAir() == false) {
						chState(WALK);
						nextAttackTime = 0.4f;
						if (isMoveRight) {
							setScaleX(-1);
							this.setVX(speed);
						}else {
							setScaleX(1);
							this.setVX(-speed);
						}
					}else {
						chState(JUMP);
						
					}
					
				}
			}else {
				chState(IDE);
			}
			if (waitTime > 0) {
				waitTime -= delta;
			}
		}
		super.update(delta);
	}
	
	
	
	
	
	/**
	 * Turns back, with the scale that update uses for the new direction.
	 */
	public void flip() {
		if (isMoveRight) {
			isMoveRight = false;
			setScaleX(1);
		}else {
			isMoveRight = true;
			setScaleX(-1);
		}
	}
	@Override
	public void hitWall(Entity ent) {
		flip();
		
	}
	
	
	@Override
	public void attackedByHero(Hero hero, float damageMultiplier) {
		
		super.attackedByHero(hero, damageMultiplier);
		
		if (health > 0) {
			waitTime = 0.2f;
			chState(ATTACKED);
			
			if (hero.getX() < this.getX()) {
				this.setVX(800);
			}else {
				this.setVX(-800);
			}
			this.setVY(250);
		}else {
			die();
		}
		
		
	}

	@Override
	public void attackedBy(Attack attack) {
		
		super.attackedBy(attack);
		
		if (health > 0) {
			waitTime = 0.2f;
			chState(ATTACKED);
			
			if (attack.getX() < this.getX()) {
				this.setVX(200);
			}else {
				this.setVX(-200);
			}
		}else {
			die();
		}
		
	}
	
	@Override
	public void attackedBy(Bullet bullet) {
		
		super.attackedBy(bullet);
		
		if (health > 0) {
			waitTime = 0.4f;
			chState(HIT_BY_BULLET);
			// Faces the bullet's side while being pushed away from it at 400, so after the 0.4 s
			// stun it walks back toward that side.
			if (bullet.getX() < this.getX()) {
				isMoveRight = false;
				setScaleX(1);
				this.setVX(400);
			}else {
				isMoveRight = true;
				setScaleX(-1);
				this.setVX(-400);
			}
		}else {
			this.setVY(200);
			die();
		}
		
	}
	
	@Override
	public void attackedBy(Kuma2 slidingEnemy) {
		
		super.attackedBy(slidingEnemy);
		
		// Dies on this contact whatever its health; die forces DIE even if a one-shot clip holds
		// the lock.
		chState(DIE);
		
		die();
		this.setVY(200);
		
		
	}
	
	
	
	@Override
	public void attackHero(Hero hero) {	
		if ( hero.getX() > getX()) {
			isMoveRight = true;
		}else {
			isMoveRight = false;
		}
	}
	
	public void attackHero() {
		
		
		chState(ATTACK_HERO);
		
		// attackDelay is inherited; the countdown starts even if chState was blocked by a running
		// one-shot clip, so the throw still happens.
		attackDelays = attackDelay;
	}
	
	private void checkIfSeeHero() {
		
		// A hero at exactly the same x turns it neither way.
		if (hero.getY() - getBottom() < rangeY) {
			
			float distX = hero.getX() - getX();
			
			if (hero.getX() > getX() && distX < rangeX && distX > 0) {
				
				isMoveRight = true;
				setScaleX(-1);
			}else if ( hero.getX() < getX() && distX > -rangeX && distX < 0) {
				
				isMoveRight = false;
				setScaleX(1);
			}
			
		}
		
	}
	
	private float attackRange;
	
	
	private boolean checkRangeAttack() {
		
		float space = hero.getX() - getX();
		
		// Example: enemy at x 300 and hero at 900 give 600, which is within 650, so attackRange is
		// 1; a hero at 1000 gives 700, which is out of range.
		if (space <= range && space >= -range) {
			attackRange  = 1;
			return true;
		}else {
			attackRange  = 0;	
			return false;
		}
		
	}
	
	@Override
	protected void die() {
		
		
		chState(DIE, true);
		
		
		super.die();
	}
	
	
	
	protected void chState(int newstate) {
		chState(newstate,false);
	}
	protected void chState(int newstate, boolean forced) {
		// Asking for the current state again does nothing, so looping clips are not restarted on
		// every frame.
		if (state == newstate ) return;
		
		if (waitingOnComplete) {
			if (forced == false) return;
			
			waitingOnComplete = false;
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
		case JUMP:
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
			state = oldState;
		}
	}

	
}
