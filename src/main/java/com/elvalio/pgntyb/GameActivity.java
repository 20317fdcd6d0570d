/*
 * Starts a game from the launching intent. It writes mode and stage into GameData's statics,
 * builds the view, and hands it the AdManager that also takes over Back.
 */
package com.elvalio.pgntyb;

import android.app.Activity;
import android.os.Bundle;

import com.talmeno.ads.AdManager;

/**
 * The launcher activity. The intent's extras "mode" (0 stages, 1 endless) and "stage" choose
 * the game; both are 0 when absent.
 */
public final class GameActivity extends Activity {
    public AdManager ads;
    public GameView view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These must be set before new GameView below, because the view's constructor builds the
        // first GameScreen.
        GameData.mode = this.getIntent().getIntExtra("mode", 0);
        GameData.stage = this.getIntent().getIntExtra("stage", 0);
        this.ads = new AdManager(this);
        this.view = new GameView(this);
        this.view.ads = this.ads;
        this.setContentView(this.view);
    }

    @Override
    public void onBackPressed() {
        // Back never reaches the default handler, so the activity closes only through the
        // AdManager.
        this.ads.onBack();
    }
}
