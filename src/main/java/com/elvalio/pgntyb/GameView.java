/*
 * Drives the game on the UI thread. The constructor loads every raw sound, starts a round and
 * posts itself; run then updates the screen while its timer runs, asks for a redraw and posts
 * itself again. onDraw scales the canvas from the 854 by 480 layout to the view, then paints the
 * background layers, the ground objects by type, the actors, the hit effects, the HUD and, when
 * paused or in the intro, the pause screen. Touches are scaled back into the layout: press ends a
 * finished round, resumes, pauses, uses a potion or holds lane buttons, and a release frees the
 * lanes held by its pointer.
 */
package com.elvalio.pgntyb;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.View;

import com.engine.Camera;
import com.talmeno.ads.AdManager;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs the game: a frame every FRAME_MS, drawn in the 854 by 480 layout and scaled to the view,
 * with touches scaled back.
 */
public final class GameView extends View implements Runnable {
    /**
     * This is the layout's size, not the view's; GameUtils also reads it for centring.
     */
    public static int screenWidth = 854;
    public static int screenHeight = 480;
    static final int FRAME_MS = 40;
    /** The size of each laneTable row's button, from its (x, y). */
    static final int BUTTON_WIDTH = 120;
    static final int BUTTON_HEIGHT = 100;
    /** Where the play button stands while paused. */
    static final int PAUSED_INTRO_X = 520;
    public GameScreen screen;
    public AdManager ads;
    final Camera camera = new Camera();
    /**
     * At most six sounds play at once.
     */
    final SoundPool sounds = new SoundPool.Builder().setMaxStreams(6).build();
    /** The sounds in res/raw by name: "sfxN" for playSfx(N), "musicN" for playMusic(N). */
    final Map<String, Integer> soundIds = new HashMap<>();
    /**
     * The stream id that play returned for the music, kept so stopMusic can end the loop.
     */
    int musicStream;

