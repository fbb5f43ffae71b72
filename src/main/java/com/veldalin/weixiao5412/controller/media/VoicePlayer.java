/*
 * Holds at most one MediaPlayer. play either resumes the paused clip with the same path, or stops
 * the current clip and prepares the new one synchronously. Pause, stop and completion each report
 * to the registered PlayStateListeners with the horn of the clip involved. player, path, horn and
 * paused are the shared state, and stop clears player, paused and horn so the next play starts
 * afresh.
 */
package com.veldalin.weixiao5412.controller.media;

import android.media.MediaPlayer;
import android.widget.ImageView;

import com.veldalin.weixiao5412.controller.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/** Plays voice clips one at a time; the listeners animate the clip's horn icon. */
public class VoicePlayer {

    private final List<PlayStateListener> listeners = new ArrayList<>();
    /**
     * Non-null while a clip is loaded, whether playing or paused.
     */
    private MediaPlayer player;
    private String path;
    private ImageView horn;
    private boolean paused;

    public void addListener(PlayStateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(PlayStateListener listener) {
        listeners.remove(listener);
    }

    public boolean isPlaying() {
        return player != null && !paused;
    }

    /** Plays path (resuming it if paused), loop = play again at the end. */
    public void play(String path, boolean loop, ImageView hornIcon) {
        // Resumes only when the same path is paused; a different path, or a clip that is playing,
        // falls through to a restart.
        if (player != null && paused && path != null && path.equals(this.path)) {
            player.start();
            paused = false;
            notifyState(true);
            return;
        }
        // Stopping first tells the old clip's horn to stop before the new horn is stored.
        stop();
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(path);
            mp.setLooping(loop);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer m) {
                    // Completion goes through stop(), so the player is released and the horn
                    // stops; a looping clip does not reach this.
                    stop();
                }
            });
            // prepare() blocks the calling thread until the clip is ready.
            mp.prepare();
            mp.start();
        } catch (Exception e) {
            LogUtil.error("VoicePlayer", e.toString());
            // A failed setup releases its own player; the previous clip is already stopped, so
            // nothing plays afterwards.
            mp.release();
            return;
        }
        player = mp;
        this.path = path;
        horn = hornIcon;
        notifyState(true);
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
            paused = true;
            notifyState(false);
        }
    }

    public void stop() {
        if (player == null) {
            return;
        }
        try {
            player.stop();
        } catch (IllegalStateException ignored) {
        }
        player.release();
        player = null;
        paused = false;
        notifyState(false);
        horn = null;
    }

    private void notifyState(boolean playing) {
        // Iterates over a copy so a listener may add or remove listeners while being notified.
        for (PlayStateListener l : new ArrayList<>(listeners)) {
            if (playing) {
                l.onPlay(horn);
            } else {
                l.onStop(horn);
            }
        }
    }

    /** length of a clip in whole seconds, 0 if it cannot be read */
    public static int getDuration(String path) {
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(path);
            mp.prepare();
            // Milliseconds are rounded to seconds: 2500 ms gives 3 and 2400 ms gives 2.
            return Math.round(mp.getDuration() / 1000f);
        } catch (Exception e) {
            return 0;
        } finally {
            mp.release();
        }
    }
}
