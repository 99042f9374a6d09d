/*
 * Receives the player events a VideoView forwards, with their values passed through and the player
 * source left out.
 */
package android.slkmedia.mediaplayer;

public interface VideoViewListener {

    public void onPrepared();

    public void onError(int error, int extra);

    public void onInfo(int what, int extra);

    public void onCompletion();

    public void onVideoSizeChanged(int width, int height);

    public void onBufferingUpdate(int percent);

    public void OnSeekComplete();
}
