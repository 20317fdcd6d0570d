/*
 * Loads one stage's background image and holds the two scroll offsets that GameView.onDraw reads
 * each frame. The constructor sets the wrap to the image's width.
 */
package com.elvalio.pgntyb;

import android.graphics.Bitmap;

/**
 * The scrolling background, "abgN.png" for the stage's number N: bgX moves its upper part, bgY
 * its lower part, each repeating every bgWrap pixels.
 */
public final class Background {
    public final Bitmap image;
    public int bgX;
    public int bgY;
    public int bgWrap;

    public Background(int number) {
        this.image = GameUtils.loadBitmap("abg" + number + ".png");
        this.bgWrap = this.image.getWidth();
        // bgY starts at the full width, so the lower part's right-hand copy begins at the image's
        // right edge.
        this.bgY = this.bgWrap;
    }
}
