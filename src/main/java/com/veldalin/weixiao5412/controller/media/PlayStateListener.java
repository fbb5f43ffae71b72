/*
 * Shows play state on a horn ImageView: onPlay and onStop both go through setPlaying, which sets
 * the view's selected state and starts or rewinds the icon's frame animation.
 */
package com.veldalin.weixiao5412.controller.media;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/** Animates the horn icon of the clip being played; registered while its screen is shown. */
public class PlayStateListener {

    public void onPlay(ImageView horn) {
        setPlaying(horn, true);
    }

    public void onStop(ImageView horn) {
        setPlaying(horn, false);
    }

    private static void setPlaying(ImageView horn, boolean playing) {
        // VoicePlayer passes the horn it stored for the clip, which may be null.
        if (horn == null) {
            return;
        }
        horn.setSelected(playing);
        Drawable d = horn.getDrawable();
        if (d instanceof AnimationDrawable) {
            AnimationDrawable anim = (AnimationDrawable) d;
            if (playing) {
                anim.start();
            } else {
                anim.stop();
                // stop() alone freezes on the current frame; selecting frame 0 returns the icon to
                // its idle look.
                anim.selectDrawable(0);
            }
        }
    }
}