    public GameView(Context context) {
        super(context);
        // Set before newRound, because screen and object code reach the view through host.
        GameUtils.host = this;
        // Reflection over R.raw lists every raw resource, and each resource name maps to the sound
        // id that load returns.
        for (Field sound : R.raw.class.getFields()) {
            try {
                this.soundIds.put(sound.getName(), this.sounds.load(context, sound.getInt(null), 1));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        this.newRound();
        // post runs run() on the UI thread once construction is done, and run reposts itself, so
        // frames continue for the view's life.
        this.post(this);
    }

    private void newRound() {
        // Each round gets a new GameScreen, so nothing from the old screen carries over except the
        // shared camera.
        this.screen = new GameScreen(this);
        this.screen.camera = this.camera;
    }

    /** One frame: nothing moves while paused. */
    @Override
    public void run() {
        // While paused nothing updates, but the view still redraws so the pause screen shows.
        if (this.screen.timerRunning) {
            this.screen.update();
        }
        this.invalidate();
        // The delay starts after each frame's own work, so frames come at most every 40 ms, about
        // 25 a second.
        this.postDelayed(this, FRAME_MS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // Example: a 1708 by 960 view scales by 2.0 both ways. When the ratios differ, the two
        // axes stretch by different amounts.
        canvas.scale(this.getWidth() / (float) screenWidth, this.getHeight() / (float) screenHeight);
        Background background = this.screen.background;
        // The upper 5/8 of the image scrolls with bgX and the rest with bgY; an image 480 tall
        // splits at row 300.
        int upper = background.image.getHeight() * 5 / 8;
        // floorMod keeps the offset in 0 to bgWrap - 1 even when bgX is negative: bgX -10 with
        // bgWrap 800 gives 790.
        this.drawLayer(canvas, Math.floorMod(background.bgX, background.bgWrap), 0, upper);
        // bgY is passed as it is, without floorMod.
        this.drawLayer(canvas, background.bgY, upper, background.image.getHeight());
        // The order of this list is the drawing order, and these types lie under the actors.
        for (int type : new int[]{10, 13, 14, 15, 19}) {
            this.screen.drawByType(canvas, type);
        }
        this.screen.drawActors(canvas);
        this.screen.drawHitEffects(canvas);
        this.screen.drawHud(canvas);
        if (this.screen.introActive || !this.screen.timerRunning) {
            this.screen.drawPauseScreen(canvas);
        }
        canvas.restore();
    }

    /** Rows top to bottom of the background, drawn at x and once more to its left. */
    private void drawLayer(Canvas canvas, int x, int top, int bottom) {
        Background background = this.screen.background;
        Rect source = new Rect(0, top, background.bgWrap, bottom);
        // Two copies meet at x, one ending there and one starting there, so the band covers x -
        // bgWrap to x + bgWrap.
        canvas.drawBitmap(background.image, source, new Rect(x - background.bgWrap, top, x, bottom), null);
        canvas.drawBitmap(background.image, source, new Rect(x, top, x + background.bgWrap, bottom), null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The action index names the finger that changed. Its pointer id stays fixed while the
        // finger is down, unlike its index.
        int index = event.getActionIndex();
        int pointer = event.getPointerId(index);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> this.press(
                    (int) (event.getX(index) * screenWidth / this.getWidth()),
                    (int) (event.getY(index) * screenHeight / this.getHeight()), pointer);
            // Every lane held by this finger is freed: column 3 clears the pressed flag and column
            // 4 forgets the pointer.
            case MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP, MotionEvent.ACTION_CANCEL -> {
                for (int[] lane : this.screen.laneTable) {
                    if (lane[4] == pointer) {
                        lane[3] = 0;
                        lane[4] = -1;
                    }
                }
            }
        }
        // Returning true keeps the later events of the gesture coming to this view.
        return true;
    }

    /** A press at (x, y) of the 854 by 480 layout. */
    void press(int x, int y, int pointer) {
        GameScreen screen = this.screen;
        // Any press after the round ends starts a new one. A finished round in stage mode moves on
        // to the next stage unless it is the last row of spawnTable; a lost round replays the same
        // stage.
        if (screen.lost || screen.finished) {
            if (screen.finished && GameData.mode == 0 && GameData.stage + 1 < GameData.spawnTable.length) {
                GameData.stage++;
            }
            this.stopMusic();
            // The ad is posted to run later, while the new round is built at once.
            this.ads.showAd(this.ads, (Activity) this.getContext());
            this.newRound();
            return;
        }
        if (!screen.timerRunning) {
            // The play button's hit box is scaled by playScale, with its height also scaled by
            // playY. It is centred vertically with its left edge at screenWidth - introX, for
            // example 854 - 520 = 334 while paused.
            int width = (int) (screen.playButton.getWidth() * screen.playScale);
            int height = (int) (screen.playButton.getHeight() * screen.playScale * screen.playY);
            if (GameUtils.inRect(x, y, screenWidth - screen.introX, (screenHeight - height) / 2, width, height)) {
                screen.timerRunning = true;
            }
            return;
        }
        // During the intro, presses do nothing more.
        if (screen.introActive) {
            return;
        }
        // The pause button's box sits at (736, 12) and takes its size from images[3].
        if (GameUtils.inRect(x, y, 736, 12, screen.images[3].getWidth(), screen.images[3].getHeight())) {
            screen.timerRunning = false;
            screen.introX = PAUSED_INTRO_X;
            screen.playScale = 1.0F;
            this.ads.showMenuAd();
            return;
        }
        // The potion check runs on every press that passes the tests above, before the lanes are
        // tested.
        GameScreen.useEnergyPotion(x, y);
        for (int[] lane : screen.laneTable) {
            // If lane boxes overlap, one press can hold several lanes, and each records the same
            // pointer.
            if (GameUtils.inRect(x, y, lane[1], lane[2], BUTTON_WIDTH, BUTTON_HEIGHT)) {
                lane[3] = 1;
                lane[4] = pointer;
            }
        }
    }

    public void playSfx(int number) {
        // The name must exist in res/raw: get returns null for a missing one, and unboxing it
        // throws NullPointerException.
        this.sounds.play(this.soundIds.get("sfx" + number), 1.0F, 1.0F, 1, 0, 1.0F);
    }

    /** Loops until stopMusic or the next playMusic. */
    public void playMusic(int number) {
        this.stopMusic();
        // Priority 2 ranks the music above effects at priority 1, and a loop count of -1 repeats
        // it without end.
        this.musicStream = this.sounds.play(this.soundIds.get("music" + number), 1.0F, 1.0F, 2, -1, 1.0F);
    }

    public void stopMusic() {
        this.sounds.stop(this.musicStream);
    }
}
