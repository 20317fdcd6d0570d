/*
 * Runs the game in real time with one outer pass per second and 1000 / FRAME_MS frames inside it.
 * For a FRAME_MS of 40 that gives 25 frames, and integer division drops any remainder, so a
 * simulated second can run slightly short. Each frame first taps to restart a lost or finished
 * round, then holds fire, advances the looper one frame period and sleeps the same time, so game
 * time keeps pace with the wall clock.
 */
package com.elvalio.pgntyb;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start: GameActivity under Robolectric, its host here, run in real time with the fire
 * button held and a touch after each lost or finished round. It prints the game each second and
 * keeps the last frame in target/game.png. Not a test: mvn test -Dtest=GameHost [-Dseconds=60
 * -Dmode=0 -Dstage=0].
 */
@RunWith(RobolectricTestRunner.class)
public class GameHost extends GameTestBase {

    @Test
    public void run() throws Exception {
        launch(Integer.getInteger("mode", 0), Integer.getInteger("stage", 0));
        for (int second = 1; second <= Integer.getInteger("seconds", 60); second++) {
            for (int frame = 0; frame < 1000 / GameView.FRAME_MS; frame++) {
                if (view.screen.lost || view.screen.finished) {
                    tap(400, 240);
                }
                // Fire is pressed only while laneTable[2][3] reads 0, so a press that is already
                // held is not sent again every frame, and no press is sent during the intro.
                if (!view.screen.introActive && view.screen.laneTable[2][3] == 0) {
                    view.press(700, 400, 0);
                }
                frames(1);
                Thread.sleep(GameView.FRAME_MS);
            }
            System.out.printf("%3d s: stage %d, energy %d, coins %d, potions %d, form %d, objects %d%s%n", second, GameData.stage,
                    GameData.energy, GameData.coins, GameData.potions, GameData.form, view.screen.objects.size(),
                    view.screen.lost ? ", lost" : view.screen.finished ? ", finished" : "");
            // The PNG is rewritten every second, so it always holds the frame drawn at the end of
            // the latest second.
            try (OutputStream out = new FileOutputStream("target/game.png")) {
                drawFrame().compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
