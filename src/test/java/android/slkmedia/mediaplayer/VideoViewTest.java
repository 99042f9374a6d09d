/*
 * Exercises VideoView inside a Robolectric activity, firing surface callbacks by hand through the
 * view's fake surface holder. One test follows the view from initialize through prepare, seek,
 * injected buffering and error messages to release; the other checks that calls before initialize
 * and after release are ignored and that surface creation and destruction bind and unbind the
 * backend's holder. Events use the same string format as Events.
 */
package android.slkmedia.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.SurfaceHolder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VideoViewTest {
    private static final String CLIP = PrivateMediaPlayerTest.CLIP;

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final VideoView view = new VideoView(activity);
    /**
     * The view's callbacks are registered on this fake holder, so surfaceCreated and the destroy
     * loop below can drive them.
     */
    private final ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
    private final LinkedBlockingQueue<String> events = new LinkedBlockingQueue<>();

    /** As the README's example: initialize, listen, set the source, prepare, start when prepared. */
    @Test
    public void playsInAnActivityAndForwardsEveryEvent() throws Exception {
        activity.setContentView(view);
        view.initialize();
        view.setListener(new VideoViewListener() {
            public void onPrepared() {
                // start is called before the event is queued, so once next returns prepared the
                // view has already started.
                view.start();
                events.add("prepared");
            }

            public void onError(int error, int extra) {
                events.add("error " + error);
            }

            public void onInfo(int what, int extra) {
                events.add("info " + what);
            }

            public void onCompletion() {
                events.add("completion");
            }

            public void onVideoSizeChanged(int width, int height) {
                events.add("size " + width + "x" + height);
            }

            public void onBufferingUpdate(int percent) {
                events.add("buffering " + percent);
            }

            public void OnSeekComplete() {
                events.add("seek complete");
            }
        });
        view.setDataSource(CLIP, VideoView.LOCAL_FILE);
        // The fake holder creates no real surface, so created and changed are fired by hand before
        // prepareAsync.
        surfaceCreated();
        holder.emitSurfaceChanged(0, 160, 120);
        view.prepareAsync();
        assertEquals("size 160x120", next());
        assertEquals("prepared", next());
        assertEquals(1000, view.getDuration());

        // Pausing before the seek keeps the position exactly at 700 instead of moving with the
        // clock.
        view.pause();
        view.seekTo(700);
        assertEquals("seek complete", next());
        assertEquals(700, view.getCurrentPosition());
        // The view's facade is read reflectively so engine messages can be injected; the info and
        // buffering events come back in posting order.
        MediaPlayer player = ReflectionHelpers.getField(view, "mMediaPlayer");
        PrivateMediaPlayerTest.postFromEngine(player, 3, VideoView.INFO_BUFFERING_START, 0);
        PrivateMediaPlayerTest.postFromEngine(player, 4, 50, 0);
        assertEquals("info 401", next());
        assertEquals("buffering 50", next());
        view.start();
        // Resuming from 700 completes after about 300 ms.
        assertEquals("completion", next());
        // An error posted after completion still reaches onError.
        PrivateMediaPlayerTest.postFromEngine(player, 2, VideoView.ERROR_DEMUXER_READ_FAIL, 0);
        assertEquals("error 210", next());
        view.stop(true);
        view.release();
        // After stop and release nothing more may be queued, checked without waiting.
        assertNull(events.poll());
    }

    @Test
    public void callsDoNothingWithoutAPlayerAndTheSurfaceRebindsTheDisplay() throws Exception {
        // Before initialize there is no player, so these calls must not throw and the getters give
        // 0.
        doesNothing();
        view.initialize();
        Object backend = ReflectionHelpers.getField(ReflectionHelpers.getField(view, "mMediaPlayer"), "mPlayer");
        surfaceCreated();
        // surfaceCreated hands the fake holder to the backend's mSurfaceHolder; surfaceDestroyed
        // sets it back to null.
        assertSame(holder, ReflectionHelpers.getField(backend, "mSurfaceHolder"));
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceDestroyed(holder);
        }
        assertNull(ReflectionHelpers.getField(backend, "mSurfaceHolder"));
        // After release the same calls are ignored again, including the second release inside
        // doesNothing.
        view.release();
        doesNothing();
    }

    private void doesNothing() {
        view.setDataSource(CLIP, VideoView.LOCAL_FILE);
        view.prepareAsync();
        view.start();
        view.pause();
        view.seekTo(700);
        view.stop(true);
        view.release();
        assertEquals(0, view.getCurrentPosition() + view.getDuration());
    }

    private void surfaceCreated() {
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    private String next() throws InterruptedException {
        return events.poll(5, TimeUnit.SECONDS);
    }
}
