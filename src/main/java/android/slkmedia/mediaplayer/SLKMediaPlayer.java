/*
 * Wraps a native player, loaded from two JNI libraries, behind the MediaPlayerInterface methods
 * and guards its calls with a state machine. Each public control method takes one reentrant lock,
 * checks currentPlayState, calls the matching native method and moves the state, throwing
 * IllegalStateException in a state it does not accept. Native code reports events through
 * postEventFromNative, which queues them on a dedicated handler thread. That thread updates the
 * state under the same lock and then calls the registered listeners, passing the MediaPlayer given
 * to the constructor. prepare() and release() block on the lock's condition until the handler
 * thread signals them.
 */
package android.slkmedia.mediaplayer;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class SLKMediaPlayer implements MediaPlayerInterface {
    private static final String TAG = "SLKMediaPlayer";

    // Native Function Start
    static {
        // Both libraries load once per process, before any instance exists, and native_init runs
        // only after they are loaded because it is one of their native methods.
        System.loadLibrary("ffmpeg");
        System.loadLibrary("SLKMediaPlayer");
        native_init();
    }

    private static final native void native_init();

    private final native void native_setup(Object SLKMediaPlayer_this);

    private final native void native_finalize();
    // Native Function End

    // Native Function Callback Start

    static private void postEventFromNative(Object SLKMediaPlayer_ref,
                                            int what, int arg1, int arg2, Object obj) {
        // Native code holds only the weak reference passed to native_setup, so a player that has
        // been garbage collected yields null and the event is dropped.
        SLKMediaPlayer mp = (SLKMediaPlayer) ((WeakReference) SLKMediaPlayer_ref).get();
        if (mp == null) {
            return;
        }

        if (mp.mediaPlayerCallbackHandler != null) {
            // The what, arg1, arg2 and obj values are carried unchanged into a Message, so the
            // native event codes must match the CALLBACK_ constants that handleMessage switches
            // on.
            Message m = mp.mediaPlayerCallbackHandler.obtainMessage(what, arg1, arg2, obj);
            mp.mediaPlayerCallbackHandler.sendMessage(m);
        }
    }

    // Play State
    private static final int UNKNOWN = -1;
    private static final int IDLE = 0;
    private static final int INITIALIZED = 1;
    private static final int PREPARING = 2;
    private static final int PREPARED = 3;
    private static final int STARTED = 4;
    private static final int STOPPED = 5;
    private static final int PAUSED = 6;
    private static final int PLAYBACK_COMPLETED = 7;
    private static final int END = 8;
    private static final int ERROR = 9;

    /**
     * After construction, every read and write holds mMediaPlayerLock, because both caller threads
     * and the callback thread change it.
     */
    private int currentPlayState = UNKNOWN;

    // Callback Message
    private static final int CALLBACK_MEDIA_PLAYER_PREPARED = 1;
    private static final int CALLBACK_MEDIA_PLAYER_ERROR = 2;
    private static final int CALLBACK_MEDIA_PLAYER_INFO = 3;
    private static final int CALLBACK_MEDIA_PLAYER_BUFFERING_UPDATE = 4;
    private static final int CALLBACK_MEDIA_PLAYER_PLAYBACK_COMPLETE = 5;
    private static final int CALLBACK_MEDIA_PLAYER_SEEK_COMPLETE = 6;
    private static final int CALLBACK_MEDIA_PLAYER_VIDEO_SIZE_CHANGED = 7;

    /**
     * Compared against arg1 of an info message to track buffering; other info codes only reach the
     * listener.
     */
    private static final int MEDIA_PLAYER_INFO_BUFFERING_START = 401;
    private static final int MEDIA_PLAYER_INFO_BUFFERING_END = 402;


    // track thread state
    private Lock mMediaPlayerLock = null;
    /**
     * Signalled by the callback thread when preparing ends or fails, and by the task release()
     * posts; prepare() and release() await it.
     */
    private Condition mMediaPlayerCondition = null;

    private int mNativeContext; // accessed by native methods
    /**
     * Handed to every listener as the source player; this class does not call it.
     */
    private MediaPlayer mMediaPlayer;

    // callback
    private HandlerThread mHandlerThread = null;
    private Handler mediaPlayerCallbackHandler = null;

    private String mPath = null;
    private Surface mSurface = null;
    private SurfaceHolder mSurfaceHolder = null;
    /**
     * Set once by the task that release() posts to the callback thread; release() waits for it.
     */
    private boolean isFinishAllCallbacksAndMessages = false;
    /**
     * True only while a buffering start has moved the state from STARTED to PAUSED and no pause()
     * or buffering end has followed.
     */
    private boolean isBuffering = false;

    private PowerManager.WakeLock mWakeLock = null;
    /**
     * Last value given to stayAwake, kept even without a wake lock so the screen-on flag can
     * follow playback.
     */
    private boolean mStayAwake = false;
    private boolean mScreenOnWhilePlaying = false;

    private MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = null;
    private MediaPlayer.OnCompletionListener mOnCompletionListener = null;
    private MediaPlayer.OnErrorListener mOnErrorListener = null;
    private MediaPlayer.OnInfoListener mOnInfoListener = null;
    private MediaPlayer.OnPreparedListener mOnPreparedListener = null;
    private MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener = null;
    private MediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener = null;
    private MediaPlayer.OnTimedTextListener mOnTimedTextListener = null;

    public SLKMediaPlayer(MediaPlayer mp) {
        mMediaPlayer = mp;
        mMediaPlayerLock = new ReentrantLock();
        mMediaPlayerCondition = mMediaPlayerLock.newCondition();


        // The handler thread and its Handler exist before native_setup, so events that native code
        // posts from then on find a queue.
        mHandlerThread = new HandlerThread("MediaEventHandler");
        mHandlerThread.start();

        mediaPlayerCallbackHandler = new Handler(mHandlerThread.getLooper()) {

            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case CALLBACK_MEDIA_PLAYER_PREPARED:
                        mMediaPlayerLock.lock();
                        // A stop() or reset() made while preparing is not undone by a late message.
                        boolean wasPreparing = currentPlayState == PREPARING;
                        if (wasPreparing) {
                            currentPlayState = PREPARED;
                        }
                        // Wakes prepare(), which loops while the state is PREPARING.
                        mMediaPlayerCondition.signalAll();
                        mMediaPlayerLock.unlock();
                        // Listeners run after the lock is released, so a slow listener does not
                        // hold up other threads' calls into the player.
                        if (wasPreparing && mOnPreparedListener != null) {
                            mOnPreparedListener.onPrepared(mMediaPlayer);
                        }
                        return;
                    case CALLBACK_MEDIA_PLAYER_BUFFERING_UPDATE:
                        if (mOnBufferingUpdateListener != null) {
                            mOnBufferingUpdateListener.onBufferingUpdate(mMediaPlayer, msg.arg1);
                        }
                        return;
                    case CALLBACK_MEDIA_PLAYER_PLAYBACK_COMPLETE:
                        mMediaPlayerLock.lock();
                        // Set whatever the current state; start() then throws until the player is
                        // prepared again, since it accepts only PREPARED and PAUSED.
                        currentPlayState = PLAYBACK_COMPLETED;
                        stayAwake(false);
                        mMediaPlayerLock.unlock();
                        if (mOnCompletionListener != null) {
                            mOnCompletionListener.onCompletion(mMediaPlayer);
                        }
                        return;
                    case CALLBACK_MEDIA_PLAYER_SEEK_COMPLETE:
                        if (mOnSeekCompleteListener != null) {
                            mOnSeekCompleteListener.onSeekComplete(mMediaPlayer);
                        }
                        return;
                    case CALLBACK_MEDIA_PLAYER_VIDEO_SIZE_CHANGED:
                        if (mOnVideoSizeChangedListener != null) {
                            mOnVideoSizeChangedListener.onVideoSizeChanged(mMediaPlayer, msg.arg1, msg.arg2);
                        }
                        return;
                    case CALLBACK_MEDIA_PLAYER_ERROR:
                        mMediaPlayerLock.lock();
                        currentPlayState = ERROR;
                        // Signalling lets a waiting prepare() leave its loop and throw
                        // IOException.
                        mMediaPlayerCondition.signalAll();
                        stayAwake(false);
                        mMediaPlayerLock.unlock();
                        if (mOnErrorListener != null) {
                            mOnErrorListener.onError(mMediaPlayer, msg.arg1, msg.arg2);
                        }
                        return;
                    case CALLBACK_MEDIA_PLAYER_INFO:
                        // While buffering during playback, the state is PAUSED, so isPlaying()
                        // returns false and start() is accepted. When buffering ends, the state
                        // returns to STARTED unless pause(), stop() or reset() came in between.
                        if (msg.arg1 == MEDIA_PLAYER_INFO_BUFFERING_START) {
                            // buffering is tracked as paused
                            mMediaPlayerLock.lock();
                            if (currentPlayState == STARTED) {
                                currentPlayState = PAUSED;
                                isBuffering = true;
                            }
                            mMediaPlayerLock.unlock();
                        } else if (msg.arg1 == MEDIA_PLAYER_INFO_BUFFERING_END) {
                            mMediaPlayerLock.lock();
                            // A start() during buffering has already set STARTED and a pause() has
                            // cleared the flag, so neither is undone here.
                            if (isBuffering && currentPlayState == PAUSED) {
                                currentPlayState = STARTED;
                            }
                            isBuffering = false;
                            mMediaPlayerLock.unlock();
                        }
                        if (mOnInfoListener != null) {
                            mOnInfoListener.onInfo(mMediaPlayer, msg.arg1, msg.arg2);
                        }
                        return;
                    default:
                        return;
                }
            }
        };

        /**
         * Native setup requires a weak reference to our object.
         */
        native_setup(new WeakReference<SLKMediaPlayer>(this));

        currentPlayState = IDLE; // after native_setup
    }

    @Override
    public void setDataSource(Context context, Uri uri,int flags) throws IllegalStateException, IOException, IllegalArgumentException, SecurityException {
        // A file URI, or one without a scheme, gives its path; any other URI is passed whole. The
        // context is ignored.
        String scheme = uri.getScheme();
        setDataSource(scheme == null || scheme.equals("file") ? uri.getPath() : uri.toString(),flags);
    }

    @Override
    public void setDataSource(String path, int flags) throws IllegalStateException, IOException, IllegalArgumentException, SecurityException {
        mMediaPlayerLock.lock();
        // Accepted in IDLE, INITIALIZED, STOPPED, PLAYBACK_COMPLETED, ERROR, END and UNKNOWN;
        // while preparing or playing, stop() or reset() must come first.
        if (currentPlayState != PREPARING && currentPlayState != PREPARED && currentPlayState != STARTED && currentPlayState != PAUSED) {
            mPath = path;
            native_setDataSource(this.mPath, flags);

            // A null path still reaches native code but leaves the state unchanged, so a
            // prepareAsync() from IDLE still throws.
            if (mPath != null) {
                currentPlayState = INITIALIZED;
            }
            mMediaPlayerLock.unlock();
        } else {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }
    }

    private native void native_setDataSource(String path,int flags);

    @Override
    public void setDisplay(SurfaceHolder sh) {
        mMediaPlayerLock.lock();
        mSurfaceHolder = sh;
        if (mSurfaceHolder != null) {
            mSurface = mSurfaceHolder.getSurface();
        } else {
            mSurface = null;
        }

        // No state check: the surface can be set or cleared at any time, and the screen-on flag is
        // reapplied to the new holder.
        native_setSurface(mSurface);
        updateSurfaceScreenOn();
        mMediaPlayerLock.unlock();
    }

    private native void native_setSurface(Surface surface);

    @Override
    public void prepare() throws IOException, IllegalStateException {
        prepareAsync();
        boolean failed = false;
        mMediaPlayerLock.lock();
        try {
            // Waits, as release() does, until the callback handler has moved the state out of
            // PREPARING. The error listener has been told already when preparing failed.
            while (currentPlayState == PREPARING) {
                // The timed wait re-checks the state at least once a second, so a missed signal
                // costs at most that delay.
                mMediaPlayerCondition.await(1, TimeUnit.SECONDS);
            }
            // If prepareAsync() returned early because the state was already PREPARED, STARTED or
            // PAUSED, the loop is skipped and this is false.
            failed = currentPlayState == ERROR;
        } catch (InterruptedException ex) {
            failed = true;
            Log.e(TAG, ex.toString());
            Thread.currentThread().interrupt();
        } finally {
            mMediaPlayerLock.unlock();
        }
        if (failed) {
            throw new IOException("Prepare failed: " + mPath);
        }
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        Log.v(TAG, "prepareAsync");
        mMediaPlayerLock.lock();
        // Already preparing or prepared: a repeat call is a no-op rather than an error.
        if (currentPlayState == PREPARED || currentPlayState == PREPARING || currentPlayState == STARTED || currentPlayState == PAUSED) {
            mMediaPlayerLock.unlock();
            return;
        } else if (currentPlayState == INITIALIZED || currentPlayState == STOPPED || currentPlayState == PLAYBACK_COMPLETED || currentPlayState == ERROR) {
            // The state is set before the native call while the lock is held; the handler thread
            // must take the same lock to read it, so a PREPARED or ERROR message cannot be handled
            // before PREPARING is in place.
            currentPlayState = PREPARING;
            native_prepareAsync();
            mMediaPlayerLock.unlock();
            return;
        }

        mMediaPlayerLock.unlock();
        // IDLE, END and UNKNOWN reach here, so a data source must be set first.
        throw new IllegalStateException("Error State: " + currentPlayState);
    }

    private native void native_prepareAsync();

    @Override
    public void start() throws IllegalStateException {
        mMediaPlayerLock.lock();

        if (currentPlayState == STARTED) {
            mMediaPlayerLock.unlock();
            return;
        } else if (currentPlayState == PREPARED || currentPlayState == PAUSED) {
            // From PAUSED this also resumes after a buffering start; the flag stays set, and the
            // buffering-end message then only clears it.
            stayAwake(true);
            native_start();
            currentPlayState = STARTED;
            mMediaPlayerLock.unlock();
            return;
        }

        mMediaPlayerLock.unlock();
        // PLAYBACK_COMPLETED, STOPPED and ERROR need prepareAsync() before start() is accepted.
        throw new IllegalStateException("Error State: " + currentPlayState);
    }

    private native void native_start();

    @Override
    public void stop(boolean sync) throws IllegalStateException {

        mMediaPlayerLock.lock();

        // Inactive states return quietly; release() relies on this, as it calls stop() in any
        // state but END.
        if (currentPlayState == STOPPED || currentPlayState == PLAYBACK_COMPLETED || currentPlayState == ERROR ||
                currentPlayState == INITIALIZED || currentPlayState == IDLE || currentPlayState == END) {
            mMediaPlayerLock.unlock();
            return;
        } else if (currentPlayState == PREPARING || currentPlayState == PREPARED || currentPlayState == STARTED || currentPlayState == PAUSED) {
            stayAwake(false);
            // sync true passes 1 and false passes 0 as native_stop's flush argument.
            if (sync)
                native_stop(1);
            else
                native_stop(0);
            // A PREPARED message arriving later leaves STOPPED alone, as the callback handler only
            // moves PREPARING to PREPARED.
            currentPlayState = STOPPED;
            mMediaPlayerLock.unlock();
            return;
        }

        mMediaPlayerLock.unlock();
        throw new IllegalStateException("Error State: " + currentPlayState);

    }

    private native void native_stop(int flush);

    @Override
    public void pause() throws IllegalStateException {
        mMediaPlayerLock.lock();
        // A pause during buffering is passed on, so the end of buffering does not resume playback.
        if (currentPlayState == PAUSED && !isBuffering) {
            mMediaPlayerLock.unlock();
            return;
        } else if (currentPlayState == STARTED || currentPlayState == PAUSED) {
            stayAwake(false);
            native_pause();
            currentPlayState = PAUSED;
            // Clearing the flag makes a later buffering-end message leave the state PAUSED.
            isBuffering = false;
            mMediaPlayerLock.unlock();
            return;
        }

        mMediaPlayerLock.unlock();
        throw new IllegalStateException("Error State: " + currentPlayState);
    }

    private native void native_pause();

    @Override
    public void seekTo(int msec) throws IllegalStateException {
        mMediaPlayerLock.lock();
        // Accepted only while STARTED or PAUSED, not in PREPARED; completion is reported by a
        // SEEK_COMPLETE message, not by this return.
        if (currentPlayState == STARTED || currentPlayState == PAUSED) {
            native_seekTo(msec);
            mMediaPlayerLock.unlock();
            return;
        }

        mMediaPlayerLock.unlock();
        throw new IllegalStateException("Error State: " + currentPlayState);
    }

    private native void native_seekTo(int msec);

    @Override
    public void reset() {
        mMediaPlayerLock.lock();

        if (currentPlayState == IDLE || currentPlayState == END) {
            mMediaPlayerLock.unlock();
            return;
        }

        stayAwake(false);
        native_reset();
        mPath = null;
        // Listeners, surface and the wake-lock object stay set; only the path and state are
        // cleared, so setDataSource() can follow.
        currentPlayState = IDLE;
        mMediaPlayerLock.unlock();

    }

    private native void native_reset();

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void release() {
        // No preConditionCheck
        mMediaPlayerLock.lock();
        // A second release() returns at once.
        if (currentPlayState == END) {
            mMediaPlayerLock.unlock();
            return;
        }
        mMediaPlayerLock.unlock();
        // stop() halts native playback and drops the wake lock when the player is active; in other
        // states it returns without effect.
        stop(false);

        mMediaPlayerLock.lock();
        // Runs while the lock is held, so no other locked native call overlaps it.
        native_finalize();
        mMediaPlayerLock.unlock();
        // Post task to delete all handlerThread's callbacks and messages.
        mediaPlayerCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                // Messages queued before this task have already been handled on this thread; any
                // still queued are dropped here.
                mediaPlayerCallbackHandler.removeCallbacksAndMessages(null);
                mMediaPlayerLock.lock();
                isFinishAllCallbacksAndMessages = true;
                mMediaPlayerCondition.signalAll();
                mMediaPlayerLock.unlock();
                // quitSafely needs API 18, which the TargetApi annotation on release() covers;
                // older releases fall back to quit.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR2)
                    mHandlerThread.quitSafely();
                else
                    mHandlerThread.quit();
            }
        });

        // Wait until the handler thread has cleared its callbacks and messages.
        mMediaPlayerLock.lock();
        try {
            // release() must not run on the callback thread itself: that thread has to run the
            // posted task, so the flag would never be set and this loop would not end.
            while (isFinishAllCallbacksAndMessages == false) {
                mMediaPlayerCondition.await(1, TimeUnit.SECONDS);
            }
        } catch (InterruptedException ex) {
            Log.e(TAG, ex.toString());
            Thread.currentThread().interrupt();
        } finally {
            mMediaPlayerLock.unlock();
        }

        mMediaPlayerLock.lock();
        // Releases the wake lock if it is still held, then drops it.
        if (mWakeLock != null) {
            if (mWakeLock.isHeld()) {
                mWakeLock.release();
            }
            mWakeLock = null;
        }

        mOnPreparedListener = null;
        mOnBufferingUpdateListener = null;
        mOnCompletionListener = null;
        mOnSeekCompleteListener = null;
        mOnErrorListener = null;
        mOnInfoListener = null;
        mOnVideoSizeChangedListener = null;

        mPath = null;
        mSurface = null;
        mSurfaceHolder = null;

        // END makes any later release() or reset() return at once.
        currentPlayState = END;
        mMediaPlayerLock.unlock();

    }

    @Override
    public int getCurrentPosition() {
        mMediaPlayerLock.lock();
        // Position and duration are read while the lock is held, so they do not run alongside a
        // state-changing native call.
        int result = native_getCurrentPosition();
        mMediaPlayerLock.unlock();
        return result;
    }

    private native int native_getCurrentPosition();

    @Override
    public int getDuration() {
        mMediaPlayerLock.lock();
        int result = native_getDuration();
        mMediaPlayerLock.unlock();
        return result;
    }

    private native int native_getDuration();

    @Override
    public int getVideoWidth() {
        // Width and height are read without taking the lock.
        return native_getVideoWidth();
    }

    private native int native_getVideoWidth();

    @Override
    public int getVideoHeight() {
        return native_getVideoHeight();
    }

    private native int native_getVideoHeight();

    @Override
    public boolean isPlaying() throws IllegalStateException {
        boolean result = false;

        mMediaPlayerLock.lock();
        // During buffering the state is PAUSED, so this returns false even though playback resumes
        // by itself when buffering ends.
        if (currentPlayState == STARTED) {
            result = true;
        }
        mMediaPlayerLock.unlock();
        return result;
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        // Only a change is applied; the flag takes effect only while stayAwake(true) holds and a
        // SurfaceHolder is set.
        if (mScreenOnWhilePlaying != screenOn) {
            if (screenOn && mSurfaceHolder == null) {
                Log.w(TAG, "setScreenOnWhilePlaying(true) is ineffective without a SurfaceHolder");
            }

            mScreenOnWhilePlaying = screenOn;
            updateSurfaceScreenOn();
        }
    }

    @Override
    public void setWakeMode(Context context, int mode) {
        // Any existing wake lock is replaced; if it was held, the new one is acquired so the
        // device stays awake across the switch.
        boolean washeld = false;
        if (mWakeLock != null) {
            if (mWakeLock.isHeld()) {
                washeld = true;
                mWakeLock.release();
            }
            mWakeLock = null;
        }

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // ON_AFTER_RELEASE is added to whatever mode the caller gives.
        mWakeLock = pm.newWakeLock(mode | PowerManager.ON_AFTER_RELEASE, MediaPlayer.class.getName());
        // Not reference-counted: one release() undoes any number of acquire() calls, which fits
        // stayAwake's isHeld checks.
        mWakeLock.setReferenceCounted(false);
        if (washeld) {
            mWakeLock.acquire();
        }
    }

    /**
     * Called with the lock held on state changes: start() passes true, while pause, stop, reset,
     * completion and error pass false.
     */
    private void stayAwake(boolean awake) {
        if (mWakeLock != null) {
            if (awake && !mWakeLock.isHeld()) {
                mWakeLock.acquire();
            } else if (!awake && mWakeLock.isHeld()) {
                mWakeLock.release();
            }
        }
        mStayAwake = awake;
        updateSurfaceScreenOn();
    }

    /**
     * The screen stays on only while both setScreenOnWhilePlaying(true) and stayAwake(true) are in
     * effect.
     */
    private void updateSurfaceScreenOn() {
        if (mSurfaceHolder != null) {
            mSurfaceHolder.setKeepScreenOn(mScreenOnWhilePlaying && mStayAwake);
        }
    }

    /**
     * Listener fields are written without the lock and read on the callback thread; each setter
     * replaces the previous listener, and null turns that event off.
     */
    @Override
    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnTimedTextListener (MediaPlayer.OnTimedTextListener listener)
    {
        mOnTimedTextListener = listener;
    }

}
