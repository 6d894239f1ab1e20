package com.melvevio.games.platformerLib;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.melvevio.games.Clip;

/**
 * A body whose x,y is its centre. update applies gravity unless noGravity, moves, lets velocity
 * that nothing keeps setting die away and advances the clip; collide then settles it against a
 * solid block: landing on top ends the fall, running into a side stops it and calls hitWall.
 */
public class Entity
{
    public static final float GRAVITY = 1500;
    /** Share of velocity lost per second when nothing sets it again. */
    public static final float DAMPING = 5;

    protected float x, y, width, height;
    protected float vx, vy;
    protected float prevX, prevY;
    protected float gravity = GRAVITY;
    protected float scaleX = 1;
    protected float rotation;
    protected boolean inAir = true;
    protected boolean noGravity;
    protected Clip clip;

    public void setSize(float width, float height)
    {
        this.width = width;
        this.height = height;
    }

    public void setPosition(float x, float y)
    {
        this.x = x;
        this.y = y;
    }

    public void setClip(Clip clip)
    {
        this.clip = clip;
    }

    public void setScaleX(float scaleX)
    {
        this.scaleX = scaleX;
    }

    public void setVX(float vx)
    {
        this.vx = vx;
    }

    public void setVY(float vy)
    {
        this.vy = vy;
    }

    public float getVX()
    {
        return vx;
    }

    public float getX()
    {
        return x;
    }

    public float getY()
    {
        return y;
    }

    public float getWidth()
    {
        return width;
    }

    public float getBottom()
    {
        return y - height / 2;
    }

    public boolean isInAir()
    {
        return inAir;
    }

    public void update(float delta)
    {
        prevX = x;
        prevY = y;
        // Only a landing in collide clears inAir again, so collide has to run after update within
        // each frame.
        inAir = true;
        if (!noGravity) vy -= gravity * delta;
        x += vx * delta;
        y += vy * delta;
        // Damping is clamped at zero so a long step cannot reverse the velocity. At 1/60 s, keep
        // is about 0.917; at 0.2 s or more, the velocity is dropped entirely.
        float keep = Math.max(0, 1 - DAMPING * delta);
        vx *= keep;
        // A falling body is not damped, so its fall is never slowed.
        if (noGravity) vy *= keep;
        if (clip != null) clip.update(delta);
    }

    public boolean overlaps(Entity other)
    {
        // The comparisons are strict, so bodies whose edges only touch do not overlap.
        return Math.abs(x - other.x) < (width + other.width) / 2 && Math.abs(y - other.y) < (height + other.height) / 2;
    }

    /**
     * Pushes this body out of a solid block, deciding the side by where it stood before its last
     * move.
     */
    public void collide(Entity block)
    {
        if (!overlaps(block)) return;
        // The one-unit slack still counts a body as landing when its feet were up to 1 below the
        // top before the move.
        if (prevY - height / 2 >= block.y + block.height / 2 - 1)
        {
            y = block.y + (block.height + height) / 2;
            if (vy < 0) vy = 0;
            inAir = false;
        }
        else if (prevY + height / 2 <= block.y - block.height / 2 + 1)
        {
            y = block.y - (block.height + height) / 2;
            if (vy > 0) vy = 0;
        }
        else
        {
            // The side comes from where the centre stood before the move, not from how deep it
            // went in.
            x = prevX < block.x ? block.x - (block.width + width) / 2 : block.x + (block.width + width) / 2;
            vx = 0;
            hitWall(block);
        }
    }

    public void hitWall(Entity ent)
    {
    }

    public void flip()
    {
        scaleX = -scaleX;
    }

    public void draw(Batch batch)
    {
        // The origin is the centre, so a scaleX of -1 mirrors the drawing in place and rotation
        // turns about the centre. A clip must be set before draw.
        batch.draw(clip.getRegion(), x - width / 2, y - height / 2, width / 2, height / 2, width, height, scaleX, 1, rotation);
    }
}
