/*
 * Drives GameActivity through GameTestBase, with frames moving the main looper forward so the
 * view's own loop updates and draws, and touch or tap sending real MotionEvents to the view. Each
 * test launches with a mode and stage and waits 30 frames, which the first test shows is enough to
 * leave the intro. It then reads state straight off view.screen and GameData, checks drawn pixels
 * against the sprite sheets, and checks sounds through the Robolectric shadow of view.sounds.
 */
package com.elvalio.pgntyb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game as GameActivity runs it: frames from the view's loop, input from touches. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest extends GameTestBase {

    /**
     * Reads the centre pixel of the hero's current animation cell. states[state][frame] gives the
     * cell index, and cells lie side by side width pixels apart, so with a width of 40, cell 3 is
     * sampled at x = 3 * 40 + 20 = 140, y = height / 2.
     */
    private int heroPixel() {
        GameObject hero = view.screen.getHero();
        return hero.sprite.image.getPixel(hero.sprite.states[hero.state][hero.frame] * hero.width + hero.width / 2, hero.height / 2);
    }

    @Test
    public void introEndsOnHudHeroAndIncomingObjects() {
        launch(0, 0);
        assertTrue(view.screen.introActive);
        // This pixel is taken while the intro is still up, so the pixel at the same point must
        // change once the intro ends.
        int behindPauseScreen = drawFrame().getPixel(5, 200);
        frames(30);
        assertFalse(view.screen.introActive);
        Bitmap frame = drawFrame();
        assertNotEquals(behindPauseScreen, frame.getPixel(5, 200));
        assertEquals(0xFFE02020, frame.getPixel(80, 38)); // the full energy bar
        GameObject hero = view.screen.getHero();
        // The test expects screenX and screenY to be where the centre of the hero's cell lands in
        // the frame, so that pixel must equal heroPixel.
        assertEquals(heroPixel(), frame.getPixel(hero.screenX, hero.screenY));

        GameObject incoming = null; // what the timer spawns stands right of the 800-pixel world
        // This polls for up to 200 frames, and the inner loop keeps the last object found at x 800
        // or beyond. If nothing is found in that time, incoming stays null and the next line
        // throws.
        for (int i = 0; i < 200 && incoming == null; i++) {
            frames(1);
            for (Object each : view.screen.objects) {
                incoming = ((GameObject) each).x >= 800 ? (GameObject) each : incoming;
            }
        }
        int x = incoming.x;
        frames(5);
        // A smaller x five frames later shows that spawned objects move left toward the hero.
        assertTrue(incoming.x < x);
    }

    @Test
    public void touchesFireAndJumpByPointer() {
        launch(0, 0);
        frames(30);
        GameObject hero = view.screen.getHero();
        // touch always sends a single pointer with id 0, while view.press takes the pointer id
        // directly, so fire and jump are held at the same time.
        touch(MotionEvent.ACTION_DOWN, 700, 400); // fire, pointer 0
        view.press(40, 400, 1); // jump, pointer 1
        assertEquals(0, view.screen.laneTable[2][4]);
        frames(10);
        // 393 is the hero's resting y, as the last check shows after 40 more frames, so a smaller
        // y means the jump is under way.
        assertTrue(hero.y < 393);
        assertTrue(shadowOf(view.sounds).wasResourcePlayed(R.raw.sfx1));
        boolean shot = false;
        for (Object each : view.screen.objects) {
            // Type 1 marks a shot, so any type-1 object shows that the fire press spawned one.
            shot |= ((GameObject) each).type == 1;
        }
        assertTrue(shot);
        touch(MotionEvent.ACTION_UP, 700, 400);
        // GameRulesTest and GameHost use laneTable[2][3] as the fire cell that is set while fire
        // is held, so it must read 0 again once pointer 0 goes up.
        assertEquals(0, view.screen.laneTable[2][3]);
        assertEquals(1, view.screen.laneTable[0][4]);
        frames(40);
        assertEquals(393, hero.y);
    }

    @Test
    public void theStageLayoutWalksLeftAndRight() {
        launch(0, 1);
        frames(30);
        GameObject hero = view.screen.getHero();
        int x = hero.x;
        touch(MotionEvent.ACTION_DOWN, 170, 400);
        frames(10);
        touch(MotionEvent.ACTION_UP, 170, 400);
        assertTrue(hero.x > x);
        x = hero.x;
        touch(MotionEvent.ACTION_DOWN, 30, 400);
        frames(10);
        assertTrue(hero.x < x);
    }

    @Test
    public void pauseIconPausesAndPlayButtonResumes() {
        launch(0, 0);
        frames(30);
        tap(740, 20);
        int progress = view.screen.progress;
        frames(20);
        // progress standing still over 20 frames shows that the round is paused.
        assertEquals(progress, view.screen.progress);
        // The play button is checked and then tapped at the same point, PAUSED_INTRO_X in from the
        // right edge plus 10.
        assertEquals(0xFF20A040, drawFrame().getPixel(GameView.screenWidth - GameView.PAUSED_INTRO_X + 10, 240));
        tap(GameView.screenWidth - GameView.PAUSED_INTRO_X + 10, 240);
        frames(2);
        assertTrue(view.screen.progress > progress);
    }

    @Test
    public void lossPlaysOnceAndATouchStartsTheNextRound() {
        launch(0, 0);
        frames(30);
        // Energy is zeroed directly instead of through hits, so the loss must come from the game's
        // own check during the next frames.
        GameData.energy = 0;
        frames(20);
        assertTrue(view.screen.lost);
        // Exactly one playback of each sound after 20 frames shows that the loss sounds start
        // once, not on every frame while lost.
        assertEquals(1, shadowOf(view.sounds).getResourcePlaybacks(R.raw.sfx4).size());
        assertEquals(1, shadowOf(view.sounds).getResourcePlaybacks(R.raw.music7).size());
        GameScreen lost = view.screen;
        tap(400, 240);
        // The tap replaces view.screen with a new GameScreen rather than resetting the lost one.
        assertNotSame(lost, view.screen);
        assertFalse(view.screen.lost);
        assertEquals(GameData.maxEnergy, GameData.energy);
        assertEquals(0, GameData.stage);
    }

    @Test
    public void finishingAStageMovesToTheNextWhereThereIsOne() {
        launch(0, 0);
        frames(30);
        // Setting progress to GameData.getSetting(7) must finish a stage-0 round on the next
        // frame, whereas stage 1 is finished below by killCount reaching targetCount.
        view.screen.progress = GameData.getSetting(7);
        frames(1);
        assertTrue(view.screen.finished);
        assertTrue(shadowOf(view.sounds).wasResourcePlayed(R.raw.music8));
        tap(400, 240);
        assertEquals(1, GameData.stage);
        assertFalse(view.screen.isIdle());
        frames(30);
        view.screen.killCount = view.screen.targetCount;
        frames(1);
        assertTrue(view.screen.finished);
        tap(400, 240);
        // Stage stays 1 after the second finish, so this mode has no stage after 1 to move to.
        assertEquals(1, GameData.stage);
    }

    @Test
    public void endlessModeCountsDistanceAndSpeedsUp() {
        launch(1, 0);
        frames(30);
        int bgX = view.screen.background.bgX;
        frames(101);
        assertTrue(GameData.distance >= 100);
        assertEquals(5, view.screen.bonus);
        assertTrue(view.screen.background.bgX < bgX);
        // A progress of 0 after 131 frames shows that endless mode counts distance and leaves
        // progress untouched.
        assertEquals(0, view.screen.progress);
    }
}
