/*
 * Holds one world object's position, its figures and its animation. setup fills the figures from
 * GameData.types and starts a looping state; spawn and copyFrom are lighter starts for effects and
 * shots. Each frame the caller moves the object through animate, step, move or moveWithin, and
 * advances its cells with tick. draw adds the scroll to the world position and draws the image
 * centred there through Camera. isAnimating turns false once a play-once state ends, and the
 * object then holds its last cell.
 */
package com.elvalio.pgntyb;

import android.graphics.Canvas;

import com.engine.Camera;
import com.engine.Sprite;

/**
 * One thing in the world: the hero, a shot, an enemy, an effect, a hazard or a pickup. x and y
 * are its centre in world coordinates.
 */
public final class GameObject {
    /**
     * State numbers index Sprite.states: STATE_IDLE and STATE_RUN both name row 0.
     */
    public static final int STATE_IDLE = 0;
    /** The hero's running state. */
    public static final int STATE_RUN = 0;
    public static final int STATE_ATTACK = 1;
    public static final int STATE_DIE = 2;
    /** Game frames that each cell of a state shows. */
    static final int FRAME_TICKS = 3;

    public int x;
    public int y;
    public int width;
    public int height;
    public int screenX;
    public int screenY;
    public int stepX;
    public int stepY;
    public int baseStepX;
    public int baseStepY;
    public int dir;
    public int type;
    public int state;
    public int phase;
    public int hp;
    public int maxHp;
    public int power;
    public int damage;
    public int reward;
    public int range;
    public int variant;
    public int slot;
    public int alpha;
    public int animTick;
    public int animMax;
    public boolean alive;
    public boolean attacking;
    public boolean pending;
    public boolean marked;
    public boolean exiting;
    public boolean flipped;
    public boolean charged;
    /**
     * Null until setup is called; copyFrom leaves it alone, and tick does nothing while it is
     * null.
     */
    Sprite sprite;
    /** The place in the state's cells, the frames shown at it and the plays left (-1 loops). */
    int frame;
    int frameTick;
    int loops;

    public GameObject() {
    }

    /** Layers are not kept: the screen draws objects by type and sorts them by y. */
    public GameObject(byte layer) {
    }

    /** amount is the coins that killing it gives. It starts exiting, so animate() walks it left. */
    public void setup(Sprite sprite, int type, int state, int x, int y, byte layer, int amount, int variant) {
        // The type must be 0 to 19, the rows of GameData.types.
        int[] figures = GameData.types[type];
        this.sprite = sprite;
        this.type = type;
        this.x = x;
        this.y = y;
        this.reward = amount;
        this.variant = variant;
        this.width = sprite.frameWidth;
        this.height = sprite.frameHeight;
        // hp and maxHp both come from column 0, so a new object starts at full health.
        this.hp = this.maxHp = figures[0];
        this.power = figures[1];
        this.range = figures[2];
        this.stepX = this.baseStepX = figures[3];
        this.stepY = this.baseStepY = figures[4];
        // dir 2 means left: with exiting set, animate walks the object left by stepX every frame.
        this.dir = 2;
        this.exiting = true;
        this.animMax = 30;
        this.alive = true;
        // On a reused object already looping the same state, setState returns early, so the
        // animation keeps its old cell.
        this.setState(state, -1);
    }

    /** An object that plays its state once, moving step pixels a frame when exiting. */
    public void spawn(Sprite sprite, int type, int state, int x, int y, byte layer, int variant, int step) {
        this.setup(sprite, type, state, x, y, layer, 0, variant);
        // Only the horizontal step is replaced; stepY stays the type's.
        this.stepX = this.baseStepX = step;
        // Calling setState with 1 is not skipped by setState's early return, so the state restarts
        // at cell 0 and plays once.
        this.setState(state, 1);
    }

    /** Starts a shot at (x, y) from the template: it flies right at its type's speed. */
    public void copyFrom(GameObject template, int x, int y) {
        // Copies only the type, size, exiting flag and power. The sprite, state, hp and stepY are
        // whatever the object held before.
        this.type = template.type;
        this.width = template.width;
        this.height = template.height;
        this.exiting = template.exiting;
        this.power = template.power;
        this.x = x;
        this.y = y;
        this.dir = 3;
        // The speed comes from the type table rather than the template: 16 pixels a frame for type
        // 1.
        this.stepX = this.baseStepX = GameData.types[this.type][3];
        this.alive = true;
    }

