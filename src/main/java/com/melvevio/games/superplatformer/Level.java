/*
 * Builds the stage once, then runs it one frame at a time. The constructor makes the hero before
 * placing enemies, since each enemy is handed that hero, then lays a ground, two end walls and a
 * low wall per pen. update moves every body, pushes the hero and enemies out of the blocks, then
 * settles contact, sliding, attack hits and bullet hits in that order. draw follows the hero with
 * the camera, then paints the health bars in screen space. Hero adds its bullets and attacks to
 * these lists directly; enemysAttack adds an enemy's attack aimed at the hero.
 */
package com.melvevio.games.superplatformer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix4;
import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.enemies.*;

/**
 * The world: a ground with low walls that pen one enemy each (Kuma2 shares Kuma's pen), the hero
 * at the left and Shiki last. Each frame it moves everything, settles the bodies on the blocks and
 * delivers the hits.
 */
public class Level
{
    public static final float WIDTH = 1280, HEIGHT = 720;
    protected static final float GROUND = 64;
    protected static final float PEN = 800;
    /** A Kuma2 pushed faster than this hits the enemies it runs into. */
    protected static final float SLIDE_SPEED = 300;

    protected List<Entity> blocks = new ArrayList<Entity>();
    protected List<Enemy> enemies = new ArrayList<Enemy>();
    protected List<Attack> attacks = new ArrayList<Attack>();
    protected List<Bullet> bullets = new ArrayList<Bullet>();
    protected Hero hero;
    protected BossHealthBar bossHealthBar = new BossHealthBar();
    /**
     * Field initializers run before the constructor, so the atlas must be loaded before a Level is
     * made; every block shares this clip and, never updated, draws its cell 0.
     */
    protected Clip blockClip = new Clip(SuperPlatformer.atlas.findRegion("block"), 64, 64);
    protected OrthographicCamera camera = new OrthographicCamera(WIDTH, HEIGHT);
    /**
     * Maps screen pixels from the bottom-left corner, for the health bars that must not move with
     * the camera.
     */
    protected Matrix4 screen = new Matrix4().setToOrtho2D(0, 0, WIDTH, HEIGHT);

    public Level()
    {
        hero = new Hero(this);
        // The hero is 100 tall, so a centre 50 above GROUND puts its feet on the ground's top.
        hero.setPosition(200, GROUND + 50);

        Spike invisibleSpike = new Spike();
        invisibleSpike.setInvisible(1);
        Shiki shiki = new Shiki();
        shiki.setHealthBar(bossHealthBar);
        place(new Spike(), 0.5f, 100);
        place(invisibleSpike, 1.5f, 40);
        place(new Pandaman(), 2.5f, 100);
        place(new Kuma(), 3.3f, 100);
        place(new Kuma2(), 3.7f, 100);
        place(new Kuma3(), 4.5f, 100);
        place(new Kuma4(), 5.5f, 100);
        place(new Decken(), 6.5f, 100);
        place(new Decken2(), 7.5f, 100);
        place(new Decken3(), 8.5f, 100);
        place(new Decken4(), 9.5f, 100);
        place(new Decken5(), 10.5f, 100);
        place(new Decken6(), 11.5f, 100);
        place(new Hyouzou(), 12.5f, 100);
        place(new Jones(), 13.5f, 100);
        place(new Jones2(), 14.5f, 100);
        place(new Jones3(), 15.5f, 100);
        place(new Buggy(), 16.5f, 120);
        place(new Jones4(), 17.5f, 60);
        place(new Jones5(), 18.5f, 60);
        place(shiki, 19.5f, 83);

        int pens = 20;
        // With 20 pens, end is 16600; the ground, centred at end / 2 and 128 wider, runs from -64
        // to 16664 with its top at GROUND, and the end walls stand just outside 0 and end.
        float end = 600 + pens * PEN;
        block(end / 2, GROUND / 2, end + 128, GROUND);
        block(-32, HEIGHT / 2, 64, HEIGHT);
        block(end + 32, HEIGHT / 2, 64, HEIGHT);
        for (int pen = 0; pen < pens; pen++)
        {
            // Pen walls stand at 600, 1400 and so on up to 15800, 128 tall on the ground; an enemy
            // at 0.5 pens sits at 1000, midway between the first two.
            block(600 + pen * PEN, GROUND + 64, 64, 128);
        }
    }

    /**
     * Puts an enemy the given number of pens along, its centre lift above the ground; those on
     * foot are put a little high and fall into place.
     */
    private void place(Enemy enemy, float pens, float lift)
    {
        enemy.setPosition(600 + pens * PEN, GROUND + lift);
        enemy.setHero(hero);
        enemy.setLevel(this);
        enemies.add(enemy);
    }

