/*
 * A single-method callback, so a lambda can receive the recording level.
 */
package audio.callback;

/**
 * Told the level of each recorded chunk, from 0 to 1, on the recording thread.
 */
public interface VolumeListener {
    void onVolume(double volume);
}
