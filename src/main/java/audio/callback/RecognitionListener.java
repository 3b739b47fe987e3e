/*
 * Callback contract that delivers a volume level and a recognized text string.
 */
package audio.callback;

public interface RecognitionListener {
    void onVolume(double v);
    void onResult(String result);
}
