/*
 * Wraps one of two playback backends behind a single player type and forwards every playback,
 * query and listener call to it. A constructor picks the backend from a mode constant and passes
 * this wrapper to the backend's constructor. The listener types are nested here, and backends
 * receive them through MediaPlayerInterface. Each method first checks the backend reference, which
 * release clears. After that, calls do nothing and getters return 0 or false.
 */
package android.slkmedia.mediaplayer;

import android.content.Context;
import android.net.Uri;
import android.view.SurfaceHolder;

/**
 * Implements MediaPlayerInterface itself, so a MediaPlayer can be passed wherever a backend of
 * that interface is expected.
 */
public class MediaPlayer implements MediaPlayerInterface {
    /**
     * Mode values for the int constructor; any value other than PRIVATE_MEDIAPLAYER_MODE selects
     * SystemMediaPlayer.
     */
    public static final int SYSTEM_MEDIAPLAYER_MODE = 1;
    public static final int PRIVATE_MEDIAPLAYER_MODE = 2;

    /**
     * Always builds SLKMediaPlayer and leaves mMediaPlayerMode at its PRIVATE_MEDIAPLAYER_MODE
     * initializer, so the stored mode matches the backend.
     */
    public MediaPlayer() {
        mPlayer = new SLKMediaPlayer(this);
    }

    /**
     * For example, mode 2 gives SLKMediaPlayer, while 1, 0 or 7 all give SystemMediaPlayer. The
     * argument is stored as passed, so an unknown value such as 7 stays in mMediaPlayerMode even
     * though the system backend runs.
     */
    public MediaPlayer(int myPlayerMode) {
        mMediaPlayerMode = myPlayerMode;
        switch (mMediaPlayerMode) {
            case SYSTEM_MEDIAPLAYER_MODE:
                mPlayer = new SystemMediaPlayer(this);
                break;
            case PRIVATE_MEDIAPLAYER_MODE:
                mPlayer = new SLKMediaPlayer(this);
                break;
            default:
                mPlayer = new SystemMediaPlayer(this);
                break;
        }
    }

    /**
     * This and every forwarding method below acts only while mPlayer is set. After release it
     * silently does nothing, so the backend's declared exceptions can no longer reach the caller.
     */
    public void setDataSource(Context context, Uri uri, int flag)
            throws IllegalStateException,
            java.io.IOException,
            IllegalArgumentException,
            SecurityException {
        if (mPlayer != null)
            mPlayer.setDataSource(context, uri, flag);
    }

    public void setDataSource(String uri, int flag)
            throws IllegalStateException,
            java.io.IOException,
            IllegalArgumentException,
            SecurityException {
        if (mPlayer != null)
            mPlayer.setDataSource(uri, flag);
    }

    public void setDisplay(SurfaceHolder sh) {
        if (mPlayer != null)
            mPlayer.setDisplay(sh);
    }

    public void prepare()
            throws java.io.IOException, IllegalStateException {
        if (mPlayer != null)
            mPlayer.prepare();
    }

    public void prepareAsync()
            throws IllegalStateException {
        if (mPlayer != null)
            mPlayer.prepareAsync();
    }

    public void start()
            throws IllegalStateException {
        if (mPlayer != null)
            mPlayer.start();
    }

    public void stop(boolean blockPlayer)
            throws IllegalStateException {
        if (mPlayer != null)
            mPlayer.stop(blockPlayer);
    }

    public void pause()
            throws IllegalStateException {
        if (mPlayer != null)
            mPlayer.pause();
    }

    public void seekTo(int msec)
            throws IllegalStateException {
        if (mPlayer != null)
            mPlayer.seekTo(msec);
    }

    /**
     * Nulls mPlayer after releasing, so a second release is a no-op. Only constructors assign a
     * backend, so the wrapper stays inert from then on; reset, by contrast, keeps the backend.
     */
    public void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    public void reset() {
        if (mPlayer != null)
            mPlayer.reset();
    }

    /**
     * After release this returns 0, which a caller cannot tell apart from a backend reporting
     * position 0.
     */
    public int getCurrentPosition() {
        if (mPlayer != null)
            return mPlayer.getCurrentPosition();
        return 0;
    }

    public int getDuration() {
        if (mPlayer != null)
            return mPlayer.getDuration();
        return 0;
    }

    public int getVideoWidth() {
        if (mPlayer != null)
            return mPlayer.getVideoWidth();
        return 0;
    }

    public int getVideoHeight() {
        if (mPlayer != null)
            return mPlayer.getVideoHeight();
        return 0;
    }

    /**
     * Once released this returns false instead of throwing.
     */
    public boolean isPlaying()
            throws IllegalStateException {
        if (mPlayer != null)
            return mPlayer.isPlaying();
        return false;
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        if (mPlayer != null)
            mPlayer.setScreenOnWhilePlaying(screenOn);
    }

    public void setWakeMode(Context context, int mode) {
        if (mPlayer != null)
            mPlayer.setWakeMode(context, mode);
    }

