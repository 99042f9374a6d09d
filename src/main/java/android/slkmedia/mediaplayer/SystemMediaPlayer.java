/*
 * Adapts the platform android.media.MediaPlayer to this package's MediaPlayer listener types. Each
 * setOn...Listener call stores the caller's listener in a field and registers a matching bridge
 * object with the system player. When the system fires an event, the bridge passes it to the
 * stored listener with the owning mMediaPlayer as the source in place of the system instance. The
 * data-source and stop overloads declared by MediaPlayerInterface drop their extra argument and
 * call the plain system methods.
 */
package android.slkmedia.mediaplayer;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;

public class SystemMediaPlayer extends android.media.MediaPlayer implements MediaPlayerInterface {

    /**
     * Owner named as the source of every forwarded event; it is set only in the constructor, so
     * listeners see this object and never the system player that raised the event, or null if null
     * was passed in.
     */
    private MediaPlayer mMediaPlayer = null;

    /**
     * super() builds the system player first, then the bridge fields are initialized; no bridge is
     * registered until a setter runs after construction, so no event reaches a bridge before the
     * owner is known.
     */
    public SystemMediaPlayer(MediaPlayer mediaPlayer){
        super();
        this.mMediaPlayer = mediaPlayer;
    }

    private MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = null;

    @Override
    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
        // The bridge is registered even when the listener is null, so passing null silences these
        // events instead of unregistering from the system player; calling again just swaps the
        // stored target.
        this.mOnBufferingUpdateListener = listener;
        super.setOnBufferingUpdateListener(mSystemOnBufferingUpdateListener);
    }

    private android.media.MediaPlayer.OnBufferingUpdateListener mSystemOnBufferingUpdateListener = new android.media.MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
            if (null != mOnBufferingUpdateListener) {
                mOnBufferingUpdateListener.onBufferingUpdate(mMediaPlayer, percent);
            }
        }
    };


    private MediaPlayer.OnCompletionListener mOnCompletionListener = null;

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        this.mOnCompletionListener = listener;
        super.setOnCompletionListener(mSystemCompletionListener);
    }

    private android.media.MediaPlayer.OnCompletionListener mSystemCompletionListener = new android.media.MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(android.media.MediaPlayer mp) {
            if (null != mOnCompletionListener) {
                mOnCompletionListener.onCompletion(mMediaPlayer);
            }
        }
    };

    private MediaPlayer.OnErrorListener mOnErrorListener = null;

    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        this.mOnErrorListener = listener;
        super.setOnErrorListener(mSystemErrorListener);

    }

    private android.media.MediaPlayer.OnErrorListener mSystemErrorListener = new android.media.MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
            if (null != mOnErrorListener) {
                // The caller's result goes straight back to the system player: true marks the
                // error handled, while false, also returned when no listener is set, lets the
                // platform go on to call its completion listener, which here reaches
                // mOnCompletionListener.
                return mOnErrorListener.onError(mMediaPlayer, what, extra);
            }
            return false;
        }
    };

    private MediaPlayer.OnInfoListener mOnInfoListener = null;

    @Override
    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        this.mOnInfoListener = listener;
        super.setOnInfoListener(mSystemOnInfoListener);

    }

    private android.media.MediaPlayer.OnInfoListener mSystemOnInfoListener = new android.media.MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
            if (null != mOnInfoListener) {
                // what and extra are the system's own codes, passed through unchanged with no
                // mapping.
                return mOnInfoListener.onInfo(mMediaPlayer, what, extra);
            }
            return false;
        }
    };

    private MediaPlayer.OnPreparedListener mOnPreparedListener = null;

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        this.mOnPreparedListener = listener;
        super.setOnPreparedListener(mSystemOnPreparedListener);
    }

    private android.media.MediaPlayer.OnPreparedListener mSystemOnPreparedListener = new android.media.MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(android.media.MediaPlayer mp) {
            if (null != mOnPreparedListener) {
                mOnPreparedListener.onPrepared(mMediaPlayer);
            }
        }
    };

    private MediaPlayer.OnTimedTextListener mOnTimedTextListener = null;

    @Override
    public void setOnTimedTextListener(MediaPlayer.OnTimedTextListener listener) {
        this.mOnTimedTextListener = listener;
        super.setOnTimedTextListener(mSystemOnTimedTextListener);
    }

    private android.media.MediaPlayer.OnTimedTextListener mSystemOnTimedTextListener = new android.media.MediaPlayer.OnTimedTextListener() {
        @Override
        public void onTimedText(android.media.MediaPlayer mp, android.media.TimedText text) {
            if (null != mOnTimedTextListener) {
                // Only the string is forwarded, so the cue's bounds are dropped; a null TimedText
                // arrives as a null string.
                mOnTimedTextListener.onTimedText(mMediaPlayer, text == null ? null : text.getText());
            }
        }
    };

    private MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener = null;

    @Override
    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener) {
        this.mOnSeekCompleteListener = listener;
        super.setOnSeekCompleteListener(mSystemOnSeekCompleteListener);
    }

    private android.media.MediaPlayer.OnSeekCompleteListener mSystemOnSeekCompleteListener = new android.media.MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(android.media.MediaPlayer mp) {
            if (null != mOnSeekCompleteListener) {
                mOnSeekCompleteListener.onSeekComplete(mMediaPlayer);
            }
        }
    };

    private MediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener = null;

    @Override
    public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener) {
        this.mOnVideoSizeChangedListener = listener;
        super.setOnVideoSizeChangedListener(mSystemOnVideoSizeChangedListener);
    }

    private android.media.MediaPlayer.OnVideoSizeChangedListener mSystemOnVideoSizeChangedListener = new android.media.MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(android.media.MediaPlayer mp, int width, int height) {
            if (null != mOnVideoSizeChangedListener) {
                mOnVideoSizeChangedListener.onVideoSizeChanged(mMediaPlayer, width, height);
            }
        }
    };

    @Override
    public void setDataSource(Context context, Uri uri, int keep_pre) throws IllegalStateException, IOException, IllegalArgumentException, SecurityException {
        // keep_pre is ignored; the call maps onto the two-argument system setDataSource, so the
        // system's state rules for that call apply.
        super.setDataSource(context, uri);
    }

    @Override
    public void setDataSource(String path, int keep_pre) throws IllegalStateException, IOException, IllegalArgumentException, SecurityException {
        super.setDataSource(path);
    }

    @Override
    public void stop(boolean blockPlayer) throws IllegalStateException {
        // blockPlayer has no effect; both values run the system stop().
        super.stop();
    }

}
