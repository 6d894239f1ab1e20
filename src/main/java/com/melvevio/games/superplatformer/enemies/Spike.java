/*
 * Defines a spike enemy with 100 health and a single 64x64 atlas frame, which has speed 0 and no
 * movement code of its own. Hits set a short waitTime, and when health reaches zero, die forces
 * the DIE state before the base class handles death; a bullet kill also gives an upward velocity
 * first. setInvisible(1) swaps in a different atlas region and turns gravity off. chState follows
 * the same guarded state machine as the boss enemies, but every state shows frame 0.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Spike extends Enemy {
	
	
	
	private static final int JUMP = 2;
	private static final int ATTACKED = 3;
	private static final int ATTACK_HERO = 4;
	private static final int HIT_BY_BULLET = 5;
	private static final int DIE = 6;
	
	protected static final int WALK = 1;


	protected int state = -1;
	protected boolean waitingOnComplete;
	/**
	 * Zero and not read in this class; nothing here moves the spike sideways.
	 */
	protected float speed = 0;
	protected boolean isMoveRight;

	
	protected Clip clip;
	private float waitTime;
	

	public Spike() {
		
		
		health = 100;

		clip = new Clip(SuperPlatformer.atlas.findRegion("spike"), 64, 64);
		setSize(60,62);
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
	
	/**
	 * Only the value 1 has an effect; any other value leaves the clip and gravity unchanged.
	 */
	public void setInvisible(int invisible){
		if(invisible == 1){
			clip = new Clip(SuperPlatformer.atlas.findRegion("null"), 64, 64);
			setSize(60,62);
			setClip(clip);
			noGravity = true;
		}
	}
	
	public void update(float delta) {
if(!hasDied){
			
			if ( waitTime > 0){
				waitTime -= delta;
			}
		}

		
		super.update(delta);

	}
	
	
	
	@Override
	public void attackedByHero(Hero hero,float damageMultiplier) {		
		super.attackedByHero(hero,damageMultiplier);
		// super has already reduced health; the ATTACKED state still shows frame 0.
		if (health > 0){
			waitTime = 0.5f;
			chState(ATTACKED);
		}
		else {
			die();
		}
	}
	
	@Override
	public void attackedBy(Bullet bullet) {
		super.attackedBy(bullet);
		// A bullet hit the spike survives only sets waitTime and keeps the current state.
		if (health > 0){
			waitTime = 0.4f;
		}
		else {
			setVY(200);//จะถูกปาขึ้น				
			die();
		}
	}

	/**
	 * Empty, so the spike never aims or launches an attack.
	 */
	public void attackHero(Hero hero) {
	}

	protected void die() {
		// Forced so DIE is set even while waitingOnComplete is true.
		chState(DIE, true);
		super.die();
	}
	

	protected void chState(int newstate) {
		chState(newstate, false);
	}
	
	/**
	 * Every state shows frame 0, so the one-shot states never animate; their waitingOnComplete
	 * flag clears only when the clip reports onComplete or a change is forced.
	 */
	protected void chState(int newstate, boolean forced) {
		if (state != newstate) {
			if ( waitingOnComplete) {
				if (forced == false) return;
				else waitingOnComplete = false;
			}
			
			int oldState = state;
			state = newstate;
			
			// No case handles 0, so chState(0) falls to default and leaves the state unchanged.
			switch (state) {
				
			
				
				case WALK:
					clip.singleFrame(0);
					break;
				
				case JUMP:		
					clip.singleFrame(0);
					break;
												
				case ATTACKED:
					clip.singleFrame(0);
					waitingOnComplete = true;
					break;
				
				case ATTACK_HERO:
					clip.singleFrame(0);
					waitingOnComplete = true;
					break;
				
				case HIT_BY_BULLET:
					clip.singleFrame(0);
					waitingOnComplete = true;
					break;	
				
				case DIE:
					clip.singleFrame(0);
					break;					
				
				default:
				// Restores the previous state for any number not listed.
				state = oldState;
			}
		}
	}

}
