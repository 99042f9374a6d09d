import android.slkmedia.mediaplayer.MediaPlayer;
import android.slkmedia.mediaplayer.SLKMediaPlayer;
import android.view.Surface;

import org.mp4parser.IsoFile;
import org.mp4parser.boxes.iso14496.part12.MovieBox;
import org.mp4parser.boxes.iso14496.part12.TrackHeaderBox;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.FileNotFoundException;
import java.net.URL;
import java.nio.channels.Channels;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Stand-in for SLKMediaPlayer's native engine (FFmpeg with the player's decoder, renderer and audio
 * output), which is not rebuilt here. It reads an MP4's duration and video size with isoparser,
 * from a file or from a URL that Java can open, keeps a real-time playback clock, and answers
 * through SLKMediaPlayer.postEventFromNative with the engine's message codes. Nothing is decoded
 * or drawn.
 */
@Implements(SLKMediaPlayer.class)
public class ShadowSLKMediaPlayer {
    private static final int PREPARED = 1;
    private static final int ERROR = 2;
    private static final int PLAYBACK_COMPLETE = 5;
    private static final int SEEK_COMPLETE = 6;
    private static final int VIDEO_SIZE_CHANGED = 7;

    private Object weakRef;
    private String path;
    private int duration;
    private int width;
    private int height;
    private int position;
    private long startedAtNanos = -1;
    private Timer timer;

    @Implementation
    protected static void native_init() {
    }

    @Implementation
    protected void native_setup(Object ref) {
        weakRef = ref;
    }

    @Implementation
    protected void native_setSurface(Surface s) {
    }

    @Implementation
    protected void native_setDataSource(String p, int flags) {
        path = p;
    }

    @Implementation
    protected synchronized void native_prepareAsync() {
        position = 0;
        try (IsoFile file = path.contains("://")
                ? new IsoFile(Channels.newChannel(new URL(path).openStream())) : new IsoFile(path)) {
            MovieBox movie = file.getMovieBox();
            if (movie == null) {
                post(ERROR, MediaPlayer.MEDIA_PLAYER_ERROR_DEMUXER_PREPARE_FAIL, 0);
                return;
            }
            duration = (int) (movie.getMovieHeaderBox().getDuration() * 1000
                    / movie.getMovieHeaderBox().getTimescale());
            for (TrackHeaderBox track : movie.getBoxes(TrackHeaderBox.class, true)) {
                if (track.getWidth() > 0 && track.getHeight() > 0) {
                    width = (int) track.getWidth();
                    height = (int) track.getHeight();
                    break;
                }
            }
        } catch (FileNotFoundException e) {
            post(ERROR, MediaPlayer.MEDIA_PLAYER_ERROR_SOURCE_URL_INVALID, 0);
            return;
        } catch (Exception e) {
            post(ERROR, MediaPlayer.MEDIA_PLAYER_ERROR_DEMUXER_PREPARE_FAIL, 0);
            return;
        }
        post(VIDEO_SIZE_CHANGED, width, height);
        post(PREPARED, 0, 0);
    }

    @Implementation
    protected synchronized void native_start() {
        startedAtNanos = System.nanoTime();
        timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (ShadowSLKMediaPlayer.this) {
                    position = duration;
                    startedAtNanos = -1;
                }
                post(PLAYBACK_COMPLETE, 0, 0);
            }
        }, Math.max(0, duration - position));
    }

    @Implementation
    protected synchronized void native_pause() {
        position = native_getCurrentPosition();
        halt();
    }

    @Implementation
    protected synchronized void native_seekTo(int msec) {
        boolean playing = startedAtNanos >= 0;
        halt();
        position = Math.max(0, Math.min(msec, duration));
        if (playing) {
            native_start();
        }
        post(SEEK_COMPLETE, 0, 0);
    }

    @Implementation
    protected synchronized void native_stop(int flush) {
        halt();
        position = 0;
    }

    @Implementation
    protected synchronized void native_reset() {
        native_stop(0);
        path = null;
        duration = width = height = 0;
    }

    @Implementation
    protected synchronized void native_finalize() {
        halt();
    }

    @Implementation
    protected synchronized int native_getCurrentPosition() {
        if (startedAtNanos < 0) {
            return position;
        }
        return (int) Math.min(duration, position + (System.nanoTime() - startedAtNanos) / 1000000);
    }

    @Implementation
    protected int native_getDuration() {
        return duration;
    }

    @Implementation
    protected int native_getVideoWidth() {
        return width;
    }

    @Implementation
    protected int native_getVideoHeight() {
        return height;
    }

    private void halt() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        startedAtNanos = -1;
    }

    private void post(int what, int arg1, int arg2) {
        ReflectionHelpers.callStaticMethod(SLKMediaPlayer.class, "postEventFromNative",
                ClassParameter.from(Object.class, weakRef), ClassParameter.from(int.class, what),
                ClassParameter.from(int.class, arg1), ClassParameter.from(int.class, arg2),
                ClassParameter.from(Object.class, null));
    }
}
