/*
 * Checks the SYSTEM_MEDIAPLAYER_MODE facade, whose backend is itself an android.media.MediaPlayer,
 * against Robolectric's ShadowMediaPlayer. Platform callbacks are delivered on the main looper, so
 * tests idle it and read events with a non-waiting poll instead of Events.next. Listeners the
 * shadow has no helper for are fetched from private fields and called directly.
 */
package android.slkmedia.mediaplayer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.TimedText;
import android.net.Uri;
import android.os.PowerManager;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SystemMediaPlayerTest {
    private static final String CLIP = PrivateMediaPlayerTest.CLIP;

    private final MediaPlayer player = new MediaPlayer(MediaPlayer.SYSTEM_MEDIAPLAYER_MODE);
    private final Events events = new Events(player);
    private final android.media.MediaPlayer platform = ReflectionHelpers.getField(player, "mPlayer");

    @Test
    public void playsARegisteredSourceThroughThePlatformPlayer() throws Exception {
        // ShadowMediaPlayer needs media info registered for the DataSource before it can prepare
        // it: here a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CLIP), new ShadowMediaPlayer.MediaInfo(1000, 0));
        player.setDataSource(CLIP, 0);
        player.prepareAsync();
        // Prepared is posted to the main looper, so idling delivers it before the poll.
        shadowOf(getMainLooper()).idle();
        assertEquals("prepared", events.poll());
        assertEquals(1000, player.getDuration());

        player.start();
        assertTrue(player.isPlaying());
        player.seekTo(500);
        shadowOf(getMainLooper()).idle();
        assertEquals("seek complete", events.poll());
        // Advancing the looper clock by one second takes playback from 500 past the 1000 ms end,
        // which fires completion.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("completion", events.poll());
    }

    @Test
    public void listenersAnswerThePlatformAndCallsReachIt() throws Exception {
        // The facade's error listener answers true, so the platform stops there; the next poll
        // shows no completion followed.
        shadowOf(platform).invokeErrorListener(1, 0);
        assertEquals("error 1", events.poll());
        assertNull(events.poll());
        // Without a facade error listener the backend answers false, and the platform then calls
        // onCompletion as it does for unhandled errors.
        player.setOnErrorListener(null);
        shadowOf(platform).invokeErrorListener(1, 0);
        assertEquals("completion", events.poll());

        // The backend's info listener returns the facade listener's answer, true from Events, and
        // false once that listener is cleared.
        android.media.MediaPlayer.OnInfoListener info = ReflectionHelpers.getField(shadowOf(platform), "infoListener");
        assertTrue(info.onInfo(platform, 701, 0));
        assertEquals("info 701", events.poll());
        player.setOnInfoListener(null);
        assertFalse(info.onInfo(platform, 701, 0));

        // A null TimedText is forwarded as a null text rather than dropped, so Events records it
        // as text null.
        Field field = android.media.MediaPlayer.class.getDeclaredField("mOnTimedTextListener");
        field.setAccessible(true);
        android.media.MediaPlayer.OnTimedTextListener timedText = (android.media.MediaPlayer.OnTimedTextListener) field.get(platform);
        timedText.onTimedText(platform, new TimedText("hello", null));
        timedText.onTimedText(platform, null);
        assertEquals("text hello", events.poll());
        assertEquals("text null", events.poll());

        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CLIP), new ShadowMediaPlayer.MediaInfo(1000, 0));
        player.setDataSource(CLIP, 0);
        player.prepare();
        player.start();
        // Each of stop, reset and release is checked against the shadow's state, showing the call
        // reached the platform player.
        player.stop(true);
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(platform).getState());
        player.reset();
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(platform).getState());
        player.release();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(platform).getState());

        // An unknown mode such as 99 also gets the system backend.
        assertTrue(ReflectionHelpers.getField(new MediaPlayer(99), "mPlayer") instanceof SystemMediaPlayer);
    }

    @Test
    public void aReleasedFacadeDoesNothing() throws Exception {
        // After release every call must return without throwing, including a second release and
        // registering new listeners, and the platform must stay in END.
        player.release();
        player.setDataSource(CLIP, 0);
        player.setDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(new File(CLIP)), 0);
        player.setDisplay(null);
        player.setWakeMode(RuntimeEnvironment.getApplication(), PowerManager.PARTIAL_WAKE_LOCK);
        player.setScreenOnWhilePlaying(true);
        player.prepare();
        player.prepareAsync();
        player.start();
        player.pause();
        player.seekTo(500);
        player.stop(true);
        player.reset();
        player.release();
        new Events(player);
        // Summing the four getters checks in one assertion that each is 0.
        assertEquals(0, player.getCurrentPosition() + player.getDuration() + player.getVideoWidth() + player.getVideoHeight());
        assertFalse(player.isPlaying());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(platform).getState());
    }
}
