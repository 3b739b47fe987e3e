/*
 * Callback contract that delivers a volume level and a RecognitionResult holder.
 */
package audio.callback;

public interface ResultListener {
    void onVolume(double v);
    void onResult(RecognitionResult result);
}
