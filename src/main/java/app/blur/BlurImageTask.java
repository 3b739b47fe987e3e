/*
 * Starts a blur of a cover bitmap as soon as it is constructed. When the blurred bitmap arrives,
 * it is written as a full-quality PNG in a file named after the song id. The task field keeps the
 * running blur so a caller can reach it.
 */
package app.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Blurs a freshly downloaded cover and caches it as a PNG in themes/ydata/<song id>, the file
 * that the history rows and SongResultFragment.loadCoverImage read back.
 */
public class BlurImageTask {
    public BlurTask task;

    public BlurImageTask(Bitmap cover, final String songId, final Context context) {
        task = new BlurTask(cover, 0.5f, 4, new BlurCallback() {
            @Override
            public void onResult(Object blurred) {
                File directory = new File(context.getDir("themes", Context.MODE_PRIVATE), "ydata");
                // mkdirs creates the nested directory on first use and does nothing when it
                // already exists; a failed write is only logged, so that song simply has no cached
                // cover.
                directory.mkdirs();
                try (FileOutputStream out = new FileOutputStream(new File(directory, songId))) {
                    ((Bitmap) blurred).compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (Exception e) {
                    Log.e("tag1", "cannot cache the cover " + e.getMessage());
                }
            }
        });
    }
}
