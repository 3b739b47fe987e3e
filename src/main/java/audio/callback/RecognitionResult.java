/*
 * Mutable holder for recognized text, which stays null until a caller assigns it.
 */
package audio.callback;

public class RecognitionResult {

    public RecognitionResult() {
        text = null;
    }

    public String text;
}
