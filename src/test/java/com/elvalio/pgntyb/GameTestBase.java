/*
 * Shared driver for the game tests. launch builds GameActivity through Robolectric with mode and
 * stage as intent extras and keeps its GameView. After that, frames, touch and tap feed the view
 * time and input, and drawFrame renders it into a bitmap. launch must run before any other helper,
 * since they all go through view.
 */
package com.elvalio.pgntyb;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.Robolectric;

import java.time.Duration;

/** Starts GameActivity as the launcher does and drives it with frames and touches. */
public abstract class GameTestBase {
    protected GameActivity activity;
    protected GameView view;

    protected void launch(int mode, int stage) {
        Intent intent = new Intent().putExtra("mode", mode).putExtra("stage", stage);
        activity = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        view = activity.view;
    }

    /** Past the intro, with the round's clock at 1.5 s, where no timed spawn comes, and only the hero left. */
    protected GameScreen quietRound(int mode, int stage) {
        launch(mode, stage);
        GameScreen screen = view.screen;
        // Clearing introActive and running one update starts play straight away instead of waiting
        // out the intro frames.
        screen.introActive = false;
        screen.update();
        screen.timer.elapsed = 1500;
        // setSize(1) drops every object after index 0, and the tests then rely on getHero still
        // returning the hero, so the hero must be element 0.
        screen.objects.setSize(1);
        return screen;
    }

    protected GameObject place(int type, int state, int x, int y) {
        GameObject object = new GameObject();
        // The object gets the screen's sprite for its type and goes after the hero, with the same
        // 2, 4 and 0 setup arguments for every placed object.
        object.setup(view.screen.sprites[type], type, state, x, y, (byte) 2, 4, 0);
        view.screen.objects.addElement(object);
        return object;
    }

    protected void update(int times) {
        for (int i = 0; i < times; i++) {
            view.screen.update();
        }
    }

    protected void frames(int count) {
        // idleFor moves the paused main looper forward by count frame periods and runs every
        // callback the view posted in that time; for example, 30 frames of 40 ms advance 1.2 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) GameView.FRAME_MS * count));
    }

    protected void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    protected void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    protected Bitmap drawFrame() {
        // The bitmap uses GameView's fixed screen size, not the view's measured size.
        Bitmap frame = Bitmap.createBitmap(GameView.screenWidth, GameView.screenHeight, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(frame));
        return frame;
    }
}
