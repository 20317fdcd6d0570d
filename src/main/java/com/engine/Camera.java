/*
 * Draws a sprite cell or a whole bitmap centred on (x, y), which is why objects store their
 * centres. The two Rects are reused by every call.
 */
package com.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Puts images on the screen centred on a point, the way every game object is placed.
 */
public final class Camera {
    private final Rect source = new Rect();
    private final Rect target = new Rect();

    /** Draws cell number cell of the sprite's strip. */
    public void draw(Canvas canvas, Sprite sprite, int cell, int x, int y) {
        int left = x - sprite.frameWidth / 2;
        int top = y - sprite.frameHeight / 2;
        // Cells sit side by side in a single row: cell 2 of a sprite 56 wide is taken from x 112
        // to 168.
        source.set(cell * sprite.frameWidth, 0, (cell + 1) * sprite.frameWidth, sprite.frameHeight);
        target.set(left, top, left + sprite.frameWidth, top + sprite.frameHeight);
        canvas.drawBitmap(sprite.image, source, target, null);
    }

    public void draw(Canvas canvas, Bitmap image, int x, int y) {
        // Halving with integers puts bitmaps of odd size half a pixel up and to the left.
        canvas.drawBitmap(image, x - image.getWidth() / 2, y - image.getHeight() / 2, null);
    }
}
