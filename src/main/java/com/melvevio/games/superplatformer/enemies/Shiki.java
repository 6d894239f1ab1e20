/*
 * Drives a boss enemy with gravity off that walks, rolls a random attack, plays that attack's
 * animation and launches the matching projectile through the level a fixed delay later. update
 * runs the countdowns: nextAttackTime picks the next attack, attackDelays fires it, and waitTime
 * counts down after hits. The roll is kept in RandomSkill so the animation choice and the delayed
 * launch agree. chState guards animations: one-shot clips set waitingOnComplete and block
 * non-forced changes until the clip's onComplete listener clears it. Hits refresh and show the
 * BossHealthBar, which also appears while the hero is in range, and die forces the death frame and
 * hides it.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.BossHealthBar;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Shiki extends Enemy {
	/**
	 * Base horizontal speed; update sets VX to this while walking, and to four times it (1280)
	 * when the hero is within 550 px.
	 */
	protected float speed = 320;

	protected static final int IDE = 0;
	protected static final int WALK = 1;
	private static final int JUMP = 2;
	private static final int ATTACKED = 3;
	private static final int ATTACK_HERO = 4;
	private static final int ATTACK_HERO2 = 7;
	private static final int ATTACK_GROUND = 8;
	private static final int ATTACK_ULTIMATE = 9;
	private static final int HIT_BY_BULLET = 5;
	private static final int DIE = 6;

	private BossHealthBar bossHealthBar;
	private Hero hero;
	/**
	 * Roll in [0,100) taken when an attack is chosen and read again when attackDelays expires, so
	 * both steps pick the same skill.
	 */
	private float RandomSkill;

	/**
	 * Starts at -1, which no case uses, so the first chState call always switches animation.
	 */
	protected int state = -1;
	/**
	 * True while a one-shot clip plays; non-forced chState calls are ignored until the clip
	 * listener clears it.
	 */
	protected boolean waitingOnComplete;
	protected boolean isMoveRight;

	protected int[] walkFrames = {0, 1, 2, 3, 2, 1};
	protected int[] attackHeroFrames = {25, 26, 27, 28};
	protected int[] attackHeroFrames2 = {7, 8, 9, 10, 11, 12, 13};
	protected int[] attackGroundFrames = {19, 20, 21, 22, 23, 24};
	protected int[] attackUltimateFrames = {14, 14, 15, 15, 16, 16, 17, 18};
	protected int[] attackedFrames = {4, 4, 5, 5};
	protected int[] hitByBulletFrames = {4, 4, 5, 5};
	protected int[] ideFrames = {0, 1, 2, 3, 2, 1};
	protected int dieFrame = 6;

	
	protected Clip clip;

	private float waitTime;
	/**
	 * Seconds until the next attack roll; the first roll comes 0.3 s after spawn.
	 */
	private float nextAttackTime = 0.3f;
	/**
	 * Counts down from attackDelay to the moment the chosen attack is launched; zero or less means
	 * no launch is pending.
	 */
	private float attackDelays;
	/**
	 * Equals the starting health, so getHealthRate starts at 1.0; with 100 health left it gives
	 * 0.5.
	 */
	private float fullHealth = 200f;

	public Shiki() {
		health = 200;
		sp = 1;
		damage = 5;
		damageHeal = 1.0f;
		damageSpeed = 250;
		damageRadius = 30;//ความกว้างของกระสุน
		damageTime = 10;//ระยะเวลาการยิง
		def = 0f;
		defRange = 9f;
		attackDelay = 0.2f;//ระยะเวลา ก่อนที่สกีจะโจมตี
		range = 600;//ระยะในการโจมตี
		cashrangeX = 200;
		cashrangeY = 0;
		track = false;

		// Gravity stays off until die clears this flag.
		noGravity = true;
		attackImage = "eatk_wave7";
		// Sprite cells are 250x250 in the atlas, while the collision size set next is 75x165.
		clip = new Clip(SuperPlatformer.atlas.findRegion("enemy6"), 250, 250);
		setSize(75,165);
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

	public void setHealthBar(BossHealthBar bossHealthBar) {
		this.bossHealthBar = bossHealthBar;
		// Sets the bar to the current rate but keeps it hidden until the hero comes within range
		// or lands a hit.
		bossHealthBar.setValue(getHealthRate());
		bossHealthBar.setVisible(false);
	}

	private float getHealthRate() {
		return health / fullHealth;
	}

	public void update(float delta) {
		if (!hasDied) {
			// This branch launches the attack whose animation was started attackDelay (0.2 s)
			// earlier.
			if (attackDelays > 0) {
				attackDelays -= delta;
				// The roll splits as 0–15 ultimate (15%), 15–30 ground (15%), 30–60 wave (30%) and
				// the rest a plain shot (40%); for example, a roll of 42 fires eatk_wave8 with
				// base damage.
				if (attackDelays <= 0) {
					if (RandomSkill <= 15) {//เมื่อตัวแปรRandomSkill น้อยกว่า 15 จะเป็นการใช้สกีลอัลติตไลอ้อน 
						SuperPlatformer.media.playSound("eatk_lion");
						level.enemysAttack(isMoveRight, getX(), getY(), "eatk_lion", damage * 3, 10, damageSpeed, 100, damageTime, damageGravity, track, cashrangeX, cashrangeY, attackExpImage, damageSpin);
					} else if (RandomSkill <= 30) {//เมื่อตัวแปรRandomSkill น้อยกว่า 30 จะเป็นการโจมตีพื้น
						SuperPlatformer.media.playSound("eatk_ground");
						// The ground attack spawns offset from the hero's position rather than the
						// boss's, with speed 0 and gravity off.
						level.enemysAttack(isMoveRight, hero.getX() + 400, hero.getY() + 500, "eatk_ground", damage * 2, damageHeal, 0, 30, damageTime, false, track, cashrangeX, cashrangeY, attackExpImage, damageSpin);
					} else if (RandomSkill <= 60) {//เมื่อตัวแปรRandomSkill น้อยกว่า 60 จะเป็นการยิง
						SuperPlatformer.media.playSound("eatk_wave");
						level.enemysAttack(isMoveRight, getX(), getY(), "eatk_wave8", damage, damageHeal, damageSpeed, damageRadius, damageTime, damageGravity, track, cashrangeX, cashrangeY, attackExpImage, damageSpin);
					} else {//เมื่อตัวแปรRandomSkill ไม่เข้านั่งนี้เลย เป็นการยิง
						SuperPlatformer.media.playSound("enemy_attack");
						level.enemysAttack(isMoveRight, getX(), getY(), attackImage, damage / 2, damageHeal, 800, damageRadius, damageTime, false, track, cashrangeX, cashrangeY, attackExpImage, damageSpin);
					}

				}
			}
			if (nextAttackTime > 0) {
				nextAttackTime -= delta;
				if (nextAttackTime < 0) {
					RandomSkill = (float) Math.random() * 100;//สุ่มการใช้สกีล เป็นไปได้ 4 รูปแบบ
					// The same roll is kept in RandomSkill so that when attackDelays runs out,
					// update fires the attack matching this animation; the thresholds here and
					// in the attack above must stay equal.
					if (RandomSkill <= 15) {
						chState(ATTACK_ULTIMATE);
					} else if (RandomSkill <= 30) {
						chState(ATTACK_GROUND);
					} else if (RandomSkill <= 60) {
						chState(ATTACK_HERO2);
					} else {
						chState(ATTACK_HERO);
					}
					attackHero();
					// Next roll comes 0 to 3 seconds later, but the range check below lowers
					// it to 0.25 whenever the hero is out of range.
					nextAttackTime = (float) (Math.random() * 3);
				}
				// While the timer runs, the boss walks each frame; chState(WALK) is ignored while
				// an attack or hit clip still plays, so those animations finish first.
				setScaleX(1);
				setVX(speed);
				chState(WALK);
				if (checkMoveAttack()) {
					setVX(speed * 4);
				}
			}

			// When the hero is more than 600 px away horizontally, the timer keeps resetting to
			// 0.25, so a roll comes only after the hero stays in range long enough for it to run
			// down.
			if (!checkRangeAttack()) {
				nextAttackTime = 0.25f;
			}


			if (waitTime > 0) {
				waitTime -= delta;
			}
		}
		super.update(delta);
	}

	/**
	 * Toggles facing; isMoveRight true uses scaleX -1.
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

	/**
	 * On wall contact VX is set back to speed, whatever the current direction.
	 */
	public void hitWall(Entity ent) {
		setVX(speed);
	}

	public void attackedByHero(Hero hero, float damageMultiplier) {
		super.attackedByHero(hero, damageMultiplier);
		showHealthBar();
		// super has already reduced health here; the hit animation is dropped if an attack clip is
		// still playing.
		if (health > 0) {
			waitTime = 0.2f;
			chState(ATTACKED);
			setVY(0);
		} else {
			die();
		}
	}

	@Override
	public void attackedBy(Attack attack) {
		super.attackedBy(attack);
		showHealthBar();
		if (health > 0) {
			waitTime = 0.1f;
			chState(ATTACKED);
			// Knocks the boss back at 200 away from the attack's x position.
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
		showHealthBar();
		if (health > 0) {
			waitTime = 0.4f;
			chState(HIT_BY_BULLET);
		} else {
			die();
		}
	}

	@Override
	public void attackedBy(Kuma2 slidingEnemy) {
		super.attackedBy(slidingEnemy);
		// die forces the DIE frame anyway, which covers the case where this call is blocked by a
		// playing clip.
		chState(DIE);
		die();
	}

	/**
	 * Sets isMoveRight toward the hero; enemysAttack receives this flag for each launch.
	 */
	public void attackHero(Hero hero) {
		if (hero.getX() > this.getX()) {
			isMoveRight = true;
		} else {
			isMoveRight = false;
		}
	}

	public void attackHero() {
		// Arms the delayed launch that update's attackDelays branch fires.
		attackDelays = attackDelay;
	}

	/**
	 * Besides testing range, this shows the boss bar whenever the hero is within 600 px
	 * horizontally.
	 */
	private boolean checkRangeAttack() {
		float space = hero.getX() - getX();
		if (space > range || space < -range) {
			return false;
		}
		showHealthBar();
		return true;
	}

	private boolean checkMoveAttack() {
		float space = hero.getX() - getX();
		int rangeMove = 550;
		if (space > rangeMove || space < -rangeMove) {
			return false;
		}
		return true;
	}

	private void showHealthBar() {
		bossHealthBar.setValue(getHealthRate());
		bossHealthBar.setVisible(true);
	}

	protected void die() {
		// Forced so the death frame replaces any one-shot clip still playing.
		chState(DIE, true);
		bossHealthBar.setVisible(false);
		noGravity = false;
		super.die();
	}

	protected void chState(int newstate) {
		chState(newstate, false);
	}

	protected void chState(int newstate, boolean forced) {
		if (state != newstate) {
			if (waitingOnComplete) {
				if (!forced) return;
				else waitingOnComplete = false;
			}

			int oldState = state;
			state = newstate;

			// Idle and walk pass true to playFrames; the one-shot clips pass false and set
			// waitingOnComplete, so later changes wait for onComplete.
			switch (state) {
				case IDE:
					clip.playFrames(ideFrames, true);
					break;

				case WALK:
					clip.playFrames(walkFrames, true);
					break;

				case JUMP:
					clip.singleFrame(0);
					break;

				case ATTACKED:
					clip.playFrames(attackedFrames, false);
					waitingOnComplete = true;
					break;

				case ATTACK_HERO:
					clip.playFrames(attackHeroFrames, false);
					waitingOnComplete = true;
					break;

				case ATTACK_HERO2:
					clip.playFrames(attackHeroFrames2, false);
					waitingOnComplete = true;
					break;
				case ATTACK_GROUND:
					clip.playFrames(attackGroundFrames, false);
					waitingOnComplete = true;
					break;
				case ATTACK_ULTIMATE://ใช้สกีลอัลติต
					clip.playFrames(attackUltimateFrames, false);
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
					// An unknown state number restores the previous state without changing the
					// clip.
					state = oldState;
					break;
			}
		}
	}
}
