/*
 * Static helpers shared by the game: random numbers, rectangle tests, loading art from the class
 * path, and bitmap drawing with translation, scaling and cropping. host is the GameView through
 * which objects reach the current screen. The text helpers draw strings from image strips in which
 * each character owns an equal-width cell, found by its place in a fixed list of characters.
 */
package com.elvalio.pgntyb;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Random;

public final class GameUtils {
    /**
     * Set in GameView's constructor, so it points at the view that was built last.
     */
    public static GameView host;
    private static final Random random = new Random();

    /** Both ends included. */
    public static int randomInt(int min, int max) {
        // Random.nextInt needs a positive bound, so max below min throws IllegalArgumentException.
        // Example: randomInt(2, 5) calls nextInt(4), giving 0 to 3 and so 2 to 5.
        return min + random.nextInt(max - min + 1);
    }

    public static boolean inRect(int px, int py, int x, int y, int w, int h) {
        // The right and bottom edges are excluded: the point (10, 0) is outside a 10 by 10 box at
        // the origin.
        return px >= x && py >= y && px < x + w && py < y + h;
    }

    public static boolean rectsOverlap(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        // The comparisons are strict, so boxes that only share an edge do not overlap.
        return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
    }

    /** The art lies in the class path's data folder: "data/ablood.png" and "ablood.png" both name it. */
    public static Bitmap loadBitmap(String path) {
        // Removing "data/" and then adding "/data/" makes both spellings resolve to the same
        // resource.
        String name = path.startsWith("data/") ? path.substring(5) : path;
        return BitmapFactory.decodeStream(GameUtils.class.getResourceAsStream("/data/" + name));
    }

    public static void drawBitmap(Canvas canvas, Bitmap bitmap, int x, int y) {
        drawBitmap(canvas, bitmap, x, y, null);
    }

    public static void drawBitmap(Canvas canvas, Bitmap bitmap, int x, int y, Paint paint) {
        canvas.drawBitmap(bitmap, x, y, paint);
    }

    public static void drawBitmapScaled(Canvas canvas, Bitmap bitmap, int x, int y, float scale) {
        drawScaled(canvas, bitmap, x, y, bitmap.getWidth() * scale, bitmap.getHeight() * scale);
    }

    /** Centred on the screen's height; squash scales the height alone. */
    public static void drawBitmapScaled(Canvas canvas, Bitmap bitmap, int x, float squash, float scale) {
        // The width scales by scale alone and the height by scale and squash together. Example: a
        // bitmap 100 tall with scale 1 and squash 0.5 is 50 tall, drawn at y = (480 - 50) / 2 =
        // 215.
        float height = bitmap.getHeight() * scale * squash;
        drawScaled(canvas, bitmap, x, (GameView.screenHeight - height) / 2, bitmap.getWidth() * scale, height);
    }

    private static void drawScaled(Canvas canvas, Bitmap bitmap, float x, float y, float width, float height) {
        // save and restore keep this draw's translation and scale from reaching later draws.
        canvas.save();
        canvas.translate(x, y);
        // The target size divided by the bitmap's own size stretches the whole bitmap onto width
        // by height.
        canvas.scale(width / bitmap.getWidth(), height / bitmap.getHeight());
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.restore();
    }

    /** The w by h region at (0, srcY) of the bitmap, drawn at (x, y). */
    public static void drawRegion(Canvas canvas, Bitmap bitmap, float srcY, int w, int h, int x, int y, Paint paint) {
        // The fractional srcY is dropped, and the region always starts at column 0 of the bitmap.
        int top = (int) srcY;
        canvas.drawBitmap(bitmap, new Rect(0, top, w, top + h), new Rect(x, y, x + w, y + h), paint);
    }

    public static void drawPart(Canvas canvas, Bitmap bitmap, float srcX, float srcY, int w, int h, float x, float y) {
        int left = (int) srcX;
        int top = (int) srcY;
        canvas.drawBitmap(bitmap, new Rect(left, top, left + w, top + h), new Rect((int) x, (int) y, (int) x + w, (int) y + h), null);
    }

    /** The strips hold one cell a character: digits, then "m" or "/" where a label needs it. */
    public static void drawText(Canvas canvas, Bitmap strip, String text, int x, int y) {
        drawCharacters(canvas, strip, "0123456789", text, x, y);
    }

    public static void drawLabel(Canvas canvas, Bitmap strip, String text, int x, int y) {
        drawCharacters(canvas, strip, "0123456789m", text, x, y);
    }

    /** Centred across the screen, below the HUD's top row. */
    public static void drawCenteredLabel(Canvas canvas, Bitmap strip, String text) {
        // The strip holds 11 cells for the list "0123456789/". Example: a strip 220 wide gives
        // cells of 20, so "3/10" starts at (854 - 80) / 2 = 387.
        int cell = strip.getWidth() / 11;
        drawCharacters(canvas, strip, "0123456789/", text, (GameView.screenWidth - cell * text.length()) / 2, 70);
    }

    private static void drawCharacters(Canvas canvas, Bitmap strip, String characters, String text, int x, int y) {
        // Integer division drops leftover pixels, so the strip should be an exact multiple of the
        // list's length.
        int cell = strip.getWidth() / characters.length();
        for (int i = 0; i < text.length(); i++) {
            // The source x is the character's place in the list times the cell width, and each
            // character moves the destination one cell right.
            drawPart(canvas, strip, characters.indexOf(text.charAt(i)) * cell, 0, cell, strip.getHeight(), x + i * cell, y);
        }
    }
}
