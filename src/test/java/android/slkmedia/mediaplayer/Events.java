/*
 * Turns each listener callback of a MediaPlayer into one string on a blocking queue, so a test can
 * assert the exact order of events that arrive from the player's callback thread. The constructor
 * overwrites whatever listeners the player had, and the error and info strings keep only the what
 * code, never extra.
 */
package android.slkmedia.mediaplayer;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Listens to every event of a MediaPlayer and keeps each as text, marked when not given the facade. */
class Events extends LinkedBlockingQueue<String> {
    Events(MediaPlayer player) {
        player.setOnPreparedListener(mp -> record(mp == player, "prepared"));
        player.setOnVideoSizeChangedListener((mp, w, h) -> record(mp == player, "size " + w + "x" + h));
        player.setOnSeekCompleteListener(mp -> record(mp == player, "seek complete"));
        player.setOnCompletionListener(mp -> record(mp == player, "completion"));
        player.setOnBufferingUpdateListener((mp, percent) -> record(mp == player, "buffering " + percent));
        player.setOnErrorListener((mp, what, extra) -> record(mp == player, "error " + what));
        player.setOnInfoListener((mp, what, extra) -> record(mp == player, "info " + what));
        player.setOnTimedTextListener((mp, text) -> record(mp == player, "text " + text));
    }

    /**
     * Returns add's result so it can serve directly as the boolean answer the error and info
     * listeners need; with the default unbounded capacity that answer is true.
     */
    private boolean record(boolean facade, String event) {
        return add(facade ? event : "not the facade: " + event);
    }

    /** The next event, or null when none comes within five seconds. */
    String next() throws InterruptedException {
        return poll(5, TimeUnit.SECONDS);
    }
}
