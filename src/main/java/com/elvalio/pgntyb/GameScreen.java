/*
 * Runs one play session: it loads the bitmaps and sprites, keeps every live actor as a GameObject
 * in one Vector whose element 0 is the hero, advances them once per frame in update(), and paints
 * them through the draw methods. The constructor resets GameData, reads the session settings,
 * picks a laneTable layout and then calls loadAssets, which creates the hero and pre-scrolls the
 * camera, so update, the draw methods and getHero need a finished constructor. Each frame, update
 * plays the intro, then scrolls the background, runs the spawn clock, turns open laneTable flags
 * into hero jumps, shots and moves, steps every object through collision and per-type behaviour,
 * and last checks level-up, loss and finish. State is shared through static GameData fields
 * (energy, coins, potions, form, transformTimer) and through scrollX, scrollY and shakeOffset,
 * which the draw methods apply to every object.
 */
package com.elvalio.pgntyb;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.engine.Camera;
import com.engine.Sprite;

import java.util.Vector;

/**
 * Screen state and rules for one run; its object numbers 0 to 19 double as indices into sprites,
 * so a type also picks its sprite.
 */
public final class GameScreen {
    /**
     * Builds both paths from one name, so a sprite definition "/data/<name>.sprite" is always
     * paired with the image "/data/a<name>.png".
     */
    private static Sprite loadSprite(String name) {
        Sprite sprite = Sprite.load("/data/" + name + ".sprite");
        sprite.setImage("/data/a" + name + ".png");
        return sprite;
    }
    /**
     * Drinks a potion when the point passes GameUtils.inRect for the box with arguments 10, 100,
     * 80, 80 (drawHud draws the potion icon at 10,100), energy is below maxEnergy and at least one
     * potion is left; otherwise nothing changes.
     */
    public static void useEnergyPotion(int x, int y) {
        if (GameUtils.inRect(x, y, 10, 100, 80, 80) && GameData.energy < GameData.maxEnergy && GameData.potions > 0) {
            GameData.potions--;
            // Restores half of maxEnergy and then clamps, e.g. maxEnergy 100 and energy 70 gives
            // 70 + 50 = 120, cut back to 100; integer division drops the half point of an odd
            // maximum.
            GameData.energy += GameData.maxEnergy / 2;
            if (GameData.energy > GameData.maxEnergy) {
                GameData.energy = GameData.maxEnergy;
            }
        }
    }
    /**
     * Used for sound effects and music tracks, and finishGame switches the music through it.
     */
    public GameView view;
    public Background background;
    public GameTimer timer;
    /**
     * Row of the ground line; spawn heights and groundY derive from it, e.g. 24 * 16 + 8 = 392 for
     * most spawned enemies.
     */
    public int rowCount = 24;
    public Bitmap shadow;
    public Bitmap playButton;
    public Bitmap pauseBackground;
    public Bitmap[] heroFrames;
    public Bitmap[] bulletImages;
    /**
     * Filled from imagePaths in the same order, so the number after each path below is the index
     * drawHud and drawHealthBar use.
     */
    public Bitmap[] images;
    /**
     * Thirty slots, but loadAssets fills only slot 1, which update rewrites as the prototype for
     * every shot before copying it.
     */
    public GameObject[] templates;
    /**
     * Holds GameObject elements in update order; getHero reads element 0, so the hero must be
     * added first and is never removed by the update loop.
     */
    public Vector objects;
    public Camera camera;
    /**
     * Indexed by object type; unfilled entries stay null and spawnSlot checks for null before
     * spawning that type.
     */
    public Sprite[] sprites;
    /**
     * Both tile sizes are 16; update uses them as the spawn column spacing and as the cell size of
     * the 20-cell neighbourhood in the collision scan.
     */
    int tileHeight = 16;
    int tileWidth = 16;
    /**
     * World bounds used by isOnScreen, the shot bounds test and the scroll limits screenWidth -
     * worldWidth and screenHeight - worldHeight.
     */
    private int worldWidth = 800;
    private int worldHeight = 480;
    public boolean ready = false;
    /**
     * Paths for the images array; the trailing number on each entry is its index there.
     */
    String[] imagePaths = new String[]{
            "data/ablood.png", // 0
            "data/abloodguaiwu.png",   // 1
            "data/abloodtiao.png", // 2
            "data/apause.jpg",   // 3
            "data/ascore.png",//4
            "data/aNumber.png",//5
            "apausebg.png",//6
             "ashu.png",//7
            "aaddblood.png",//8
            "akongshu.png",//9
            "am.png",//10
            "axue.png",//11
            "ax.png"//12

    };
    /**
     * When false, the spawn clock in update neither advances nor spawns.
     */
    public boolean timerRunning = true;
    /**
     * The intro fields below step through the phases at the top of update, and drawPauseScreen
     * reads introX, playY, playScale and animTick to draw that animation.
     */
    public boolean introActive;
    public int introStep;
    public int introX;
    /**
     * Latch for the spawn clock: set to 1 once a spawn happens in a matching second, cleared in
     * the next second that does not match, so each matching second spawns once.
     */
    public int spawnFlag = 0;
    /**
     * Read from setting 6: 0 ends the run by counting frames in progress, 1 ends it by kills
     * against targetCount.
     */
    public int gameMode = 0;
    /**
     * Frame counter for gameMode 0; the run finishes when it reaches GameData.getSetting(7), and
     * drawHud scales it to the progress bar.
     */
    public int progress = 0;
    public int targetCount = 0;
    public boolean lost;
    public boolean finished;
    /**
     * Added to GameData.getSpeed() for background scrolling; in GameData.mode 1 it grows by 5
     * every 100 units of distance.
     */
    public int bonus;
    /**
     * Read from setting 8; 0 makes isIdle true, which selects the first laneTable layout and turns
     * off left and right movement.
     */
    public int moveState = 0;
    /**
     * Counts frames of intro step 2 (seven in all) and narrows the band clipped in drawPauseScreen
     * by 10 pixels per tick.
     */
    public int animTick = 0;
    public int alpha = 0;
    public float playY = 1.0F;
    public float playScale = 1.0F;
    /**
     * Camera offsets, kept between screen size minus world size and 0 by scrollCamera; draw calls
     * and isVisible add them to world coordinates.
     */
    public int scrollX;
    public int scrollY;
    /**
     * Steps through pulseScale one entry per frame of play, wrapping from 5 to 0, which makes the
     * potion icon in drawHud shrink and grow.
     */
    int pulseIndex;
    float[] pulseScale = new float[]{1.0F, 0.9F, 0.8F, 0.7F, 0.8F, 0.9F};
    /**
     * Running counter passed as the variant of spawned objects; spawnSlot bumps it even when its
     * slot spawns nothing.
     */
    int spawnIndex;
    /**
     * Extra vertical offset given to every draw call; type 10 objects set it to a random -5..5
     * each frame and reset it to 0 when their animation ends.
     */
    public int shakeOffset;
    int killCount = 0;
    /**
     * Counts frames of the pause in intro step 1, from 0 to 5 before moving on.
     */
    public int stepCount;
    /**
     * Order matters: GameData is reset before any setting is read, moveState is set before isIdle
     * picks the lane layout, and loadAssets runs last because it creates the hero and scrolls the
     * camera.
     */
    public GameScreen(GameView view) {
        this.view = view;
        GameData.distance = 0;
        this.bonus = 0;
        GameData.reset();
        this.moveState = GameData.getSetting(8);
        this.timer = new GameTimer();
        this.introActive = true;
        this.gameMode = GameData.getSetting(6);
        if (this.gameMode == 0) {
            this.progress = 0;
        }
        if (this.gameMode == 1) {
             this.targetCount =  GameData.getTargetCount();
            this.killCount = 0;
        }
        // Each laneTable row is one input lane; only column 3 is read here (1 means open), and
        // every row starts at 0 so no lane is open until that column is set to 1.
        if (this.isIdle()) {
            this.laneTable = new int[][]{{0, 27, 377, 0, -1}, {1, 164, 377, 0, -1}, {2, 676, 377, 0, -1}, {3, 164, 377, 0, -1}};
        } else {
            this.laneTable = new int[][]{{0, 700, 290, 0, -1}, {1, 27, 377, 0, -1}, {2, 676, 377, 0, -1}, {3, 164, 377, 0, -1}};
        }
        // Builds the object list with the hero at index 0; getHero cannot be called before this
        // returns.
        this.loadAssets();
    }
    /**
     * Rows are indexed by lane: 0 jumps, 1 moves left, 2 fires, 3 moves right, as wired in update.
     */
    public int[][] laneTable;
    /**
     * Used for enemy shots: the shooter's sprite index is reused with the shot's own type (6 with
     * 7, 8 with 9), in state 3 on layer 2 with variant -100.
     */
    private void spawnProjectile(int spriteIndex, int type, int x, int y) {
        GameObject projectile = new GameObject();
        projectile.setup(this.sprites[spriteIndex], type, 3, x, y, (byte) 2, 0, -100);
        this.objects.addElement(projectile);
    }
    /**
     * Rolls a random spawn slot of the current stage into enemy.slot even for types that never
     * read it; for type 13 the rolled slot later decides what hatches, and the type also picks the
     * sprite.
     */
    private void spawnRandomEnemy(int type, int state, int x, int y, byte layer, int variant, int step) {
        GameObject enemy = new GameObject();
        // The slot indexes GameData.spawnTable[GameData.stage], so that row must be non-empty and
        // stage in range.
        enemy.slot = GameUtils.randomInt(0, GameData.spawnTable[GameData.stage].length - 1);
        // 类型13时，若槽位对应的类型为4、7、8、9、10则不生成
        if (type == 13 && (GameData.spawnTable[GameData.stage][enemy.slot] == 4 || GameData.spawnTable[GameData.stage][enemy.slot] == 7 || GameData.spawnTable[GameData.stage][enemy.slot] == 8 || GameData.spawnTable[GameData.stage][enemy.slot] == 9 || GameData.spawnTable[GameData.stage][enemy.slot] == 10)) {
            // A rejected egg leaves nothing behind, but a timer caller still counts its spawnIndex
            // and sets spawnFlag, so that spawn chance is used up.
            return;
        }
        enemy.spawn(this.sprites[type], type, state, x, y, layer, variant, step);
        this.objects.addElement(enemy);
    } private void spawnBurst(int type, int state, int x, int y, int variant) {
        GameObject burst = new GameObject();
        int amount;
        if (type == 2) {
            amount = GameUtils.randomInt(2, 5);
        } else if (type == 4) {
            amount = GameUtils.randomInt(5, 10);
        } else if (type == 5) {
            amount = GameUtils.randomInt(2, 8);
        } else if (type == 6) {
            amount = GameUtils.randomInt(2, 8);
        } else if (type == 8) {
            amount = GameUtils.randomInt(2, 8);
        } else if (type == 11) {
            amount = GameUtils.randomInt(12, 20);
        } else if (type == 12) {
            amount = GameUtils.randomInt(12, 20);
        } else {
            amount = 0;
        }

        // Always on layer 2, with the caller's variant (spawnIndex or the killed enemy's variant).
        burst.setup(this.sprites[type], type, state, x, y, (byte) 2, amount, variant);
        this.objects.addElement(burst);
    }
    /**
     * Maps a spawn-table code to an object type: 0 to 2, 1 to 4, 2 to 5, 3 to 6, 4 to 8, 5 to 11,
     * 6 to 12, 7 to 14, 8 to 15, 9 to 19; any other code spawns nothing.
     */
    private void spawnSlot(int slot, int x, boolean fromTimer) {
        if (slot == 0 && this.sprites[2] != null) {
            this.spawnBurst(2, GameObject.STATE_IDLE, x, this.rowCount * 16 + 8, this.spawnIndex);
        }

        if (slot == 1 && this.sprites[4] != null) {
            this.spawnBurst(4, GameObject.STATE_IDLE, x, this.rowCount * 16 + 8, this.spawnIndex);
        }

        if (slot == 2 && this.sprites[5] != null) {
            this.spawnBurst(5, GameObject.STATE_IDLE, x, this.rowCount * 16 + 8, this.spawnIndex);
        }

        if (slot == 3 && this.sprites[6] != null) {
            this.spawnBurst(6, GameObject.STATE_IDLE, x, this.rowCount * 16 + 8, this.spawnIndex);
        }

        // Code 4 spawns only from the timer and sits seven rows higher, at (24 - 7) * 16 + 8 = 280
        // instead of 392, so an egg holding code 4 hatches into nothing.
        if (slot == 4 && fromTimer && this.sprites[8] != null) {
            this.spawnBurst(8, GameObject.STATE_IDLE, x, (this.rowCount - 7) * 16 + 8, this.spawnIndex);
        }

        if (slot == 5 && this.sprites[11] != null) {
            this.spawnBurst(11, GameObject.STATE_IDLE, x, this.rowCount * 16 + 8, this.spawnIndex);
        }

        if (slot == 6 && this.sprites[12] != null) {
            this.spawnBurst(12, GameObject.STATE_IDLE, x, this.rowCount * 16 + 10, this.spawnIndex);
        }

        if (slot == 7 && this.sprites[14] != null) {
            this.spawnBurst(14, GameObject.STATE_IDLE, x, this.rowCount * 16 + 10, this.spawnIndex);
        }

        if (slot == 8 && this.sprites[15] != null) {
            this.spawnBurst(15, GameObject.STATE_IDLE, x, this.rowCount * 16 + 10, this.spawnIndex);
        }

        if (slot == 9 && this.sprites[19] != null) {
            this.spawnBurst(19, GameObject.STATE_IDLE, x, this.rowCount * 16 + 10, this.spawnIndex);
        }

        // Counted on every call, matched or not, so variants stay unique per spawn attempt.
        ++this.spawnIndex;
        if (fromTimer) {
            this.spawnFlag = 1;
        }

    }
    /**
     * Draws the 60x10 bar frame above the object by offsetY, then the 58x8 fill shifted 1 pixel
     * in, clipped to a width in proportion to hp.
     */
    private void drawHealthBar(Canvas canvas, GameObject object, int offsetY, Paint paint) {
        int barX = object.x - (object.width >> 1);
        int barY = object.y - (object.height >> 1) - offsetY;
        GameUtils.drawRegion(canvas, this.images[1], 0.0F, 60, 10, barX, barY, paint);
        barX = barX + 1;
        barY = barY + 1;
        canvas.save();
        // Fill width is hp * 58 / maxHp, e.g. hp 30 of 60 gives 29 pixels; maxHp must not be 0,
        // and save/restore keeps this clip from reaching later drawing.
        canvas.clipRect(barX, barY, object.hp * 58 / object.maxHp + barX, barY + 8);
        GameUtils.drawRegion(canvas, this.images[1], 10.0F, 58, 8, barX, barY, paint);
        canvas.restore();
    }
    /**
     * Only guards the empty case; a non-empty vector still needs index below size().
     */
    private static void removeAt(Vector vector, int index) {
        if (vector.size() > 0) {
            vector.removeElementAt(index);
        }

    }
    /**
     * A lane counts as pressed only while column 3 holds exactly 1.
     */
    private boolean isLaneOpen(int lane) {
        return this.laneTable[lane][3] == 1;
    }
    /**
     * Despite the name, tests world bounds: moves the object's box one step along dir (0 up, 1
     * down, 2 left, 3 right; other values leave it still) and requires the moved box to stay
     * strictly inside worldWidth by worldHeight.
     */
    private boolean isOnScreen(GameObject object) {
        int left = object.x - (object.width >> 1);
        int top = object.y - (object.height >> 1);
        switch (object.dir) {
            case 0 -> top -= object.stepY;
            case 1 -> top += object.stepY;
            case 2 -> left -= object.stepX;
            case 3 -> left += object.stepX;
        }

        // E.g. a box 40 wide at x 30 has left 10; one step of 12 to the left gives -2, so the hero
        // may not move there.
        return left >= 0 && top >= 0 && left + object.width < this.worldWidth && top + object.height < this.worldHeight;
    }
    /**
     * Chooses between scrolling the world and moving the hero on screen: the camera follows only
     * once the hero has reached screen centre on that axis, and when the camera is at its limit
     * the hero moves instead, clamped to the screen.
     */
    private void scrollCamera(int direction) {
        int heroX = this.getHero().screenX;
        int heroY = this.getHero().screenY - 30;
        int centerX = GameView.screenWidth / 2;
        int centerY = GameView.screenHeight / 2;
        boolean follow;
        // Hero y is taken 30 pixels higher before comparing with screen centre; any direction
        // other than 0 to 3 always counts as follow.
        if (direction == 3) {
            follow = heroX >= centerX;
        } else if (direction == 2) {
            follow = heroX <= centerX;
        } else if (direction == 1) {
            follow = heroY >= centerY;
        } else {
            follow = direction != 0 || heroY <= centerY;
        }

        if (follow) {
            boolean scrolled = true;
            int stepX = this.getHero().stepX;
            int stepY = this.getHero().stepY;
            switch (direction) {
                case 0 -> {
                    if (this.scrollY < 0) {
                        this.scrollY += stepY;
                        if (this.scrollY > 0) {
                            this.scrollY = 0;
                        }
                    } else {
                        scrolled = false;
                    }
                    break;
                }
                case 1 -> {
                    // Subtracting stepY on both sides reduces this to scrollY > screenHeight -
                    // worldHeight, the lowest offset that still shows the world's bottom edge.
                    if (this.scrollY - stepY > GameView.screenHeight - this.worldHeight - stepY) {
                        this.scrollY -= stepY;
                        if (this.scrollY < GameView.screenHeight - this.worldHeight) {
                            this.scrollY = GameView.screenHeight - this.worldHeight;
                        }
                    } else {
                        scrolled = false;
                    }
                    break;
                }
                case 2 -> {
                    if (this.scrollX < 0) {
                        this.scrollX += stepX;
                        if (this.scrollX > 0) {
                            this.scrollX = 0;
                        }
                    } else {
                        scrolled = false;
                    }
                    break;
                }
                case 3 ->   {
                    // Same test for x; e.g. with a 640-wide screen the limit is -160, and scrollX
                    // -150 with stepX 12 becomes -162 and is clamped to -160.
                    if (this.scrollX - stepX > GameView.screenWidth - this.worldWidth - stepX) {
                        this.scrollX -= stepX;
                        if (this.scrollX < GameView.screenWidth - this.worldWidth) {
                            this.scrollX = GameView.screenWidth - this.worldWidth;
                        }
                    } else {
                        scrolled = false;
                    }
                    break;
                }
                default -> {
                }
            }
            // When the camera moved, the hero moves by move(direction) so it advances in the world
            // as the view shifts; at a limit it falls back to moveWithin the screen size.
            if (scrolled) {
                this.getHero().move(direction);
            } else {
                this.getHero().moveWithin(direction, GameView.screenWidth, GameView.screenHeight);
            }
        } else {
            this.getHero().moveWithin(direction, GameView.screenWidth, GameView.screenHeight);
        }

    }
    /**
     * True when the object's box overlaps the current view, given a 50 pixel margin left and right
     * but none above or below; e.g. with scrollX -100 a box is seen while its right edge is past x
     * 50.
     */
    private boolean isVisible(GameObject object) {
        return object.x + object.width / 2 > -this.scrollX - 50 && object.y + object.height / 2 > -this.scrollY && object.x - object.width / 2 < -this.scrollX + GameView.screenWidth + 50 && object.y - object.height / 2 < -this.scrollY + GameView.screenHeight;
    }
    /**
     * The hero's standing y, 24 * 16 + 9 = 393; jumps land on it and falling type 9 bombs explode
     * at it.
     */
    private int groundY() {
        return this.rowCount * 16 + 9;
    }
    /**
     * Sprites must be loaded before the hero's setup uses sprites[0], and the hero must be the
     * first element added because getHero reads index 0.
     */
    private void loadAssets() {
        this.background = new Background(GameData.getSetting(9));
        this.heroFrames = new Bitmap[8];
        for(int heroFrameIndex=0; heroFrameIndex<this.heroFrames.length; heroFrameIndex++) {
            this.heroFrames[heroFrameIndex] = GameUtils.loadBitmap("data/aToh" + heroFrameIndex + ".png");
        }
        this.shadow = GameUtils.loadBitmap("ayinying.png");
        this.playButton = GameUtils.loadBitmap("aplay.png");
        this.pauseBackground = GameUtils.loadBitmap("apausebg.png");
        this.bulletImages = new Bitmap[5];
        for(int bulletImageIndex=0; bulletImageIndex<this.bulletImages.length; bulletImageIndex++) {
            this.bulletImages[bulletImageIndex] = GameUtils.loadBitmap("azi" + bulletImageIndex + ".png");
        }
        this.images = new Bitmap[this.imagePaths.length];
        for(int imageIndex=0; imageIndex<this.images.length; imageIndex++) {
            this.images[imageIndex] = GameUtils.loadBitmap(this.imagePaths[imageIndex]);
        }
        this.objects = new Vector();
        // Only slot 1 gets an object, made with the byte constructor, and update uses it as the
        // shot prototype.
        this.templates = new GameObject[30];
        this.templates[1] = new GameObject((byte) 0);
        this.sprites = new Sprite[30];
        // Sprite indices match object types: 0 hero, 2 to 19 spawned enemies, hazards, shots,
        // effects and pickups; indices 1, 7, 9 and 20 to 29 stay null.
        this.sprites[0] = loadSprite("hero");
        this.sprites[2] = loadSprite("g0");
        this.sprites[4] = loadSprite("g1");
        this.sprites[3] = loadSprite("e0");
        this.sprites[5] = loadSprite("g2");
        this.sprites[6] = loadSprite("g3");
        this.sprites[8] = loadSprite("g4");
        this.sprites[10] = loadSprite("e1");
        this.sprites[11] = loadSprite("g5");
        this.sprites[12] = loadSprite("g6");
        this.sprites[13] = loadSprite("e2");
        this.sprites[14] = loadSprite("g7");
        this.sprites[15] = loadSprite("g8");
        this.sprites[19] = loadSprite("g9");
        this.sprites[16] = loadSprite("da0");
        this.sprites[17] = loadSprite("da1");
        this.sprites[18] = loadSprite("da2");
        // The hero starts at the initial scroll offsets (both 0) on layer 3 with variant -1, which
        // drawHitEffects compares against.
        GameObject hero = new GameObject();
        hero.setup(this.sprites[0], 0, GameObject.STATE_RUN, this.scrollX, this.scrollY, (byte) 3, 0, -1);
        this.objects.addElement(hero);
        this.getHero().setState(GameObject.STATE_RUN, -1);
        // Runs last because it moves the hero through scrollCamera and then sets its y.
        this.initScroll();
    }
    /**
     * Calls scrollCamera(3) until the summed hero stepX reaches tileHeight * 10 = 160, moving the
     * camera or the hero right before play; stepX must be above 0 for the loop to end.
     */
    private void initScroll() {
        for(int scrollCount=0; scrollCount<this.tileHeight * 10; scrollCount += this.getHero().stepX) {
            this.scrollCamera(3);
        }
        // Puts the hero on the ground line after the scroll steps.
        this.getHero().y = this.groundY();
    }
    /**
     * Setting finished stops spawning, scoring, hero control and the end checks in update; music
     * switches from the current track to track 8.
     */
    private void finishGame() {
        this.finished = true;
        this.view.stopMusic();
        this.view.playMusic(8);
    }
    /**
     * Advances one frame; the intro runs first and the rest starts in the same frame that step 3
     * clears introActive.
     */
    public final void update() {
        if (this.introActive) {
            // Step 0 slides introX by 104 until it passes 518 (five frames, ending at 520) while
            // playY drops 0.1 a frame to about 0.5; step 1 raises playY back to 1.0 and then holds
            // six frames; step 2 goes on to 1220 in seven frames.
            switch (this.introStep) {
                case 0:
                    if (this.introX < 518) {
                        this.introX += 104;
                        this.playY -= 0.1F;
                    } else {
                        ++this.introStep;
                    }
                    break;
                case 1:
                    // float steps of 0.1 may take one frame more or less than five to reach 1.0,
                    // which only changes the intro timing.
                    if (this.playY < 1.0F) {
                        this.playY += 0.1F;
                    } else if (this.stepCount < 5) {
                        ++this.stepCount;
                    } else {
                        this.stepCount = 0;
                        ++this.introStep;
                    }
                    break;
                case 2:
                    // Over the seven frames from 520 to 1220, playScale ends near 0.65, animTick
                    // at 7 and alpha at 147 before being set to 255.
                    if (this.introX < 1200) {
                        this.introX += 100;
                        this.playScale -= 0.05F;
                        ++this.animTick;
                        this.alpha += 21;
                    } else {
                        ++this.introStep;
                        this.alpha = 255;
                    }
                    break;
                case 3:
                    this.introActive = false;
            }
        }
        // Not an else branch, so the frame that ends the intro also runs a full update.
        if (!this.introActive) {
            // bgX scrolls only in GameData.mode 1, bgY always, both by half of speed plus bonus,
            // e.g. (6 + 5) / 2 = 5 pixels a frame.
            if (GameData.mode == 1) {
                this.background.bgX -= (GameData.getSpeed() + GameUtils.host.screen.bonus) / 2;
            }
            // bonus is read through GameUtils.host.screen rather than from this object.
            this.background.bgY -= (GameData.getSpeed() + GameUtils.host.screen.bonus) / 2;
            if (this.background.bgY < 0) {
                this.background.bgY = this.background.bgWrap;
            }
            // The icon pulse and distance only advance during play, so both freeze once the run is
            // lost or finished.
            if (!this.lost && !this.finished) {
                if (this.pulseIndex < this.pulseScale.length - 1) {
                    this.pulseIndex++;
                } else {
                    this.pulseIndex = 0;
                }
                // distance counts frames in mode 1; every 100th frame adds 5 to bonus and so
                // speeds up scrolling.
                if (GameData.mode == 1 && ++GameData.distance % 100 == 0) {
                    this.bonus += 5;
                }
            }
            // elapsed sums real milliseconds, but each frame adds at most 1000, so a long stall
            // counts as one second.
            if (!this.lost && !this.finished && this.timerRunning) {
                long now = System.currentTimeMillis();
                long delta = now - this.timer.lastTime;
                this.timer.lastTime = now;
                if (delta > 1000L) {
                    delta = 1000L;
                }
                this.timer.elapsed += delta;
                // The cast applies to elapsed before dividing, so this is whole seconds; with an
                // interval of 3, seconds 0, 3, 6 match and the first spawn happens at once.
                if ((int) this.timer.elapsed / 1000 % GameData.getSpawnInterval() == 0) {
                    if (this.spawnFlag == 0) {
                        // One spawn attempt: a random stage slot placed 50 to 90 tiles to the
                        // right (x 800 to 1440), plus an egg whose column runs from setting 5 up
                        // to 50.
                        int item = GameUtils.randomInt(0, GameData.spawnTable[GameData.stage].length - 1);
                        int column = GameUtils.randomInt(GameData.getSetting(5), 50);
                        int spawnX = GameUtils.randomInt(50, 90) * this.tileHeight;
                        int eggX = this.tileHeight * column;
                        this.spawnSlot(GameData.spawnTable[GameData.stage][item], spawnX, true);
                        // An egg appears only when setting 4 is 0 and the column is below 50, at x
                        // = 16 * column on the ground line with step 5.
                        if (column < 50 && GameData.getSetting(4) == 0) {
                            this.spawnRandomEnemy(13, 0, eggX, this.rowCount * 16 + 8, (byte) 2, this.spawnIndex, 5);
                            ++this.spawnIndex;
                            this.spawnFlag = 1;
                        }
                    }
                } else if (this.spawnFlag == 1) {
                    this.spawnFlag = 0;
                }
            }
            // Hero input is read only while energy is left, the hero is alive and the run is still
            // going.
            if (GameData.energy > 0 && this.getHero().alive && !this.lost && !this.finished) {
                // Lane 0 is consumed once (its flag is cleared) and starts a jump unless one is
                // under way.
                if (this.isLaneOpen(0) && !this.getHero().attacking) {
                    this.laneTable[0][3] = 0;
                    this.getHero().attacking = true;
                }
                // Lane 2 stays open while held, so shots come out on every frame the fire test
                // below passes.
                if (this.isLaneOpen(2)) {
                    if (GameData.transformTimer == 0) {
                        GameData.form = 0;
                    }

                    // Cooldown: while GameData.getRate(4) is below getRate(3) the counter
                    // slots[form][4] goes up; otherwise it restarts at 0 and a shot fires.
                    if (GameData.getRate(4) < GameData.getRate(3)) {
                        GameData.slots[GameData.form][4]++;
                    } else {
                        GameData.slots[GameData.form][4] = 0;
                        // Form 1 fires a wider shot (40 instead of 16) from 57 instead of 47
                        // pixels right of the hero.
                        int bulletWidth = 16;
                        int offsetX = 47;
                        if (GameData.form == 1) {
                            bulletWidth = 40;
                            offsetX = 57;
                        }

                        this.view.playSfx(1);
                        // transformTimer counts shots rather than frames; it drops by one per shot
                        // until 0, and at 0 the form falls back to 0 on the next fire frame.
                        if (GameData.transformTimer > 0) {
                            GameData.transformTimer--;
                        }
                        // The shot starts at hero x plus the offset and 35 to 45 pixels above hero
                        // y, e.g. offset 47 and roll 5 puts it at x + 47, y - 42.
                        int bulletX = offsetX + this.getHero().x;
                        int bulletY = this.getHero().y - 47 + GameUtils.randomInt(2, 12);
                        // The shared template is overwritten on every shot and then copied at the
                        // new position, so each bullet gets the current width and power.
                        this.templates[1].exiting = true;
                        this.templates[1].type = 1;
                        this.templates[1].width = bulletWidth;
                        this.templates[1].height = 50;
                        this.templates[1].power = GameData.getRate(0);
                        GameObject bullet = new GameObject();
                        bullet.copyFrom(this.templates[1], bulletX, bulletY);
                        this.objects.addElement(bullet);
                        // Sets marked on every object in the list, the hero and the new bullet
                        // included.
                        for(int i = 0; i < this.objects.size(); i++) {
                            ((GameObject)this.objects.elementAt(i)).marked = true;
                        }
                    }
                }
                // Left and right moves need a non-idle moveState, and lanes 1 and 3 open together
                // cancel out.
                if (!this.isIdle()) {
                    if (this.isLaneOpen(1) && !this.isLaneOpen(3)) {
                        this.getHero().setFacing((byte) 2);
                        if (this.getHero().pending) {
                            this.getHero().pending = false;
                        }
                        // The move runs only if one step along the hero's current dir keeps it
                        // inside the world, and scrollCamera then decides between camera and hero.
                        if (this.isOnScreen(this.getHero())) {
                            this.scrollCamera(2);
                        }
                    } else if (this.isLaneOpen(3) && !this.isLaneOpen(1)) {
                        this.getHero().setFacing((byte) 3);
                        if (this.getHero().pending) {
                            this.getHero().pending = false;
                        }
                        if (this.isOnScreen(this.getHero())) {
                            this.scrollCamera(3);
                        }
                    }
                }
                // Jump in two phases: rise at baseStepY while y is above 250, then fall at twice
                // baseStepY until y reaches groundY.
                if (this.getHero().attacking) {
                    switch (this.getHero().phase) {
                        case 0:
                            if (this.getHero().y > 250) {
                                this.getHero().stepY = this.getHero().baseStepY;
                                this.getHero().move(0);
                            } else {
                                this.getHero().phase = 1;
                            }
                            break;
                        // The fall can pass below 393; attacking is cleared and the next frame
                        // snaps y back to groundY through the branch below.
                        case 1:
                            if (this.getHero().y < this.groundY()) {
                                this.getHero().stepY = this.getHero().baseStepY * 2;
                                this.getHero().move(1);
                            } else {
                                this.getHero().attacking = false;
                                this.getHero().phase = 0;
                            }
                    }
                } else if (this.getHero().y != this.groundY()) {
                    // Keeps the hero on the ground line whenever it is not jumping.
                    this.getHero().phase = 0;
                    this.getHero().y = this.groundY();
                }
            }
            // index is stepped back after each removal so the element that slides into the freed
            // slot is not skipped.
            for(int index=0; index<this.objects.size(); index++) {
                GameObject object = (GameObject)this.objects.elementAt(index);
                if (object.alive) {
                    // Type 1 is a player shot: its box is moved one stepX along dir (reversed when
                    // flipped) to test the next position first.
                    if (object.type == 1) {
                        boolean valid = true;
                        int x = object.x - (object.width >> 1);
                        int y = object.y - (object.height >> 1);
                        int w = object.width;
                        int h = object.height;
                        switch (object.dir) {
                            case 2:
                                x = object.flipped ? x + object.stepX : x - object.stepX;
                                break;
                            case 3:
                                x = object.flipped ? x - object.stepX : x + object.stepX;
                                break;
                        }
                        // A shot still in the world but outside the view is removed at once; one
                        // leaving the world is only marked dead and removed on a later pass.
                        if (x >= 0 && y >= 0 && x + w < this.worldWidth && y + h < this.worldHeight) {
                            if (object.type == 1 && !this.isVisible(object)) {
                                removeAt(this.objects, index);
                                index--;
                                continue;
                            }
                        } else {
                            valid = false;
                        }
                        if (valid) {
                            object.step();
                        } else {
                            object.alive = false;
                        }
                    }
                    // Collision scan: each non-hero object is tested against every other visible,
                    // alive, non-hero object with hp left within 20 cells (under 320 pixels) on
                    // both axes.
                    if (object.type != 0) {
                        int hitX = object.x - (object.width >> 1);
                        int hitY = object.y - (object.height >> 1);
                        for(int otherIndex=0; otherIndex<this.objects.size(); otherIndex++) {
                            GameObject other = (GameObject)this.objects.elementAt(otherIndex);
                            if (other.alive && this.isVisible(other) && other.type != 0 && other.hp > 0) {
                                int rowDelta = Math.abs(other.x - object.x) / this.tileHeight;
                                int colDelta = Math.abs(other.y - object.y) / this.tileWidth;
                                // Either box test can report the hit, so overlap counts from
                                // either side.
                                if (otherIndex != index && rowDelta < 20 && colDelta < 20) {
                                    boolean hit = other.overlaps(hitX, hitY, object.width, object.height) || object.overlaps(other.x, other.y, other.width, other.height);
                                    // Only a shot damages, and only types 2, 4, 5, 6, 8, 11, and
                                    // 12 when not in state 4; since object.alive is part of the
                                    // test and is cleared on a hit, one shot damages at most one
                                    // target.
                                    if (hit && object.alive && other.hp > 0 && object.type == 1 && (other.type == 2 || other.type == 4 || other.type == 5 || other.type == 6 || other.type == 8 || other.type == 11 || other.type == 12 && other.state != 4)) {
                                        other.damage = object.power;
                                        other.hp -= other.damage;
                                        this.view.playSfx(2);
                                        // The hit sets alpha to 255; the fade code lowers it 10 a
                                        // frame, and drawActors uses it for the health bar, so the
                                        // bar shows for about 26 frames after each hit.
                                        other.flipped = true;
                                        other.alpha = 255;
                                        object.alive = false;
                                        // A kill sets the die state, may drop a pickup, adds a
                                        // type 3 effect except for type 8, and pays out the
                                        // target's reward in coins.
                                        if (other.hp <= 0) {
                                            other.setState(GameObject.STATE_DIE, 1);
                                            // Of the rolled values, 0 and 2 drop type 16, 5 and 7
                                            // drop type 17, 10 drops type 18, and any other value
                                            // drops nothing.
                                            int deathType = GameUtils.randomInt(0, 17);
                                            if (deathType != 0 && deathType != 2) {
                                                if (deathType != 5 && deathType != 7) {
                                                    if (deathType == 10) {
                                                        this.spawnBurst(18, 0, other.x, other.y, other.variant);
                                                    }
                                                } else {
                                                    this.spawnBurst(17, 0, other.x, other.y, other.variant);
                                                }
                                            } else {
                                                this.spawnBurst(16, 0, other.x, other.y, other.variant);
                                            }
                                            object.alive = false;
                                            if (other.type != 8) {
                                                this.spawnRandomEnemy(3, GameUtils.randomInt(2, 4), other.x, other.y, (byte) 3, other.variant, other.stepX);
                                            }
                                            this.view.playSfx(3);
                                            GameData.coins += other.reward;
                                            // In gameMode 1 kills count up to targetCount and no
                                            // further.
                                            if (this.gameMode == 1 && this.killCount < this.targetCount) {
                                                this.killCount++;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Distance is compared squared, e.g. dx 30 and dy 40 give 2500, inside a range
                    // of 60 (3600).
                    object.tick();
                    if (object.type != 0) {
                        int dx = object.x - this.getHero().x;
                        int dy = object.y - this.getHero().y;
                        int distance = dx * dx + dy * dy;
                        if (object.alive && object.hp > 0) {
                            // Types 6 and 8 attack from range while the hero is near and the run
                            // is on; when the hero leaves range they turn to exit left.
                            if (object.type == 6 || object.type == 8) {
                                if (GameData.energy > 0 && !this.lost && !this.finished) {
                                    if (object.hp > 0) {
                                        if (distance <= object.range * object.range) {
                                            if (object.type == 6) {
                                                if (object.state == GameObject.STATE_IDLE) {
                                                    object.setState(GameObject.STATE_ATTACK, 1);
                                                }
                                                // Type 6 fires one type 7 shot each time its
                                                // attack animation ends, then goes back to idle.
                                                if (!object.isAnimating()) {
                                                    if (object.state == GameObject.STATE_ATTACK) {
                                                        this.spawnProjectile(6, 7, object.x, object.y - 20);
                                                    }
                                                    object.setState(GameObject.STATE_IDLE, -1);
                                                }
                                            } else if (object.type == 8) {
                                                if (object.state == GameObject.STATE_IDLE) {
                                                    object.setState(GameObject.STATE_ATTACK, -1);
                                                }
                                                // Type 8 fires a type 9 bomb every animMax + 1
                                                // frames while the hero is in range.
                                                if (object.animTick < object.animMax) {
                                                    object.animTick++;
                                                } else {
                                                    object.animTick = 0;
                                                    this.spawnProjectile(8, 9, object.x, object.y - 20);
                                                }
                                            }
                                        } else {
                                            // Out of range: charged is cleared and the object
                                            // leaves on direction 2 in the idle state.
                                            object.charged = false;
                                            object.exiting = true;
                                            object.dir = 2;
                                            object.setState(GameObject.STATE_IDLE, -1);
                                        }
                                    }
                                } else {
                                    object.setState(GameObject.STATE_IDLE, -1);
                                }
                            }
                            // Type 12 plays its attack animation once, then enters phase 1 with
                            // double stepX and state 3; phase 1 needs nothing more here, the
                            // contact damage further down deals with it.
                            if (object.type == 12) {
                                if (GameData.energy > 0 && !this.lost && !this.finished) {
                                    if (object.hp > 0) {
                                        if (distance <= object.range * object.range) {
                                            switch (object.phase) {
                                                case 0:
                                                    if (object.state != GameObject.STATE_ATTACK) {
                                                        object.setState(GameObject.STATE_ATTACK, 1);
                                                    }
                                                    if (!object.isAnimating() && object.state == GameObject.STATE_ATTACK) {
                                                        object.phase = 1;
                                                        object.stepX = object.baseStepX * 2;
                                                        object.setState(3, -1);
                                                    }
                                                    break;
                                            }
                                        } else {
                                            object.exiting = true;
                                            object.dir = 2;
                                            object.setState(GameObject.STATE_IDLE, -1);
                                        }
                                    }
                                } else {
                                    object.setState(GameObject.STATE_IDLE, -1);
                                }
                            }
                            // Types 2, 4, 5 and 11 hit the hero directly while in range, taking
                            // their power from energy once, as long as getAmmo is positive and
                            // charged is still false.
                            if (object.type == 2 || object.type == 4 || object.type == 5 || object.type == 11) {
                                if (GameData.energy > 0 && !this.lost && !this.finished) {
                                    if (object.hp > 0) {
                                        if (distance <= object.range * object.range) {
                                            if (object.state == GameObject.STATE_IDLE) {
                                                object.setState(GameObject.STATE_ATTACK, -1);
                                            }
                                            // charged blocks a second hit from the same object
                                            // while it stays in range; the hit effect is spawned
                                            // with the hero's variant so drawHitEffects shows it.
                                            if (object.getAmmo() > 0 && !object.charged) {
                                                object.charged = true;
                                                GameData.energy -= object.power;
                                                this.spawnRandomEnemy(3, GameUtils.randomInt(0, 1), this.getHero().x, this.getHero().y, (byte) 3, this.getHero().variant, this.getHero().stepX);
                                            }
                                        } else {
                                            object.exiting = true;
                                            object.dir = 2;
                                            object.setState(GameObject.STATE_IDLE, -1);
                                        }
                                    }
                                } else {
                                    object.setState(GameObject.STATE_IDLE, -1);
                                }
                            }
                        }
                        // Fades the hit flash 10 a frame; at 0 or below it holds 0 on the
                        // following frame.
                        if (object.type == 12) {
                            if (object.alpha > 0) {
                                object.alpha -= 10;
                            } else {
                                object.alpha = 0;
                            }
                            object.animate();
                            if (object.alive) {
                                // Contact with the hero moves type 12 to state 4 once, which
                                // blocks more contact damage, shot hits and its health bar; it
                                // dies when that animation ends.
                                if (object.state != GameObject.STATE_DIE && object.state != 4 && GameData.energy > 0) {
                                    int heroLeft = this.getHero().x - (this.getHero().width >> 1);
                                    int heroTop = this.getHero().y - (this.getHero().height >> 1);
                                    if (GameUtils.rectsOverlap(object.x - (object.width >> 1), object.y - (object.height >> 1), object.width, object.height, heroLeft, heroTop, this.getHero().width, this.getHero().height)) {
                                        object.setState(4, 1);
                                        this.getHero().damage = object.power;
                                        GameData.energy -= this.getHero().damage;
                                        this.view.playSfx(7);
                                        this.spawnRandomEnemy(3, GameUtils.randomInt(0, 1), this.getHero().x, this.getHero().y, (byte) 3, this.getHero().variant, this.getHero().stepX);
                                    }
                                }
                                if ((object.state == GameObject.STATE_DIE || object.state == 4) && !object.isAnimating()) {
                                    object.alive = false;
                                }
                            }
                        }
                        // Shared flash fade, animation and death timing for the enemy and
                        // enemy-shot types listed.
                        if (object.type == 2 || object.type == 4 || object.type == 5 || object.type == 6 || object.type == 9 || object.type == 7 || object.type == 8 || object.type == 11) {
                            if (object.alpha > 0) {
                                object.alpha -= 10;
                            } else {
                                object.alpha = 0;
                            }
                            object.animate();
                            // A type 9 bomb falls at twice baseStepY and explodes on the ground
                            // into a type 10 object with a sound.
                            if (object.type == 9) {
                                if (object.y < this.groundY()) {
                                    object.stepY = object.baseStepY * 2;
                                    object.move(1);
                                } else {
                                    this.view.playSfx(6);
                                    this.spawnRandomEnemy(10, 0, object.x, object.y, (byte) 3, object.variant, object.stepX);
                                    object.alive = false;
                                }
                            }
                            if (object.alive) {
                                // A dying type 8 falls at twice baseStepY until its die animation
                                // ends.
                                if (object.type == 8 && object.state == GameObject.STATE_DIE) {
                                    object.stepY = object.baseStepY * 2;
                                    object.move(1);
                                }
                                if (!object.isAnimating() && object.state == GameObject.STATE_DIE) {
                                    object.alive = false;
                                }
                            }
                        }
                        // Pickups 16 to 18 take effect on touch and set transformTimer to 15 to 30
                        // shots of the new form.
                        if (object.type == 16 || object.type == 17 || object.type == 18) {
                            object.animate();
                            int heroLeft = this.getHero().x - (this.getHero().width >> 1);
                            int heroTop = this.getHero().y - (this.getHero().height >> 1);
                            if (GameUtils.rectsOverlap(object.x - (object.width >> 1), object.y - (object.height >> 1), object.width, object.height, heroLeft, heroTop, this.getHero().width, this.getHero().height)) {
                                object.alive = false;
                                GameData.transformTimer = GameUtils.randomInt(15, 30);
                                if (object.type == 16) {
                                    GameData.form = 1;
                                }
                                if (object.type == 17) {
                                    GameData.form = 2;
                                }
                                if (object.type == 18) {
                                    // Type 18 picks from {3, 3, 3, 4}, so an index of 0 to 2 gives
                                    // form 3 and 3 gives form 4.
                                    int randomForm = GameUtils.randomInt(0, 3);
                                    int[] formArray = new int[]{3, 3, 3, 4};
                                    GameData.form = formArray[randomForm];
                                }
                            }
                        }
                        // Hazards 14, 15 and 19 drain energy once per object on contact, with
                        // charged keeping them from hitting again.
                        if (object.type == 14 || object.type == 15 || object.type == 19) {
                            object.animate();
                            int heroLeft = this.getHero().x - (this.getHero().width >> 1);
                            int heroTop = this.getHero().y - (this.getHero().height >> 1);
                            if (GameUtils.rectsOverlap(object.x - (object.width >> 1), object.y - (object.height >> 1), object.width, object.height, heroLeft, heroTop, this.getHero().width, this.getHero().height) && !object.charged) {
                                object.charged = true;
                                this.getHero().damage = object.power;
                                GameData.energy -= this.getHero().damage;
                                this.spawnRandomEnemy(3, GameUtils.randomInt(0, 1), this.getHero().x, this.getHero().y, (byte) 3, this.getHero().variant, this.getHero().stepX);
                            }
                        }
                        // Enemy shots 7 and 9 deal their power on contact and vanish; a bomb also
                        // explodes into type 10.
                        if (object.type == 7 || object.type == 9) {
                            int heroLeft = this.getHero().x - (this.getHero().width >> 1);
                            int heroTop = this.getHero().y - (this.getHero().height >> 1);
                            if (GameUtils.rectsOverlap(object.x - (object.width >> 1), object.y - (object.height >> 1), object.width, object.height, heroLeft, heroTop, this.getHero().width, this.getHero().height)) {
                                if (object.type == 9) {
                                    this.view.playSfx(6);
                                    this.spawnRandomEnemy(10, 0, object.x, object.y, (byte) 3, object.variant, object.stepX);
                                }
                                this.getHero().damage = object.power;
                                GameData.energy -= this.getHero().damage;
                                this.spawnRandomEnemy(3, GameUtils.randomInt(0, 1), this.getHero().x, this.getHero().y, (byte) 3, this.getHero().variant, this.getHero().stepX);
                                object.alive = false;
                            }
                        }
                        // An egg hatches when its animation ends into the object of its rolled
                        // slot at the same x; fromTimer false leaves spawnFlag alone and skips
                        // code 4.
                        if (object.type == 13 && object.alive && !object.isAnimating()) {
                            object.alive = false;
                            this.spawnSlot(GameData.spawnTable[GameData.stage][object.slot], object.x, false);
                        }
                        // Effects 3 and 10 drift left while animating and vanish when it ends;
                        // type 10 also shakes the view each frame.
                        if (object.type == 3 || object.type == 10) {
                            object.exiting = true;
                            object.dir = 2;
                            object.animate();
                            if (object.type == 10) {
                                this.shakeOffset = GameUtils.randomInt(-5, 5);
                            }
                            if (!object.isAnimating()) {
                                object.alive = false;
                                this.shakeOffset = 0;
                            }
                        }
                        // Any non-hero object past x -30 is dropped; the dead branch removes it on
                        // a later pass.
                        if (object.x <= -30) {
                            object.alive = false;
                        }
                    }
                } else if (index > 0) {
                    // getHero() reads element 0, so the hero stays after a loss.
                    removeAt(this.objects, index);
                    // Steps back so the element that shifted into this index is checked on the
                    // next pass.
                    index--;
                }
            }
            // Level-up costs level * 15 coins and grants a potion, e.g. 34 coins at level 2 pays
            // 30, leaves 4 and raises the next cost to 45; at most one level per frame.
            if (!this.lost && !this.finished) {
                if (GameData.coins >= GameData.level * 15) {
                    this.view.playSfx(8);
                    GameData.coins -= GameData.level * 15;
                    GameData.potions++;
                    GameData.level++;
                }
                // The outer guard needs lost to be false, so the loss sound and track 7 start
                // once, on the frame energy drops to 0 or below.
                if (GameData.energy <= 0) {
                    this.getHero().alive = false;
                    if (!this.lost) {
                        this.view.playSfx(4);
                        this.lost = true;
                    }
                    this.view.playMusic(7);
                }
                // Finishing applies only in GameData.mode 0; gameMode 0 finishes after
                // getSetting(7) frames of play, gameMode 1 once killCount reaches targetCount (at
                // once when that is 0).
                if (GameData.mode == 0 && !this.finished) {
                    if (this.gameMode == 0) {
                        if (this.progress < GameData.getSetting(7)) {
                            this.progress++;
                        } else {
                            this.finishGame();
                        }
                    }
                    if (this.gameMode == 1 && this.killCount >= this.targetCount) {
                        this.finishGame();
                    }
                }
            }
        }
    }

    /**
     * Draws only visible type 3 effects whose variant equals the hero's, i.e. those spawned on the
     * hero, lowest y first.
     */
    public final void drawHitEffects(Canvas canvas) {
        int[] indices = new int[this.objects.size()];
        int[] sortKeys = new int[this.objects.size()];
        int count = 0;
        for(int i = 0; i < sortKeys.length; ++i) {
            GameObject object = (GameObject)this.objects.elementAt(i);
            // sortKeys and indices are sized to the whole list, and count records how many entries
            // are filled.
            if (this.isVisible(object) && object.type == 3 && object.variant == this.getHero().variant) {
                sortKeys[count] = object.y;
                indices[count] = i;
                ++count;
            }
        }
        // Exchange sort by y ascending, moving the list index along with its key so later draws
        // (lower on screen) land on top.
        for(int i = 0; i < count; ++i) {
            for(int j = i + 1; j < count; ++j) {
                if (sortKeys[i] > sortKeys[j]) {
                    int key = sortKeys[i];
                    sortKeys[i] = sortKeys[j];
                    sortKeys[j] = key;
                    int objectIndex = indices[i];
                    indices[i] = indices[j];
                    indices[j] = objectIndex;
                }
            }
        }
        // Shake is applied to y only.
        for(int i = 0; i < count; ++i) {
            ((GameObject)this.objects.elementAt(indices[i])).draw(this.camera, canvas, this.scrollX, this.scrollY + this.shakeOffset);
        }
    }
    /**
     * Draws only the given type, sorted by y like drawHitEffects.
     */
    public final void drawByType(Canvas canvas, int type) {
        // Same selection and y-sort as drawHitEffects, with no variant test and no health bars; a
        // type of 0 would draw the hero here.
        int[] indices = new int[this.objects.size()];
        int[] sortKeys = new int[this.objects.size()];
        int count = 0;
        for(int i = 0; i < sortKeys.length; ++i) {
            GameObject object = (GameObject)this.objects.elementAt(i);
            if (this.isVisible(object) && object.type == type) {
                sortKeys[count] = object.y;
                indices[count] = i;
                ++count;
            }
        }
        for(int i = 0; i < count; ++i) {
            for(int j = i + 1; j < count; ++j) {
                if (sortKeys[i] > sortKeys[j]) {
                    int key = sortKeys[i];
                    sortKeys[i] = sortKeys[j];
                    sortKeys[j] = key;
                    int objectIndex = indices[i];
                    indices[i] = indices[j];
                    indices[j] = objectIndex;
                }
            }
        }
        for(int i = 0; i < count; ++i) {
            ((GameObject)this.objects.elementAt(indices[i])).draw(this.camera, canvas, this.scrollX, this.scrollY + this.shakeOffset);
        }
    }

    /**
     * Animates the intro: a 4x4 tiling of pauseBackground at 214x120 steps, a horizontal band
     * redrawn through a clip that closes as animTick grows, and the play button that slides by
     * introX.
     */
    public final void drawPauseScreen(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAlpha(255);
        for(int column = 0; column < 4; ++column) {
            for(int row = 0; row < 4; ++row) {
                GameUtils.drawBitmap(canvas, this.pauseBackground, column * 214, row * 120, paint);
            }
        }
        canvas.save();
        // The band runs from 180 + 10 * animTick to 300 - 10 * animTick, so tick 0 clips 120
        // pixels and tick 6 leaves nothing.
        canvas.clipRect(0, 180 + this.animTick * 10, GameView.screenWidth, 300 - this.animTick * 10);
        for(int column = 0; column < 4; ++column) {
            GameUtils.drawBitmap(canvas, this.pauseBackground, column * 214, 180);
        }
        canvas.restore();
        // The button sits introX pixels left of the right edge, with playY and playScale taken
        // from the intro steps.
        GameUtils.drawBitmapScaled(canvas, this.playButton, GameView.screenWidth - this.introX, this.playY, this.playScale);
    }
    /**
     * True when setting 8 was 0; it turns off lanes 1 and 3 and selects the first laneTable
     * layout.
     */
    public final boolean isIdle() {
        return this.moveState == 0;
    }
    /**
     * Relies on the hero staying at index 0; Vector.elementAt throws if the list is empty.
     */
    public final GameObject getHero() {
        return (GameObject)this.objects.elementAt(0);
    }

    //绘制游戏界面
    public final void drawHud(Canvas canvas) {
        // Paints the fixed HUD: energy frame and clipped bar, two fixed images, coin count,
        // pulsing potion icon and count, then a progress bar or kill count in GameData.mode 0 or
        // the distance otherwise.
        GameUtils.drawBitmap(canvas, this.images[0], 0, 0);
        canvas.save();
        // Bar width is energy * 147 / maxEnergy from x 73, e.g. 50 of 100 clips to 73..146; energy
        // at or below 0 leaves an empty clip.
        canvas.clipRect(73, 31, GameData.energy * 147 / GameData.maxEnergy + 73, 47);
        GameUtils.drawBitmap(canvas, this.images[2], 73, 31);
        canvas.restore();
        GameUtils.drawBitmap(canvas, this.images[3], 736, 12);
        GameUtils.drawBitmap(canvas, this.images[4], 304, 0);
        GameUtils.drawText(canvas, this.images[5], "" + GameData.coins, 365, 30);
        // With no potions the icon is drawn plain; otherwise it is scaled by the current pulse
        // entry.
        if (GameData.potions == 0) {
            GameUtils.drawBitmap(canvas, this.images[8], 10, 100);
        } else {
            // Keeps the scaled icon centred in its 51x52 box, e.g. scale 0.7 gives 35x36 and an
            // offset of 8, drawn at 18,108.
            int scaledWidth = (int)(51.0F * this.pulseScale[this.pulseIndex]);
            int scaledHeight = (int)(52.0F * this.pulseScale[this.pulseIndex]);
            GameUtils.drawBitmapScaled(canvas, this.images[8], (51 - scaledWidth) / 2 + 10, (52 - scaledHeight) / 2 + 100, this.pulseScale[this.pulseIndex]);
        }
        GameUtils.drawBitmap(canvas, this.images[12], 60, 110);
        GameUtils.drawText(canvas, this.images[11], GameData.potions + "", 96, 110);
        if (GameData.mode == 0) {
            int value;
            // gameMode 0 moves a marker across 188 pixels, e.g. progress 50 of 100 gives 94 and an
            // x of 94 + 480 - 27 = 547; getSetting(7) must not be 0.
            if (this.gameMode == 0) {
                GameUtils.drawPart(canvas, this.images[9], 0.0F, 0.0F, 215, 25, 480.0F, 37.0F);
                value = 188 * this.progress / GameData.getSetting(7);
                GameUtils.drawPart(canvas, this.images[9], 0.0F, 25.0F, 59, 60, value + 480 - 27, 6.0F);
            }
            if (this.gameMode == 1) {
                GameUtils.drawPart(canvas, this.images[9], 79.0F, 30.0F, 89, 56, 480.0F, 5.0F);
                // gameMode 1 shows the kills as "killCount/targetCount".
                value = this.killCount;
                GameUtils.drawCenteredLabel(canvas, this.images[7], value + "/" + this.targetCount);
            }
            // Returns early so mode 0 never also draws the distance label.
            return;
        } else {
            GameUtils.drawLabel(canvas, this.images[10], GameData.distance + "m", 470, 25);
        }
    }
    /**
     * Draws the visible objects not excluded by type, sorted by y like drawHitEffects, then the
     * health bars of damaged enemies still holding hp.
     */
    public final void drawActors(Canvas canvas) {
        int[] indices = new int[this.objects.size()];
        int[] sortKeys = new int[this.objects.size()];
        int count = 0;
        for(int i = 0; i < sortKeys.length; ++i) {
            GameObject object = (GameObject)this.objects.elementAt(i);
            // Types 3, 10, 13, 14, 15 and 19 are left out of this pass.
            if (this.isVisible(object) && object.type != 3 && object.type != 10 && object.type != 13 && object.type != 14 && object.type != 15 && object.type != 19) {
                sortKeys[count] = object.y;
                indices[count] = i;
                ++count;
            }
        }
        for(int i = 0; i < count; ++i) {
            for(int j = i + 1; j < count; ++j) {
                if (sortKeys[i] > sortKeys[j]) {
                    int key = sortKeys[i];
                    sortKeys[i] = sortKeys[j];
                    sortKeys[j] = key;
                    int objectIndex = indices[i];
                    indices[i] = indices[j];
                    indices[j] = objectIndex;
                }
            }
        }
        for(int i = 0; i < count; ++i) {
            GameObject object = (GameObject)this.objects.elementAt(indices[i]);
            object.draw(this.camera, canvas, this.scrollX, this.scrollY + this.shakeOffset);
            // The bar's Paint alpha follows the hit flash, so a bar fades out about 26 frames
            // after the last hit.
            if (object.hp > 0) {
                Paint paint = new Paint();
                // Types 11 and 12 (not in state 4) get the bar 100 pixels above the box centre;
                // types 2, 4, 5, 6 and 8 get it 65 pixels above.
                if (object.type == 11 || object.type == 12 && object.state != 4) {
                    paint.setAlpha(object.alpha);
                    this.drawHealthBar(canvas, object, 100, paint);
                }
                if (object.type == 2 || object.type == 4 || object.type == 5 || object.type == 6 || object.type == 8) {
                    paint.setAlpha(object.alpha);
                    this.drawHealthBar(canvas, object, 65, paint);
                }
            }
        }
    }

}
