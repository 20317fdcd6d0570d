/*
 * Parses a ".sprite" text resource into a cell size and a list of cells for each state; setImage
 * attaches the image separately. load reads all non-blank lines first and then parses them, and
 * Camera later crops cell n starting at x n * frameWidth.
 */
package com.engine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A sprite: one image strip of equal cells and, for each state, the cells it shows in turn.
 * A ".sprite" file is text: the first line holds the cell width and height, every further line
 * a state number followed by its cells, e.g. "56 80" then "0 0 1".
 */
public final class Sprite {
    public int frameWidth;
    public int frameHeight;
    public int[][] states;
    public Bitmap image;

    public static Sprite load(String path) {
        Sprite sprite = new Sprite();
        List<String[]> lines = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(Sprite.class.getResourceAsStream(path)))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                if (!line.isBlank()) {
                    // Trimming and splitting on runs of whitespace accepts tabs and extra spaces.
                    lines.add(line.trim().split("\\s+"));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(path, e);
        }
        // The first line must hold two integers, or parseInt throws NumberFormatException.
        sprite.frameWidth = Integer.parseInt(lines.get(0)[0]);
        sprite.frameHeight = Integer.parseInt(lines.get(0)[1]);
        // There is one row per state line, and state numbers index this array directly, so they
        // must run from 0 to one less than the number of state lines.
        sprite.states = new int[lines.size() - 1][];
        for (String[] line : lines.subList(1, lines.size())) {
            int[] cells = new int[line.length - 1];
            for (int i = 0; i < cells.length; i++) {
                cells[i] = Integer.parseInt(line[i + 1]);
            }
            // A repeated state number overwrites the earlier cells and leaves some other row null.
            sprite.states[Integer.parseInt(line[0])] = cells;
        }
        return sprite;
    }

    public void setImage(String path) {
        image = BitmapFactory.decodeStream(Sprite.class.getResourceAsStream(path));
    }
}