    private void block(float x, float y, float width, float height)
    {
        Entity block = new Entity();
        block.setPosition(x, y);
        block.setSize(width, height);
        block.setClip(blockClip);
        blocks.add(block);
    }

    public void enemysAttack(boolean isMoveRight, float x, float y, String image, float damage, float damageHeal,
            float damageSpeed, float damageRadius, float damageTime, boolean damageGravity, boolean track,
            float cashrangeX, float cashrangeY, int attackExpImage, float damageSpin)
    {
        Attack attack = new Attack(isMoveRight, x, y, image, damage, damageHeal, damageSpeed, damageRadius, damageTime,
                damageGravity, track, cashrangeX, cashrangeY, attackExpImage, damageSpin);
        // A set target marks the attack as an enemy's: update then lets it hurt only the hero,
        // while attacks without a target hit enemies.
        attack.target = hero;
        attacks.add(attack);
    }

    public void update(float delta)
    {
        hero.update(delta);
        for (Enemy enemy : enemies) enemy.update(delta);
        for (Attack attack : attacks) attack.update(delta);
        for (Bullet bullet : bullets) bullet.update(delta);
        // Runs after every body has moved, because collide picks the side from the position saved
        // at the start of update; attacks and bullets are never pushed by blocks.
        for (Entity block : blocks)
        {
            hero.collide(block);
            for (Enemy enemy : enemies) enemy.collide(block);
        }

        for (Enemy enemy : enemies)
        {
            if (enemy.hasDied()) continue;
            if (enemy.overlaps(hero))
            {
                enemy.attackHero(hero);
                // Called on each frame of contact, but Hero.hurt ignores it for a second after a
                // hit.
                hero.hurt(enemy.getDamage());
            }
            // Checked every frame, so a fast Kuma2 takes health from an enemy it overlaps on each
            // frame the overlap lasts.
            if (enemy instanceof Kuma2 && Math.abs(enemy.getVX()) > SLIDE_SPEED)
            {
                for (Enemy other : enemies)
                {
                    if (other != enemy && !other.hasDied() && other.overlaps(enemy)) other.attackedBy((Kuma2)enemy);
                }
            }
        }

        for (Iterator<Attack> it = attacks.iterator(); it.hasNext();)
        {
            Attack attack = it.next();
            if (attack.isGone())
            {
                // A removed attack is not tested for a hit that frame; an exploded one stays until
                // its explosion time also runs out.
                it.remove();
            }
            else if (!attack.exploded && attack.target != null)
            {
                if (attack.overlaps(hero))
                {
                    hero.hurt(attack.getDamage());
                    attack.explode();
                }
            }
            else if (!attack.exploded)
            {
                // Only the first living enemy in list order is hit.
                Enemy enemy = touchedEnemy(attack);
                if (enemy != null)
                {
                    enemy.attackedBy(attack);
                    attack.explode();
                }
            }
        }

        for (Iterator<Bullet> it = bullets.iterator(); it.hasNext();)
        {
            Bullet bullet = it.next();
            Enemy enemy = touchedEnemy(bullet);
            if (enemy != null) enemy.attackedBy(bullet);
            // A bullet that hits is removed at once, even with time left.
            if (enemy != null || bullet.isGone()) it.remove();
        }
    }

    private Enemy touchedEnemy(Entity entity)
    {
        for (Enemy enemy : enemies)
        {
            if (!enemy.hasDied() && enemy.overlaps(entity)) return enemy;
        }
        return null;
    }

    public void draw(SpriteBatch batch)
    {
        // The view never shows x below 0: the camera stays at WIDTH / 2 until the hero passes 640.
        camera.position.set(Math.max(hero.getX(), WIDTH / 2), HEIGHT / 2, 0);
        camera.update();
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        for (Entity block : blocks) block.draw(batch);
        for (Enemy enemy : enemies) enemy.draw(batch);
        hero.draw(batch);
        for (Attack attack : attacks) attack.draw(batch);
        for (Bullet bullet : bullets) bullet.draw(batch);
        batch.setProjectionMatrix(screen);
        TextureRegion bar = blockClip.getRegion();
        // Three pixels per health point: 100 health draws 300 wide, and negative health draws
        // nothing.
        batch.draw(bar, 20, HEIGHT - 40, 3 * Math.max(hero.health, 0), 20);
        bossHealthBar.draw(batch, bar);
        batch.end();
    }
}
