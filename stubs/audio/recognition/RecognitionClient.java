package audio.recognition;

import android.os.Handler;
import android.os.Looper;

import audio.callback.RecognitionListener;
import audio.callback.RecognitionResult;
import audio.callback.ResultListener;
import audio.callback.VolumeListener;
import audio.recording.AudioRecorder;

import org.json.JSONObject;

import standin.Catalogue;

/**
 * Stand-in for the song recognition SDK and its service, which can't be had here. It records
 * about two seconds with AudioRecorder (8000 Hz, 16-bit mono), finds the dominant frequency and
 * names the catalogue song whose tone lies within 3 % of it. The result's text is that song as
 * JSON (id, title, artist, album, spotifyId), or null when nothing matches. Volume and result
 * reach the listener on the main thread.
 */
public class RecognitionClient {
    public static final int SAMPLE_RATE = 8000;
    public static final int RECORD_BYTES = 2 * SAMPLE_RATE * 2;

    public static void recognize(final ResultListener listener) {
        start(new RecognitionListener() {
            @Override
            public void onVolume(double v) {
                listener.onVolume(v);
            }

            @Override
            public void onResult(String text) {
                RecognitionResult result = new RecognitionResult();
                result.text = text;
                listener.onResult(result);
            }
        });
    }

    /** The service side: records, matches, and answers with the song as a JSON string. */
    public static void start(final RecognitionListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        final AudioRecorder recorder = AudioRecorder.instance;
        if (!recorder.startRecording(new VolumeListener() {
            @Override
            public void onVolume(final double volume) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onVolume(volume);
                    }
                });
            }
        })) {
            listener.onResult(null);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                java.io.ByteArrayOutputStream audio = new java.io.ByteArrayOutputStream();
                for (int polls = 0; polls < 100 && audio.size() < RECORD_BYTES; polls++) {
                    byte[] chunk = recorder.pollChunk();
                    if (chunk != null) audio.write(chunk, 0, chunk.length);
                }
                recorder.stopRecording();
                final String text = match(dominantFrequency(audio.toByteArray()));
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(text);
                    }
                });
            }
        }).start();
    }

    /** The frequency (Hz, 20 to 4000) with the most power, by Goertzel; 0 for silence. */
    public static double dominantFrequency(byte[] pcm) {
        int count = pcm.length / 2;
        double[] samples = new double[count];
        double energy = 0;
        for (int k = 0; k < count; k++) {
            samples[k] = (short) ((pcm[2 * k] & 0xff) | (pcm[2 * k + 1] << 8));
            energy += samples[k] * samples[k];
        }
        if (count == 0 || energy / count < 100) return 0;
        double best = 0, bestPower = 0;
        for (int f = 20; f < SAMPLE_RATE / 2; f += 2) {
            double coeff = 2 * Math.cos(2 * Math.PI * f / SAMPLE_RATE), s1 = 0, s2 = 0;
            for (double x : samples) {
                double s0 = x + coeff * s1 - s2;
                s2 = s1;
                s1 = s0;
            }
            double power = s1 * s1 + s2 * s2 - coeff * s1 * s2;
            if (power > bestPower) {
                bestPower = power;
                best = f;
            }
        }
        return best;
    }

    static String match(final double frequency) {
        JSONObject song = Catalogue.find(candidate -> Math.abs(frequency - candidate.optDouble("tone")) <= candidate.optDouble("tone") * 0.03);
        try {
            return song == null ? null : new JSONObject(song, new String[]{"id", "title", "artist", "album", "spotifyId"}).toString();
        } catch (Exception e) {
            return null;
        }
    }
}
