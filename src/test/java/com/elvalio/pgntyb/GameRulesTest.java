/*
 * Checks GameScreen's rules without the view's loop. quietRound ends the intro and leaves only the
 * hero, place adds one object of a numbered type, and update calls screen.update() directly a set
 * number of times. Holding fire is done by setting laneTable[2][3] to 1. Results are read from the
 * placed objects, GameData's static counters and the sounds shadow. Each test pins a type number
 * to its behaviour: damage, coins, sounds or drawing.
 */
package com.elvalio.pgntyb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** GameScreen's rules on objects placed in a round, one update at a time. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest extends GameTestBase {

    /**
     * Returns the first live object of the type in list order, skipping dead ones, or null when
     * none is alive.
     */
    private GameObject find(int type) {
        for (Object each : view.screen.objects) {
            if (((GameObject) each).type == type && ((GameObject) each).alive) {
                return (GameObject) each;
            }
        }
        return null;
    }

    @Test
    public void shotsKillEnemiesForTheirCoins() {
        GameScreen screen = quietRound(0, 0);
        GameObject enemy = place(2, GameObject.STATE_IDLE, screen.getHero().x + 200, 392);
        screen.laneTable[2][3] = 1;
        update(15);
        // After 15 updates of fire the enemy must have lost hp but still be visible with alpha
        // above 0, and after 40 more it must be dead with GameData.coins at 4.
        assertTrue(enemy.hp < enemy.maxHp);
        assertTrue(enemy.alpha > 0);
        update(40);
        assertEquals(GameObject.STATE_DIE, enemy.state);
        assertFalse(enemy.alive);
        assertEquals(4, GameData.coins);
    }

    @Test
    public void meleeEnemiesDrainOnceEach() {
        GameScreen screen = quietRound(0, 0);
        place(2, GameObject.STATE_IDLE, screen.getHero().x + 40, 392);
        place(4, GameObject.STATE_IDLE, screen.getHero().x + 50, 392);
        update(60);
        // Both melee enemies overlap the hero for all 60 updates, yet energy drops by exactly 8 +
        // 12 = 20, so each one drains only once.
        assertEquals(GameData.maxEnergy - 8 - 12, GameData.energy);
    }

    @Test
    public void shooterFiresShotsThatHitTheHero() {
        GameScreen screen = quietRound(0, 0);
        place(6, GameObject.STATE_IDLE, screen.getHero().x + 200, 392);
        update(30);
        assertTrue(find(7) != null);
        update(20);
        assertTrue(GameData.energy < GameData.maxEnergy);
        // The loss must be a whole multiple of 6, so each hit from a type-7 shot costs 6 and
        // nothing else hurt the hero; two hits, for example, leave maxEnergy - 12.
        assertEquals(0, (GameData.maxEnergy - GameData.energy) % 6);
    }

    @Test
    public void flyerBombExplodesAndShakesTheScreen() {
        GameScreen screen = quietRound(0, 0);
        place(8, GameObject.STATE_IDLE, screen.getHero().x + 250, 280);
        boolean shook = false;
        // shakeOffset is checked on every update and any non-zero value is kept, because it may be
        // back at 0 by the end of the 80 updates.
        for (int i = 0; i < 80; i++) {
            update(1);
            shook |= screen.shakeOffset != 0;
        }
        assertTrue(shook);
        assertTrue(shadowOf(view.sounds).wasResourcePlayed(R.raw.sfx6));
    }

    @Test
    public void chargerChargesThenHitsOnce() {
        GameScreen screen = quietRound(0, 0);
        GameObject charger = place(12, GameObject.STATE_IDLE, screen.getHero().x + 200, 394);
        // Updates one at a time, at most 30, until the charger enters state 3, where its stepX
        // must be twice baseStepX.
        for (int i = 0; i < 30 && charger.state != 3; i++) {
            update(1);
        }
        assertEquals(2 * charger.baseStepX, charger.stepX);
        update(60);
        // Over 60 more updates the charger costs exactly 15 energy and is no longer alive, so it
        // hits only once.
        assertEquals(GameData.maxEnergy - 15, GameData.energy);
        assertFalse(charger.alive);
    }

    @Test
    public void hazardsHurtOnce() {
        GameScreen screen = quietRound(0, 0);
        // The hazard is placed on the hero's own x and overlaps it for 10 updates, yet costs 8
        // energy only once.
        place(14, 0, screen.getHero().x, 394);
        update(10);
        assertEquals(GameData.maxEnergy - 8, GameData.energy);
    }

    @Test
    public void pickupsChangeTheFormForItsShots() {
        GameScreen screen = quietRound(0, 0);
        place(16, 0, screen.getHero().x, screen.getHero().y);
        update(1);
        assertEquals(1, GameData.form);
        // transformTimer counts the shots left in the new form, and the test expects 15 to 30 of
        // them.
        int shots = GameData.transformTimer;
        assertTrue(shots >= 15 && shots <= 30);
        screen.laneTable[2][3] = 1;
        // With one shot every 7 updates, 1 + 7 * shots updates spends them all; 20 shots, for
        // example, take 141 updates, after which the timer is 0 and the form is back to 0 within 7
        // more.
        update(1 + 7 * shots);
        assertEquals(0, GameData.transformTimer);
        assertEquals(40, screen.templates[1].width);
        update(7);
        assertEquals(0, GameData.form);
    }

    @Test
    public void coinsBuyPotionsThatTheIconSpends() {
        quietRound(0, 0);
        // 16 coins at one update buy one potion and leave 1, so a potion costs 15 here, and
        // GameData.level must then read 2.
        GameData.coins = 16;
        update(1);
        assertEquals(1, GameData.potions);
        assertEquals(1, GameData.coins);
        assertEquals(2, GameData.level);
        // (20, 110) is the potion icon. With full energy the press spends nothing, while at 30
        // energy it uses the potion and adds 50, giving 80.
        view.press(20, 110, 0);
        assertEquals(1, GameData.potions);
        GameData.energy = 30;
        view.press(20, 110, 0);
        assertEquals(80, GameData.energy);
        assertEquals(0, GameData.potions);
    }

    @Test
    public void eggsHatchIntoTheirSlotAndObjectsRetireOffTheLeft() {
        GameScreen screen = quietRound(0, 0);
        GameObject egg = new GameObject();
        egg.slot = 2; // spawnTable[0][2] is slot 1, type 4
        egg.spawn(screen.sprites[13], 13, 0, 400, 392, (byte) 2, 0, 5);
        screen.objects.addElement(egg);
        // x -28 starts this object off the left edge, and within 36 updates it must be removed
        // from objects, not only marked dead.
        GameObject gone = place(16, 0, -28, 200);
        update(36);
        assertFalse(egg.alive);
        // The hatched type-4 object must stand within one step of the egg's x of 400, allowing for
        // a move it may already have made.
        assertTrue(Math.abs(find(4).x - 400) <= find(4).stepX);
        assertFalse(screen.objects.contains(gone));
    }

    @Test
    public void theKillTargetFinishesARound() {
        GameScreen screen = quietRound(0, 1);
        screen.killCount = screen.targetCount - 1;
        // One kill short of targetCount, with a one-hp enemy in the line of fire, so the first hit
        // that lands must finish the round.
        place(5, GameObject.STATE_IDLE, screen.getHero().x + 150, 392).hp = 1;
        screen.laneTable[2][3] = 1;
        update(30);
        assertTrue(screen.finished);
    }

    @Test
    public void eachKindIsDrawnInItsOwnAnimatedPlaceholder() {
        GameScreen screen = quietRound(0, 0);
        // Eight objects fill each row, 105 pixels apart from x 100: indexes 0 to 7 go at y 130 and
        // 8 to 14 at y 300, so index 9, for example, lands at (205, 300).
        int[] types = {2, 4, 5, 6, 8, 11, 12, 14, 15, 19, 16, 17, 18, 10, 13};
        GameObject[] placed = new GameObject[types.length];
        for (int i = 0; i < types.length; i++) {
            placed[i] = place(types[i], 0, 100 + 105 * (i % 8), i < 8 ? 130 : 300);
        }
        update(3);
        Bitmap frame = drawFrame();
        for (GameObject object : placed) {
            // The same cell-centre sampling as heroPixel in GameActivityTest, so every type must
            // draw its current animation cell centred on screenX and screenY.
            int cell = object.sprite.states[object.state][object.frame];
            assertEquals(object.sprite.image.getPixel(cell * object.width + object.width / 2, object.height / 2),
                    frame.getPixel(object.screenX, object.screenY));
        }
        // Three updates in, the hero's animation frame must be 1.
        assertEquals(1, screen.getHero().frame);
        GameData.form = 2;
        GameData.transformTimer = 5;
        screen.laneTable[2][3] = 1;
        update(4);
        GameObject shot = find(1);
        frame = drawFrame();
        // With form 2 and a shot fired, the hero is drawn from heroFrames[2] and the shot from
        // bulletImages[2] rather than from their sprite sheets, checked at fixed points of those
        // bitmaps.
        assertEquals(screen.heroFrames[2].getPixel(28, 40), frame.getPixel(screen.getHero().screenX, screen.getHero().screenY));
        assertEquals(screen.bulletImages[2].getPixel(8, 5), frame.getPixel(shot.screenX, shot.screenY));
    }
}
