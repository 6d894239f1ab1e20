package com.melvevio.games.superplatformer;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * The boss's health, drawn by the Level at the top of the screen as a plain bar whose length is
 * the fraction, while it is visible.
 */
public class BossHealthBar
{
    protected float value = 1;
    protected boolean visible;

    public void setValue(float value)
    {
        this.value = value;
    }

    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    public void draw(Batch batch, TextureRegion bar)
    {
        // The bar is 600 wide, starting at 340, in screen coordinates: a value of 0.5 draws 300.
        // The value is meant to run from 0 to 1.
        if (visible) batch.draw(bar, Level.WIDTH / 2 - 300, Level.HEIGHT - 40, 600 * value, 20);
    }
}
