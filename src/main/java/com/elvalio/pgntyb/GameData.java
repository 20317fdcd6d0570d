/*
 * Holds the game's state between frames as statics, shared by every round, along with the tables
 * its rules read by stage, by form and by object type. getSetting reads the current stage's row,
 * and getRate reads the current form's row of slots, so stage and form must stay inside those
 * tables. reset refills energy from maxEnergy and clears the round's counters and the shot
 * counters. It leaves mode, stage, distance and maxEnergy as they were.
 */
package com.elvalio.pgntyb;

/**
 * The game's state between frames and the tables that its rules read.
 */
public final class GameData {
    public static int energy;
    /**
     * reset copies this into energy, so a round always starts full.
     */
    public static int maxEnergy = 100;
    public static int potions;
    public static int coins;
    public static int level;
    public static int distance;
    /** 0 plays the stages, 1 runs endless. */
    public static int mode;
    public static int stage;
    /** The hero's form, 0 to 4; pickups 16 to 18 change it for transformTimer shots. */
    public static int form;
    public static int transformTimer;
    /** Per form: the shot's power, two unused entries, frames between shots and their counter. */
    public static int[][] slots = {
            {1, 0, 0, 6, 0},
            {2, 0, 0, 6, 0},
            {2, 0, 0, 3, 0},
            {3, 0, 0, 4, 0},
            {4, 0, 0, 3, 0}};
    /** Per stage: the slots, 0 to 9 as GameScreen.spawnSlot maps them, that its timer picks from. */
    public static int[][] spawnTable = {
            {0, 0, 1, 2, 3, 7, 8},
            {0, 1, 2, 3, 4, 5, 6, 9}};
    /**
     * Per stage: 0 kill target, 1 speed, 2 seconds between spawns, 3 unused, 4 eggs (0 lets type
     * 13 spawn), 5 lowest egg column, 6 gameMode (0 by progress, 1 by kills), 7 round length in
     * frames, 8 moveState (0 keeps the hero in place), 9 background.
     */
    static final int[][] settings = {
            {10, 4, 3, 0, 0, 20, 0, 1500, 0, 0},
            {12, 6, 2, 0, 1, 20, 1, 1500, 1, 1}};
    /** Per object type: hp, power, range, stepX, stepY. */
    static final int[][] types = {
            {0, 0, 0, 4, 8}, // 0 hero
            {0, 0, 0, 16, 0}, // 1 shot
            {3, 8, 60, 3, 0}, // 2 walker
            {0, 0, 0, 0, 0}, // 3 hit effect
            {6, 12, 70, 2, 0}, // 4 brute
            {4, 10, 60, 4, 0}, // 5 runner
            {5, 0, 350, 2, 0}, // 6 shooter
            {0, 6, 0, 8, 0}, // 7 its shot
            {5, 0, 300, 2, 4}, // 8 flyer
            {0, 10, 0, 1, 4}, // 9 its bomb
            {0, 0, 0, 0, 0}, // 10 explosion
            {12, 20, 80, 2, 0}, // 11 giant
            {10, 15, 250, 3, 0}, // 12 charger
            {0, 0, 0, 0, 0}, // 13 egg
            {0, 8, 0, 3, 0}, // 14 spikes
            {0, 12, 0, 3, 0}, // 15 fire
            {0, 0, 0, 3, 0}, // 16 pickup: form 1
            {0, 0, 0, 3, 0}, // 17 pickup: form 2
            {0, 0, 0, 3, 0}, // 18 pickup: form 3 or 4
            {0, 10, 0, 3, 0}}; // 19 thorns

    public static void reset() {
        energy = maxEnergy;
        potions = 0;
        coins = 0;
        level = 1;
        form = 0;
        transformTimer = 0;
        // Only column 4 of each row, the counter, is cleared; the power and the shot interval stay
        // fixed per form.
        for (int[] row : slots) {
            row[4] = 0;
        }
    }

    /**
     * There is no range check: a stage or column outside settings throws
     * ArrayIndexOutOfBoundsException. For example, stage 1 with i 2 gives 2 seconds between
     * spawns.
     */
    public static int getSetting(int i) {
        return settings[stage][i];
    }

    public static int getTargetCount() {
        return getSetting(0);
    }

    public static int getSpeed() {
        return getSetting(1);
    }

    public static int getSpawnInterval() {
        return getSetting(2);
    }

    /**
     * For example, form 2 with i 3 gives a shot every 3 frames, and form 4 with i 0 gives power 4.
     */
    public static int getRate(int i) {
        return slots[form][i];
    }
}
