/*
 * Maps elapsed time to one cell of a sprite sheet. The constructor flattens the split grid into
 * one array, and playFrames picks a cell sequence and restarts the clock. update turns the clock
 * into a position in that sequence and tells listeners of changes, and getRegion returns the cell
 * that update last chose.
 */
package com.melvevio.games;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

/**
 * Sprite animation over a region cut into cells of the given size, numbered row by row. A looping
 * clip repeats its frames; a one-shot clip holds its last frame and calls onComplete once.
 */
public class Clip
{
    public interface ClipListener
    {
        void onFrame(int num);
        void onComplete();
    }

    protected TextureRegion[] cells;
    protected Array<ClipListener> listeners = new Array<ClipListener>();
    protected float fps = 12;
    protected int[] frames = new int[]{0};
    protected boolean loop = true;
    protected boolean completed;
    protected float time;
    protected int frame;

    public Clip(TextureRegion region, int w, int h)
    {
        TextureRegion[][] grid = region.split(w, h);
        // Cells are numbered row * columns + column, so in a 4-column sheet, row 1, column 2 is
        // cell 6.
        cells = new TextureRegion[grid.length * grid[0].length];
        for (int row = 0; row < grid.length; row++)
            System.arraycopy(grid[row], 0, cells, row * grid[0].length, grid[row].length);
    }

    public void setFPS(float fps)
    {
        this.fps = fps;
    }

    public void addListener(ClipListener listener)
    {
        listeners.add(listener);
    }

    public void playFrames(int[] frames, boolean loop)
    {
        this.frames = frames;
        this.loop = loop;
        time = 0;
        completed = false;
        // Set directly, so the first cell raises no onFrame; frames must hold at least one entry.
        frame = frames[0];
    }

    public void singleFrame(int num)
    {
        playFrames(new int[]{num}, true);
    }

    public void update(float delta)
    {
        time += delta;
        // At 12 fps and 0.3 s, 3.6 truncates to 3; a looping run of three cells wraps that to 0.
        int index = (int)(time * fps);
        if (loop)
        {
            index %= frames.length;
        }
        else if (index >= frames.length)
        {
            index = frames.length - 1;
            if (!completed)
            {
                completed = true;
                for (ClipListener listener : listeners) listener.onComplete();
            }
        }
        // Compares cell numbers, so two equal neighbouring cells raise only one onFrame.
        if (frames[index] != frame)
        {
            frame = frames[index];
            for (ClipListener listener : listeners) listener.onFrame(frame);
        }
    }

    public int getFrame()
    {
        return frame;
    }

    public TextureRegion getRegion()
    {
        return cells[frame];
    }
}
