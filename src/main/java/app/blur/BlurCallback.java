/*
 * Single-method callback through which BlurTask hands back its finished result.
 */
package app.blur;

public interface BlurCallback {
    void onResult(Object o);
}
