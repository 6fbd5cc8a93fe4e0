/*
 * Callbacks for a video ad's playback: load, start, pause, resume, progress, completion, errors
 * and a retry click.
 */
package ad.bridge;

public interface VideoAdListener {
    void onProgressUpdate(long current, long duration);

    void onVideoAdComplete();

    void onVideoError(int errorCode, int extraCode);

    void onVideoAdStartPlay();

    void onVideoAdContinuePlay();

    void onVideoAdPaused();

    void onVideoLoad();

    void onClickRetry();
}
