/*
 * Drives the default MediaPlayer facade with its private engine backend under Robolectric, where
 * ShadowSLKMediaPlayer reads the clip's duration and video size and runs a real-time clock. Each
 * test gets a fresh player and Events queue, then checks state, getters and the exact order of
 * listener events, such as size before prepared. postFromEngine injects messages through the same
 * static entry the shadow posts to, so buffering and errors can be faked without decoding
 * anything.
 */
package android.slkmedia.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;
import android.os.PowerManager;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class PrivateMediaPlayerTest {
    /**
     * Resolved against the working directory, so the tests expect to run from the project root
     * where src/test/resources exists; the other test classes reuse this path.
     */
    static final String CLIP = new File("src/test/resources/clip.mp4").getAbsolutePath();

    private final Context context = RuntimeEnvironment.getApplication();
    private final MediaPlayer player = new MediaPlayer();
    /**
     * Built after the player and before any call, so no event of a test is missed; both fields are
     * recreated for every test, so events never carry over.
     */
    private final Events events = new Events(player);

    @Test
    public void playsTheFileFromSourceToCompletion() throws Exception {
        player.setDataSource(context, Uri.fromFile(new File(CLIP)), 0);
        player.prepareAsync();
        // The shadow posts the size message before PREPARED, so the order is fixed: 160x120 first,
        // then prepared.
        assertEquals("size 160x120", events.next());
        assertEquals("prepared", events.next());
        assertEquals(1000, player.getDuration());
        assertEquals(160, player.getVideoWidth());
        assertEquals(120, player.getVideoHeight());

        player.start();
        assertTrue(player.isPlaying());
        // After stop(false) the position reads 0 and prepareAsync is accepted again without a new
        // setDataSource.
        player.stop(false);
        assertFalse(player.isPlaying());
        assertEquals(0, player.getCurrentPosition());
        player.prepareAsync();
        assertEquals("size 160x120", events.next());
        assertEquals("prepared", events.next());
        player.start();
        player.pause();
        assertFalse(player.isPlaying());
        // Seeking while paused: the shadow clamps 700 into 0..1000 and does not restart its clock,
        // so the position stays exactly 700 instead of drifting.
        player.seekTo(700);
        assertEquals("seek complete", events.next());
        assertEquals(700, player.getCurrentPosition());
        // Resumes from 700, so completion comes after about 300 ms of real time, well inside
        // next's five-second wait; the shadow then pins the position at the duration, 1000.
        player.start();
        assertEquals("completion", events.next());
        assertEquals(1000, player.getCurrentPosition());
        assertFalse(player.isPlaying());

        // reset clears the duration to 0; after release no further event may arrive, which poll
        // checks without waiting.
        player.reset();
        assertEquals(0, player.getDuration());
        player.release();
        assertNull(events.poll());
    }

    @Test
    public void aNetworkUriReachesTheEngineWhole() throws Exception {
        // Port 0 lets the system pick a free loopback port, which is why the URL is built from the
        // server's actual address.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Answers any path with the whole clip and its exact length; the shadow opens URLs
            // containing :// as a stream and parses the MP4 from it.
            byte[] clip = Files.readAllBytes(new File(CLIP).toPath());
            exchange.sendResponseHeaders(200, clip.length);
            exchange.getResponseBody().write(clip);
            exchange.close();
        });
        server.start();
        try {
            player.setDataSource(context, Uri.parse("http://" + server.getAddress().getHostString() + ":"
                    + server.getAddress().getPort() + "/clip.mp4"), 0);
            // The synchronous prepare must see the full file: a duration of 1000 shows the URI
            // arrived unchanged and the movie header was read.
            player.prepare();
            assertEquals(1000, player.getDuration());
        } finally {
            // In finally so a failed assertion still frees the port; stop(0) closes at once.
            server.stop(0);
        }
    }

    @Test
    public void aSourceThatCannotBePlayedEndsInOnError() throws Exception {
        // A missing file makes the shadow post SOURCE_URL_INVALID; the test expects the
        // synchronous prepare both to throw IOException and to forward the error to onError.
        player.setDataSource(CLIP + ".missing", 0);
        assertThrows(IOException.class, player::prepare);
        assertEquals("error " + MediaPlayer.MEDIA_PLAYER_ERROR_SOURCE_URL_INVALID, events.next());

        // A file that exists but is no MP4 fails parsing or has no movie box, which the shadow
        // reports as DEMUXER_PREPARE_FAIL; a new setDataSource is accepted after the failed
        // prepare.
        File notMp4 = File.createTempFile("notmp4", ".mp4");
        Files.writeString(notMp4.toPath(), "not a movie");
        player.setDataSource(notMp4.getPath(), 0);
        player.prepareAsync();
        assertEquals("error " + MediaPlayer.MEDIA_PLAYER_ERROR_DEMUXER_PREPARE_FAIL, events.next());
    }

    @Test
    public void prepareReturnsWithThePlayerPrepared() throws Exception {
        player.setDataSource(CLIP, 0);
        player.prepare();
        player.start();
        assertTrue(player.isPlaying());
    }

    @Test
    public void callsOutOfStateThrowAndAReleasedPlayerIsSilent() throws Exception {
        // prepareAsync before any source, and start before prepare, are both out of state.
        assertThrows(IllegalStateException.class, player::prepareAsync);
        player.setDataSource(CLIP, 0);
        assertThrows(IllegalStateException.class, player::start);
        prepareClip();
        // Prepared but not yet started, this facade rejects seekTo and a second setDataSource.
        assertThrows(IllegalStateException.class, () -> player.seekTo(100));
        assertThrows(IllegalStateException.class, () -> player.setDataSource(CLIP, 0));

        player.start();
        player.release();
        // Waits past the 1000 ms clip, so a completion would have been queued had release not
        // stopped it; poll must then find nothing, and the duration reads 0.
        Thread.sleep(1200);
        assertNull(events.poll());
        assertEquals(0, player.getDuration());
    }

    @Test
    public void engineEventsReachTheListenersAndTheState() throws Exception {
        prepareClip();
        player.start();

        // what 3 arrives as an info event, 4 as a buffering update and 2 as an error, with arg1 as
        // the code or percent.
        postFromEngine(player, 3, MediaPlayer.MEDIA_PLAYER_INFO_BUFFERING_START, 0);
        assertEquals("info 401", events.next());
        // Buffering start while playing makes isPlaying false; buffering end restores it only when
        // no pause or stop came in between, as the three rounds below check.
        assertFalse(player.isPlaying());
        postFromEngine(player, 4, 42, 0);
        assertEquals("buffering 42", events.next());
        postFromEngine(player, 3, MediaPlayer.MEDIA_PLAYER_INFO_BUFFERING_END, 0);
        assertEquals("info 402", events.next());
        assertTrue(player.isPlaying());
        postFromEngine(player, 3, MediaPlayer.MEDIA_PLAYER_INFO_BUFFERING_START, 0);
        assertEquals("info 401", events.next());
        player.pause();
        postFromEngine(player, 3, MediaPlayer.MEDIA_PLAYER_INFO_BUFFERING_END, 0);
        assertEquals("info 402", events.next());
        assertFalse(player.isPlaying());
        player.start();
        postFromEngine(player, 3, MediaPlayer.MEDIA_PLAYER_INFO_BUFFERING_START, 0);
        assertEquals("info 401", events.next());
        player.stop(false);
        postFromEngine(player, 3, MediaPlayer.MEDIA_PLAYER_INFO_BUFFERING_END, 0);
        assertEquals("info 402", events.next());
        assertFalse(player.isPlaying());
        // After an error the player does not report playing.
        postFromEngine(player, 2, MediaPlayer.MEDIA_PLAYER_ERROR_VIDEO_DECODE_FAIL, 0);
        assertEquals("error 211", events.next());
        assertFalse(player.isPlaying());
    }

    @Test
    public void theWakeLockAndTheScreenFollowPlaying() throws Exception {
        boolean[] screenOn = {false};
        // setWakeMode creates the lock; ShadowPowerManager keeps the latest one, which is fetched
        // after the display is set.
        player.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
        player.setScreenOnWhilePlaying(true);
        // The fake holder writes setKeepScreenOn calls into the one-element array, since the
        // anonymous class can only change the contents of an effectively final variable.
        player.setDisplay(new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public void setKeepScreenOn(boolean on) {
                screenOn[0] = on;
            }
        });
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        prepareClip();

        // The wake lock and keep-screen-on both follow playing: held on start, let go on pause and
        // again on completion.
        player.start();
        assertTrue(wakeLock.isHeld() && screenOn[0]);
        player.pause();
        assertFalse(wakeLock.isHeld() || screenOn[0]);
        player.start();
        assertEquals("completion", events.next());
        assertFalse(wakeLock.isHeld() || screenOn[0]);
    }

    /**
     * Consumes the size and prepared events here so later next calls line up with the events each
     * test checks.
     */
    private void prepareClip() throws Exception {
        player.setDataSource(CLIP, 0);
        player.prepareAsync();
        assertEquals("size 160x120", events.next());
        assertEquals("prepared", events.next());
    }

    /** Posts an event to the player's backend as the native engine does. */
    static void postFromEngine(MediaPlayer player, int what, int arg1, int arg2) {
        // The static entry takes a WeakReference to the backend in mPlayer and a null object
        // argument, the same arguments the shadow's post sends.
        Object backend = ReflectionHelpers.getField(player, "mPlayer");
        ReflectionHelpers.callStaticMethod(SLKMediaPlayer.class, "postEventFromNative",
                ClassParameter.from(Object.class, new WeakReference<>(backend)),
                ClassParameter.from(int.class, what), ClassParameter.from(int.class, arg1),
                ClassParameter.from(int.class, arg2), ClassParameter.from(Object.class, null));
    }
}