    /**
     * Stores the listener before forwarding, so the field keeps the last listener set even after
     * release. The backend receives the same object, not a wrapper around it.
     */
    public void setOnPreparedListener(OnPreparedListener l) {
        mOnPreparedListener = l;
        if (mPlayer != null)
            mPlayer.setOnPreparedListener(mOnPreparedListener);
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        mOnCompletionListener = l;
        if (mPlayer != null)
            mPlayer.setOnCompletionListener(mOnCompletionListener);
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
        mOnBufferingUpdateListener = l;
        if (mPlayer != null)
            mPlayer.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        mOnSeekCompleteListener = l;
        if (mPlayer != null)
            mPlayer.setOnSeekCompleteListener(mOnSeekCompleteListener);
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
        mOnVideoSizeChangedListener = l;
        if (mPlayer != null)
            mPlayer.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
    }

    /**
     * Error codes kept in two hundreds ranges: 21x names read and decode failures, 30x names
     * failures opening the source, demuxer, decoder, renderer or audio player.
     */
    public static final int MEDIA_PLAYER_ERROR_UNKNOWN = 201;

    public static final int MEDIA_PLAYER_ERROR_DEMUXER_READ_FAIL = 210;
    public static final int MEDIA_PLAYER_ERROR_VIDEO_DECODE_FAIL = 211;
    public static final int MEDIA_PLAYER_ERROR_AUDIO_DECODE_FAIL = 212;

    public static final int MEDIA_PLAYER_ERROR_SOURCE_URL_INVALID = 301;
    public static final int MEDIA_PLAYER_ERROR_DEMUXER_PREPARE_FAIL = 302;
    public static final int MEDIA_PLAYER_ERROR_VIDEO_DECODER_OPEN_FAIL = 303;
    public static final int MEDIA_PLAYER_ERROR_VIDEO_RENDER_OPEN_FAIL = 304;
    public static final int MEDIA_PLAYER_ERROR_AUDIO_PLAYER_PREPARE_FAIL = 305;

    public void setOnErrorListener(OnErrorListener l) {
        mOnErrorListener = l;
        if (mPlayer != null)
            mPlayer.setOnErrorListener(mOnErrorListener);
    }

    /**
     * Info codes: 40x for buffering, rendering, seekability and prepare events, 41x for live
     * bitrate, frame rate and buffer figures, 60x for connection and download progress.
     */
    public static final int MEDIA_PLAYER_INFO_BUFFERING_START = 401;
    public static final int MEDIA_PLAYER_INFO_BUFFERING_END = 402;
    public static final int MEDIA_PLAYER_INFO_VIDEO_RENDERING_START = 403;
    public static final int MEDIA_PLAYER_INFO_NOT_SEEKABLE = 404;

    public static final int MEDIA_PLAYER_INFO_AUDIO_EOS = 405;

    public static final int MEDIA_PLAYER_INFO_ASYNC_PREPARE_ALREADY_PENDING = 406;

    public static final int MEDIA_PLAYER_INFO_REAL_BITRATE = 410;
    public static final int MEDIA_PLAYER_INFO_REAL_FPS = 411;
    public static final int MEDIA_PLAYER_INFO_REAL_BUFFER_DURATION = 412;

    public static final int MEDIA_PLAYER_INFO_CONNECTED_SERVER = 601;
    public static final int MEDIA_PLAYER_INFO_DOWNLOAD_STARTED = 602;
    public static final int MEDIA_PLAYER_INFO_GOT_FIRST_KEY_FRAME = 603;

    public void setOnInfoListener(OnInfoListener l) {
        mOnInfoListener = l;
        if (mPlayer != null)
            mPlayer.setOnInfoListener(mOnInfoListener);
    }

    public void setOnTimedTextListener(OnTimedTextListener l) {
        mOnTimedTextListener = l;
        if (mPlayer != null)
            mPlayer.setOnTimedTextListener(mOnTimedTextListener);
    }

    /**
     * Callback types shared with MediaPlayerInterface, whose listener setters take these nested
     * types.
     */
    public static interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public static interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public static interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    public static interface OnSeekCompleteListener {
        void onSeekComplete(MediaPlayer mp);
    }

    public static interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(MediaPlayer mp, int width, int height);
    }

    public static interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public static interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    public static interface OnTimedTextListener {
        void onTimedText(MediaPlayer mp, String text);
    }

    /**
     * The single backend every call forwards to; null only after release.
     */
    private MediaPlayerInterface mPlayer = null;
    /**
     * Written only by the int constructor; the no-arg constructor relies on this initializer.
     */
    private int mMediaPlayerMode = PRIVATE_MEDIAPLAYER_MODE;

    /**
     * Listeners last passed to the setters; each is forwarded to the backend at the moment it is
     * set.
     */
    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnBufferingUpdateListener mOnBufferingUpdateListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private OnErrorListener mOnErrorListener;

    private OnInfoListener mOnInfoListener;
    private OnTimedTextListener mOnTimedTextListener;
}
