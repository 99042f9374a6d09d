/*
 * Hosts video playback in a SurfaceView by owning one player from this package, giving it the
 * view's drawing surface and passing its events on to a single VideoViewListener. initialize()
 * must run first: it registers the surface callback, creates the player and hooks each player
 * event to a bridge listener. Before that call and after release(), every control method does
 * nothing and the getters return 0. mCurrentSurfaceHolder is state shared between the surface
 * callbacks and prepareAsync, so the surface gets attached whichever of the two happens first.
 */
package android.slkmedia.mediaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class VideoView extends SurfaceView {

    private static final String TAG = "VideoView";

    public static final int UNKNOWN = 0;

    public static final int LIVE_HIGH_DELAY = 1;

    public static final int LIVE_LOW_DELAY = 2;

    public static final int VOD_HIGH_CACHE = 3;

    public static final int VOD_LOW_CACHE = 4;

    //<local file
    public static final int LOCAL_FILE = 5;

    private MediaPlayer mMediaPlayer = null;

    private VideoViewListener mVideoViewListener = null;

    /**
     * Latest surface holder from the callback, or null when no surface exists or it was destroyed;
     * prepareAsync reads it so that a surface created before preparation is not lost.
     */
    private SurfaceHolder mCurrentSurfaceHolder = null;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void initialize() {
        // The callback is added only here, so surface events from before this call are not
        // recorded in mCurrentSurfaceHolder.
        getHolder().addCallback(mSHCallback);
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mMediaPlayer = new MediaPlayer();

        mMediaPlayer.setScreenOnWhilePlaying(true);

        // The bridges are fields of this view, so they can be registered before setListener is
        // called; events that arrive while no VideoViewListener is set are dropped.
        mMediaPlayer.setOnPreparedListener(mOnMediaPlayerPreparedListener);
        mMediaPlayer.setOnErrorListener(mOnMediaPlayerOnErrorListener);
        mMediaPlayer.setOnInfoListener(mOnMediaPlayerOnInfoListener);
        mMediaPlayer.setOnCompletionListener(mOnMediaPlayerCompletionListener);
        mMediaPlayer.setOnVideoSizeChangedListener(mOnMediaPlayerVideoSizeChangedListener);
        mMediaPlayer.setOnBufferingUpdateListener(mOnMediaPlayerBufferingUpdateListener);
        mMediaPlayer.setOnSeekCompleteListener(mOnMediaPlayerSeekCompleteListener);
    }

    public void setDataSource(String path, int keeppre){
        if (mMediaPlayer != null) {
            // Each of the four exceptions is printed and swallowed, so the caller gets neither a
            // return value nor an exception saying the source was not set.
            try {
                mMediaPlayer.setDataSource(path, keeppre);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void setListener(VideoViewListener listener) {
        mVideoViewListener = listener;
    }

    public void prepareAsync(){
        if (mMediaPlayer != null) {
            // Attaches whatever surface has been recorded, which may be null if none exists yet;
            // the surface callbacks call setDisplay again when one appears, so a later surface
            // still gets attached.
            mMediaPlayer.setDisplay(mCurrentSurfaceHolder);
            mMediaPlayer.prepareAsync();
        }
    }

    public void start() {
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }
    }

    public void pause() {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
    }

    public void seekTo(int msec) {
        if (mMediaPlayer != null) {
            mMediaPlayer.seekTo(msec);
        }
    }

    public void stop(boolean stopAudio) {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop(stopAudio);
        }
    }

    public void release(){
        if (mMediaPlayer != null) {
            // Nulling the reference makes later calls no-ops and lets initialize() build a new
            // player; the holder callback stays registered.
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public int getCurrentPosition() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getCurrentPosition();
        }
        // 0 here cannot be told apart from a real position of zero, and getDuration below behaves
        // the same way.
        return 0;
    }

    public int getDuration() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getDuration();
        }
        return 0;
    }

    /*
     * ************************************
     * Callback
     */
    SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback() {
        // w and h are not used; only the holder is stored and re-attached, so the player follows a
        // surface that was changed.
        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            Log.v(TAG, "surfaceChanged");
            mCurrentSurfaceHolder = holder;
            if (mMediaPlayer != null) {
                mMediaPlayer.setDisplay(holder);
            }
        }

        public void surfaceCreated(SurfaceHolder holder) {
            Log.v(TAG, "surfaceCreated");
            mCurrentSurfaceHolder = holder;
            if (mMediaPlayer != null) {
                mMediaPlayer.setDisplay(holder);
            }
        }

        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.v(TAG, "surfaceDestroyed");
            // Clearing both the record and the player's display keeps a later prepareAsync from
            // attaching a holder whose surface is gone.
            mCurrentSurfaceHolder = null;
            if (mMediaPlayer != null) {
                mMediaPlayer.setDisplay(null);
            }
        }
    };

    MediaPlayer.OnPreparedListener mOnMediaPlayerPreparedListener = new MediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(MediaPlayer mp) {
            // None of the bridges forwards mp; the listener gets only the event values, since this
            // view owns its single player.
            if (mVideoViewListener != null) {
                mVideoViewListener.onPrepared();
            }

        }
    };

    MediaPlayer.OnErrorListener mOnMediaPlayerOnErrorListener = new MediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            if (mVideoViewListener != null) {
                mVideoViewListener.onError(what, extra);
            }
            // true reports every error as handled to the player, whether or not a
            // VideoViewListener is set; onInfo below does the same.
            return true;
        }
    };

    MediaPlayer.OnInfoListener mOnMediaPlayerOnInfoListener = new MediaPlayer.OnInfoListener() {

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (mVideoViewListener != null) {
                mVideoViewListener.onInfo(what, extra);
            }
            return true;
        }
    };

    MediaPlayer.OnCompletionListener mOnMediaPlayerCompletionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
            if (mVideoViewListener != null) {
                mVideoViewListener.onCompletion();
            }
        }
    };

    MediaPlayer.OnVideoSizeChangedListener mOnMediaPlayerVideoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            if (mVideoViewListener != null) {
                mVideoViewListener.onVideoSizeChanged(width, height);
            }
        }
    };

    MediaPlayer.OnBufferingUpdateListener mOnMediaPlayerBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            if (mVideoViewListener != null) {
                mVideoViewListener.onBufferingUpdate(percent);
            }
        }
    };

    MediaPlayer.OnSeekCompleteListener mOnMediaPlayerSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            if (mVideoViewListener != null) {
                mVideoViewListener.OnSeekComplete();
            }
        }
    };


    //video info and status
    public static final int INFO_BUFFERING_START        = 401;
    /**
     * Info codes sit in the 400s and 600s and error codes in the 200s and 300s; VideoView passes
     * what and extra through without reading them, so any matching against these values happens in
     * the VideoViewListener.
     */
    public static final int INFO_BUFFERING_END          = 402;
    public static final int INFO_VIDEO_RENDERING_START  = 403;
    public static final int INFO_NOT_SEEKABLE           = 404;
    public static final int INFO_AUDIO_EOS              = 405;
    public static final int INFO_ASYNC_PREPARE_ALREADY_PENDING              = 406;
    public static final int INFO_REAL_BITRATE           = 410;
    public static final int INFO_REAL_FPS               = 411;
    public static final int INFO_REAL_BUFFER_DURATION   = 412;
    public static final int INFO_CONNECTED_SERVER       = 601;
    public static final int INFO_DOWNLOAD_STARTED       = 602;
    public static final int INFO_GOT_FIRST_KEY_FRAME    = 603;
    //video error
    public static final int ERROR_UNKNOWN               = 201;
    public static final int ERROR_DEMUXER_READ_FAIL     = 210;
    public static final int ERROR_VIDEO_DECODE_FAIL     = 211;
    public static final int ERROR_AUDIO_DECODE_FAIL     = 212;

    public static final int ERROR_SOURCE_URL_INVALID            = 301;
    public static final int ERROR_DEMUXER_PREPARE_FAIL          = 302;
    public static final int ERROR_VIDEO_DECODER_OPEN_FAIL       = 303;
    public static final int ERROR_VIDEO_RENDER_OPEN_FAIL        = 304;
    public static final int ERROR_AUDIO_PLAYER_PREPARE_FAIL     = 305;

}
