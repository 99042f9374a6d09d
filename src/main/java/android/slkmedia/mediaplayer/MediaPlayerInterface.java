/*
 * Declares the operations a playback backend must provide to sit behind MediaPlayer, which
 * implements this interface too and forwards each call one-for-one. Its listener parameters are
 * MediaPlayer's nested callback types, so the wrapper and its backends share one set of callbacks.
 */
package android.slkmedia.mediaplayer;

import android.content.Context;
import android.net.Uri;
import android.view.SurfaceHolder;

public interface MediaPlayerInterface {
    /**
     * MediaPlayer passes context, uri and flag through unchanged.
     */
    public void setDataSource(Context context, Uri uri, int flag)
            throws IllegalStateException,
            java.io.IOException,
            IllegalArgumentException,
            SecurityException;

    public void setDataSource(String uri, int flag)
            throws IllegalStateException,
            java.io.IOException,
            IllegalArgumentException,
            SecurityException;

    public void setDisplay(SurfaceHolder sh);

    public void prepare()
            throws java.io.IOException, IllegalStateException;

    public void prepareAsync()
            throws IllegalStateException;

    public void start()
            throws IllegalStateException;

    /**
     * blockPlayer is handed over unchanged by MediaPlayer; its effect is up to each backend.
     */
    public void stop(boolean blockPlayer)
            throws IllegalStateException;

    public void pause()
            throws IllegalStateException;

    public void seekTo(int msec)
            throws IllegalStateException;

    /**
     * After calling this, MediaPlayer drops its reference and never calls the backend again.
     */
    public void release();

    public void reset();

    /**
     * MediaPlayer returns these getters' values directly and substitutes 0 only when it has no
     * backend.
     */
    public int getCurrentPosition();

    public int getDuration();

    public int getVideoWidth();

    public int getVideoHeight();

    public boolean isPlaying()
            throws IllegalStateException;

    public void setScreenOnWhilePlaying(boolean screenOn);

    public void setWakeMode(Context context, int mode);

    /**
     * Each setter receives the exact listener object MediaPlayer was given, including null.
     */
    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l);

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l);

    public void setOnErrorListener(MediaPlayer.OnErrorListener l);

    public void setOnInfoListener(MediaPlayer.OnInfoListener l);

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l);

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l);

    public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener l);

    public void setOnTimedTextListener(MediaPlayer.OnTimedTextListener l);
}
