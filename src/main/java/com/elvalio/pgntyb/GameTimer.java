/*
 * Plain holder for the round's clock; no code here advances it.
 */
package com.elvalio.pgntyb;

/** The round's clock: the last frame's time and the milliseconds the round has run. */
public final class GameTimer {
    public long lastTime;
    public long elapsed;
}
