/*
 * Scales a bitmap and blurs it on a background thread, then hands the result to a BlurCallback on
 * the UI thread. The constructor stores its arguments and starts the task at once. A horizontal
 * pass writes per-channel window averages into separate arrays, and a vertical pass averages those
 * and writes the final colours back into the pixel buffer. Both passes slide a triangular-weighted
 * window whose pixels sit in a circular stack.
 */
package app.blur;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

public class BlurTask extends AsyncTask<Object,Object,Object> {


    public int radius;
    public float scale;
    /**
     * Checked only in onPostExecute; setting it stops delivery of the result but not the
     * background work.
     */
    public boolean cancelled=false;
    public BlurCallback callback=null;
    public Bitmap bitmap;
    public BlurTask(Bitmap bitmap,float scale,int radius,BlurCallback callback){
        this.callback=callback;
        this.bitmap=bitmap;
        this.radius=radius;
        this.scale=scale;

        // Starts the task immediately, so the object must be built on the UI thread, as AsyncTask
        // requires for execute.
        execute();
    }
    @Override
    public Object doInBackground(Object... objects) {
        Bitmap bitmap2;
        try {
               // Target size is source size times scale, rounded: scale 0.25 turns 400x300 into
               // 100x75.
               int w=Math.round(scale*bitmap.getWidth());
               int h=Math.round(scale*bitmap.getHeight());

               bitmap2 = Bitmap.createScaledBitmap(bitmap,w,h, false);
               // A radius below 1 yields null rather than the scaled bitmap, so the callback
               // receives null.
               if(radius<1){
                   return null;
               }
        } catch (Exception ex) {
            // scaling failed: hand back the original bitmap
            Log.e("exception", "imageUtils exception while bluring images "+ex.getMessage());
            return bitmap;
        }

        try {
               int w = bitmap2.getWidth();
               int h = bitmap2.getHeight();
               int f=w*h;
               int[] pix = new int[f];

               Log.e("pix", w + " " + h + " " + pix.length);
               bitmap2.getPixels(pix, 0, w, 0, 0, w, h);

            int wm = w - 1;
            final int hm = h - 1, h1 = radius + radius + 1;

            // Per-channel horizontal results, kept apart from pix so the vertical pass reads only
            // horizontal averages.
            final int rsum2[] = new int[f];
            final int gsum2[] = new int[f];
            final int bsum2[] = new int[f];
            // Caches clamped indices of pixels entering the window: column indices on the first
            // row of the horizontal pass, then row offsets on the first column of the vertical
            // pass, hence the larger dimension.
            final int vmin[] = new int[Math.max(w, h)];

            // div is radius+1, and mulsum is the sum of the weights radius+1-|i|: radius 2 gives
            // weights 1,2,3,2,1, which sum to 9 = 3*3.
            final int div = h1 + 1 >> 1;
               final int mulsum = div * div;
               // lookup table dividing a weighted channel sum by the kernel weight
               int[] c2 = new int[mulsum * 256];

               // The largest weighted sum is 255*mulsum, so 256*mulsum entries cover every index;
               // for mulsum 9, entry 2295 holds 255.
               for (int i = 0; i < mulsum * 256; ++i)
                   c2[i] = (i / mulsum);

               int[][] stack = new int[h1][3];
            final int r1 = radius + 1;

               int ir=0,op=0, p2=0,p=0;
            // horizontal pass
            for (int y = 0; y < h; y++) {
                int rsum = 0, gsum = 0, bsum = 0;
                int routsum = 0, goutsum = 0, boutsum = 0;
                int rinsum = 0, ginsum = 0, binsum = 0;

                // Primes this row's window, with positions outside the row clamped to its first or
                // last pixel. routsum holds the centre and left half, rinsum the right half.
                for (int i = -radius; i <= radius; i++) {
                    try {
                        p = pix[op + Math.min(wm, Math.max(i, 0))];
                        int[] sir = stack[i + radius];
                        sir[0] = (p & 0xff0000) >> 16;
                        sir[1] = (p & 0x00ff00) >> 8;
                        sir[2] = (p & 0x0000ff);
                        int rbs = r1 - Math.abs(i);
                        rsum += sir[0] * rbs;
                        gsum += sir[1] * rbs;
                        bsum += sir[2] * rbs;
                        if (i > 0) {
                            rinsum += sir[0];
                            ginsum += sir[1];
                            binsum += sir[2];
                        } else {
                            routsum += sir[0];
                            goutsum += sir[1];
                            boutsum += sir[2];
                        }
                    }
                    catch (Exception ex){
                        Log.e("exception","imageUtils exception while bluring images "+ex.getMessage());
                        // A failure while priming returns the scaled bitmap without any blur
                        // applied.
                        return bitmap2;
                    }
                }
                int stackpointer = radius;

                // Each step emits the average, then slides right: subtracting routsum lowers every
                // left weight by one, the oldest pixel leaves from slot stackpointer-radius, pixel
                // x+radius+1 (clamped to wm) takes that slot and joins rinsum, rinsum raises the
                // right weights, and the new centre moves from rinsum to routsum.
                for (int x = 0; x < w; x++) {

                    rsum2[ir] = c2[rsum];
                    gsum2[ir] = c2[gsum];
                    bsum2[ir] = c2[bsum];

                    rsum -= routsum;
                    gsum -= goutsum;
                    bsum -= boutsum;

                    // Adding h1 keeps the operand non-negative before the modulo.
                    int stackstart2 = stackpointer - radius + h1;
                    int[] sir2 = stack[stackstart2 % h1];



                    routsum -= sir2[0];
                    goutsum -= sir2[1];
                    boutsum -= sir2[2];

                    if (y == 0) {
                        vmin[x] = Math.min(x + radius + 1, wm);
                    }
                    p2 = pix[op + vmin[x]];

                    sir2[0] = (p2 & 0xff0000) >> 16;
                    sir2[1] = (p2 & 0x00ff00) >> 8;
                    sir2[2] = (p2 & 0x0000ff);

                    rinsum += sir2[0];
                    ginsum += sir2[1];
                    binsum += sir2[2];

                    rsum += rinsum;
                    gsum += ginsum;
                    bsum += binsum;

                    stackpointer = (stackpointer + 1) % h1;
                    int[] sir = stack[stackpointer % h1];

                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];

                    rinsum -= sir[0];
                    ginsum -= sir[1];
                    binsum -= sir[2];
                    ++ir;
                }

                op += w;
            }
            // vertical pass
            for (int x = 0; x < w; x++) {
                int rsum = 0, gsum = 0, bsum = 0;
                int routsum = 0, goutsum = 0, boutsum = 0;
                int rinsum = 0, ginsum = 0, binsum = 0;
                // Priming starts radius rows above the top. Math.max clamps those to row 0, and op
                // stops advancing once i reaches hm, so rows past the bottom repeat the last row.
                op = -radius * w;
                for (int i = -radius; i <= radius; i++) {
                    ir = Math.max(0, op) + x;
                    int[] sir = stack[i + radius];
                    sir[0] = rsum2[ir];
                    sir[1] = gsum2[ir];
                    sir[2] = bsum2[ir];
                    int rbs = r1 - Math.abs(i);
                    rsum += rsum2[ir] * rbs;
                    gsum += gsum2[ir] * rbs;
                    bsum += bsum2[ir] * rbs;
                    if (i > 0) {
                        rinsum += sir[0];
                        ginsum += sir[1];
                        binsum += sir[2];
                    } else {
                        routsum += sir[0];
                        goutsum += sir[1];
                        boutsum += sir[2];
                    }
                    if (i < hm) {
                        op += w;
                    }
                }
                ir = x;
                int stackpointer = radius;
                for (int y = 0; y < h; y++) {
                    // Alpha comes from pix, which the horizontal pass never wrote; only the RGB
                    // channels take the vertical average.
                    pix[ir] = (pix[ir] & 0xff000000) | (c2[rsum] << 16) | (c2[gsum] << 8) | c2[bsum];
                    rsum -= routsum;
                    gsum -= goutsum;
                    bsum -= boutsum;

                    int stackstart = stackpointer - radius + h1;
                    int[] sir = stack[stackstart % h1];

                    routsum -= sir[0];
                    goutsum -= sir[1];
                    boutsum -= sir[2];

                    if (x == 0) {
                        // Stored as a row offset clamped to the last row, so p indexes the channel
                        // arrays directly.
                        vmin[y] = Math.min(y + r1, hm) * w;
                    }
                    p = x + vmin[y];

                    sir[0] = rsum2[p];
                    sir[1] = gsum2[p];
                    sir[2] = bsum2[p];

                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];

                    rsum += rinsum;
                    gsum += ginsum;
                    bsum += binsum;

                    stackpointer = (stackpointer + 1) % h1;
                    sir = stack[stackpointer];

                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];

                    rinsum -= sir[0];
                    ginsum -= sir[1];
                    binsum -= sir[2];
                    ir += w;
                }
            }

            bitmap2.setPixels(pix, 0, w, 0, 0, w, h);
            return bitmap2;


        } catch (Exception ex) {
            Log.e("exception", "imageUtils exception while bluring images "+ex.getMessage());
            return bitmap2;
        }
    }

    @Override
    public void onPostExecute(Object o) {

        // Receives the blurred bitmap, the scaled or original bitmap after a failure, or null when
        // radius is below 1.
        if(!cancelled){
            callback.onResult(o);
        }
    }
}
