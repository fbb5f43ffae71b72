package com.veldalin.weixiao5412.controller.media;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UtilScratchTest {
    StringBuilder log = new StringBuilder();
    @Test
    public void rec() throws Exception {
        VoiceRecorder r = new VoiceRecorder();
        r.setListener(new RecordStateListener() {
            public void onInit(long d) { log.append("init").append(d).append(' '); }
            public void onDeny() { log.append("deny "); }
            public void onReady() { log.append("ready "); }
            public void onFail() { log.append("fail "); }
            public void onCancel() { log.append("cancel "); }
            public void onOvertime() { log.append("over "); }
            public void onNormal(long d) { log.append("normal").append(d).append(' '); }
            public void onHasOvertime(long d) { log.append("hasover").append(d).append(' '); }
            public void onSaving(long d) { log.append("saving").append(d).append(' '); }
        });
        r.stop(); r.release();
        java.io.File f = java.io.File.createTempFile("abc", ".amr");
        r.start(f.getPath());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        r.stop();
        r.release();
        r.start(f.getPath());
        r.cancel();
        VoicePlayer p = new VoicePlayer();
        p.play(f.getPath(), false, null);
        log.append(p.isPlaying()).append(' ').append(VoicePlayer.getDuration(f.getPath()));
        assertEquals("", log.toString());
    }
}
