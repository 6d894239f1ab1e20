package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;

/**
 * Base of every enemy: the values its attacks are made of and the health that the hero's hits
 * lower. The Level stops delivering hits and contact once hasDied is set.
 */
public class Enemy extends Entity {

	protected float health;
	protected float sp;
	/** Hurt dealt on touch; Spike keeps this default. */
	protected float damage = 5;
	protected float damageHeal;
	protected float damageSpeed;
	protected float damageRadius;
	protected float damageTime;
	protected boolean damageGravity;
	protected float damageSpin;
	protected float def;
	protected float defRange;
	/** Wind-up before a shot leaves; the enemies that never set it fire after this default. */
	protected float attackDelay = 0.2f;
	protected float range;
	/** Sight range: how far the hero may be to the side, and above the feet, to be seen. */
	protected float rangeX = 600;
	protected float rangeY = 200;
	protected float cashrangeX;
	protected float cashrangeY;
	protected boolean track;
	protected String attackImage;
	protected int attackExpImage;
	protected Level level;
	protected boolean hasDied;

	/** Enemies that watch the hero keep it; the others have no use for it. */
	public void setHero(Hero hero) {
	}

	public void setLevel(Level level) {
		this.level = level;
	}

	/** The enemy's reaction to touching the hero. */
	public void attackHero(Hero hero) {
	}

	public void attackedByHero(Hero hero, float damageMultiplier) {
		// The hero's strike passes a multiplier of 1, so it takes away the hero's damage of 5.
		health -= hero.getDamage() * damageMultiplier;
	}

	public void attackedBy(Attack attack) {
		health -= attack.getDamage();
	}

	public void attackedBy(Bullet bullet) {
		health -= bullet.getDamage();
	}

	public void attackedBy(Kuma2 slidingEnemy) {
		// A sliding Kuma2 deals its own touch damage.
		health -= slidingEnemy.damage;
	}

	protected void die() {
		// Dying only sets the flag; the enemy stays in the list and is still updated, settled and
		// drawn.
		hasDied = true;
	}

	public boolean hasDied() {
		return hasDied;
	}

	public float getDamage() {
		return damage;
	}
}