    /** loops 1 plays the state once, -1 loops it; setting the state that already loops keeps its place. */
    public void setState(int state, int loops) {
        // Example: a running hero asked for setState(0, -1) every frame keeps cycling its cells
        // instead of restarting at 0.
        if (state == this.state && loops < 0 && this.loops < 0) {
            return;
        }
        this.state = state;
        this.loops = loops;
        this.frame = 0;
        this.frameTick = 0;
    }

    /** Walks one step in its direction while exiting. */
    public void animate() {
        if (this.exiting) {
            this.move(this.dir);
        }
    }

    public boolean isAnimating() {
        return this.loops != 0;
    }

    /** Advances the animation by one game frame. */
    public void tick() {
        // With FRAME_TICKS 3, each cell shows for three game frames; loops 0 means a play-once
        // state has finished.
        if (this.sprite == null || this.loops == 0 || ++this.frameTick < FRAME_TICKS) {
            return;
        }
        this.frameTick = 0;
        // Trace for cells {0, 1, 2} with loops 1: after 9 ticks, frame reaches 3 and loops drops
        // to 0, so frame steps back to 2 and stays there. With loops -1, frame wraps to 0 instead.
        if (++this.frame == this.sprite.states[this.state].length) {
            if (this.loops > 0 && --this.loops == 0) {
                this.frame--;
            } else {
                this.frame = 0;
            }
        }
    }

    /** One step in its direction; flipped reverses it. */
    public void step() {
        // dir ^ 1 swaps up with down and left with right.
        this.move(this.flipped ? this.dir ^ 1 : this.dir);
    }

    /** 0 up, 1 down, 2 left, 3 right. */
    public void move(int dir) {
        // Any other dir leaves the position unchanged.
        switch (dir) {
            case 0 -> this.y -= this.stepY;
            case 1 -> this.y += this.stepY;
            case 2 -> this.x -= this.stepX;
            case 3 -> this.x += this.stepX;
        }
    }

    /** Moves, keeping the whole box inside width by height. */
    public void moveWithin(int dir, int width, int height) {
        this.move(dir);
        // The centre is clamped between half the size and the limit minus half the size. Example:
        // a box 56 wide in 854 keeps x between 28 and 826.
        this.x = Math.max(this.width / 2, Math.min(width - this.width / 2, this.x));
        this.y = Math.max(this.height / 2, Math.min(height - this.height / 2, this.y));
    }

    public void setFacing(byte dir) {
        this.dir = dir;
    }

    /** Whether its box meets the box with top-left corner (x, y). */
    public boolean overlaps(int x, int y, int w, int h) {
        // Turns the centre into the top-left corner; >> 1 halves the size just as / 2 does for
        // non-negative sizes.
        return GameUtils.rectsOverlap(this.x - (this.width >> 1), this.y - (this.height >> 1), this.width, this.height, x, y, w, h);
    }

    /** The place in the current state's cells: an attack strikes from its second cell on. */
    public int getAmmo() {
        return this.frame;
    }

    /**
     * Shots show the form's bullet; the hero stands on its shadow and shows its form's two frames
     * in forms 1 to 4; everything else shows its sprite's cell.
     */
    public void draw(Camera camera, Canvas canvas, int scrollX, int scrollY) {
        // GameUtils.host is set by GameView's constructor, so this works only once a view exists.
        GameScreen screen = GameUtils.host.screen;
        this.screenX = this.x + scrollX;
        this.screenY = this.y + scrollY;
        if (this.type == 1) {
            // Shots ignore their sprite and cells and draw the current form's bullet image.
            camera.draw(canvas, screen.bulletImages[GameData.form], this.screenX, this.screenY);
            return;
        }
        if (this.type == 0) {
            // The shadow is centred on the bottom edge of the hero's box.
            camera.draw(canvas, screen.shadow, this.screenX, this.screenY + this.height / 2);
            if (GameData.form > 0) {
                // Each form from 1 to 4 owns a pair of images, and frame % 2 alternates between
                // them. Example: form 2 at frame 5 uses index (2 - 1) * 2 + 1 = 3.
                camera.draw(canvas, screen.heroFrames[(GameData.form - 1) * 2 + this.frame % 2], this.screenX, this.screenY);
                return;
            }
        }
        // The state's list of cells maps the current frame to a cell of the strip.
        camera.draw(canvas, this.sprite, this.sprite.states[this.state][this.frame], this.screenX, this.screenY);
    }
}
