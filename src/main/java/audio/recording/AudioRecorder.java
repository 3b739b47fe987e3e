/*
 * Captures 8 kHz mono 16-bit microphone audio through a shared instance, reports each chunk's
 * loudness to a listener, and buffers the raw chunks for a consumer. startRecording creates or
 * reuses the AudioRecord, retrying when initialization fails. It then starts one background
 * RecordingThread, which reads 1600-byte chunks, computes a 0..1 volume and appends each chunk to
 * audioQueue. Consumers pull chunks with pollChunk. stopRecording ends the thread, empties the
 * queue and releases the device. The queue, recorder and listener fields are shared by the calling
 * thread and the recording thread.
 */
package audio.recording;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import audio.callback.VolumeListener;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class AudioRecorder {
    public static AudioRecorder instance = new AudioRecorder();

    public static int audioSource = MediaRecorder.AudioSource.MIC;
    /**
     * Capacity in bytes passed to AudioRecord; it keeps this value only when getMinBufferSize
     * returns zero or an error code.
     */
    public int bufferSize = 16000;
    public int maxQueueMillis = 3000;


    public BlockingQueue<byte[]> audioQueue = new LinkedBlockingQueue<>();
    public RecordingThread recordingThread = null;
    public android.media.AudioRecord audioRecord = null;
    public VolumeListener listener = null;
    public int maxRetries = 5;

    /**
     * Waits up to 200 ms for the next chunk and returns null on a timeout or an interrupted wait,
     * so callers must handle null.
     */
    public byte[] pollChunk() {
        byte[] audioData = null;
        try {
            audioData = audioQueue.poll(200, TimeUnit.MILLISECONDS);
        }catch (Exception e){e.printStackTrace();}
        return audioData;
    }

    public boolean initRecorder() {
       try {
           int rate = 8000;
           int minBufferSize = android.media.AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO,
                   AudioFormat.ENCODING_PCM_16BIT);
           // A non-positive result is an error code, so the buffer becomes five times the minimum
           // only for a real size.
           if (minBufferSize > 0) {
               bufferSize = minBufferSize * 5;
           }
           audioRecord = new android.media.AudioRecord(audioSource, rate, AudioFormat.CHANNEL_IN_MONO,
                   AudioFormat.ENCODING_PCM_16BIT, bufferSize);
           // Construction can return without acquiring the device, so the state is checked and the
           // half-made recorder is released before reporting failure.
           if (audioRecord.getState() != android.media.AudioRecord.STATE_INITIALIZED) {
               releaseRecorder();
               return false;
           }
       }catch (Exception e){
            e.printStackTrace();
           audioRecord = null;
           return false;
       }
        return true;
    }

    public void releaseRecorder() {
        try {
            if (audioRecord != null) {
                audioRecord.release();
                audioRecord = null;
            }
        }catch (Exception e){e.printStackTrace();}
    }

    public void stopRecording() {
        try {
            if (recordingThread!=null){
                // Signals the loop to end rather than joining it; clearing the reference means the
                // thread's exit check no longer sees itself as current.
                recordingThread.running = false;
                recordingThread=null;
                audioQueue.clear();
            }

            // stop() is called only while recording; the release that follows makes the next start
            // build a fresh recorder.
            if (audioRecord!=null&&audioRecord.getRecordingState()==android.media.AudioRecord.RECORDSTATE_RECORDING) {
                audioRecord.stop();
            }
            releaseRecorder();
            listener = null;
        }catch (Exception e){e.printStackTrace();}
    }

    public boolean startRecording( VolumeListener voiceListener) {
        try {
            // Up to maxRetries passes: an existing recorder is reused, otherwise one is created;
            // if it is still not recording after startRecording(), it is released and the next
            // pass builds a new one.
            for (int i = 0; i < maxRetries; i++) {
                if (audioRecord!=null||initRecorder()) {

                    if (audioRecord.getRecordingState() != android.media.AudioRecord.RECORDSTATE_RECORDING) {
                        audioRecord.startRecording();
                    }
                    if (audioRecord.getRecordingState() == android.media.AudioRecord.RECORDSTATE_RECORDING) {
                        break;
                    }
                    releaseRecorder();
                }
            }
            // After the loop, audioRecord is non-null only when some pass reached the recording
            // state, because every failed pass leaves it null.
            if (audioRecord==null) {
                return false;
            }


            if (recordingThread == null) {
                recordingThread = new RecordingThread();
                recordingThread.start();
            }


            // The listener is assigned after the thread starts, so the earliest chunks may be
            // processed with no listener.
            listener = voiceListener;

        }catch (Exception e){e.printStackTrace();}
        return true;
    }

    public class RecordingThread extends Thread {

        public volatile boolean running = true;

        public void processChunk(byte[] audioData) {
            try {
                // The bound is 3000 * 8000 * 2 / 1000 / 1600 = 30 chunks, each 1600 bytes or 100
                // ms of audio, so the oldest chunk is dropped to keep about three seconds queued.
                if (audioQueue.size() >= maxQueueMillis * 8000 * 2 / 1000 / 1600) {
                    audioQueue.poll();
                }
                double volume = 0.0f;

                // One little-endian 16-bit sample is read from each 8-byte step, so a 1600-byte
                // chunk contributes 200 samples.
                int len = audioData.length >> 3;
                float sum = 0.0f;
                float squareSum = 0.0f;
                for (int i = 0; i < len; ++i) {
                    int lowerByte = audioData[i << 3] & 0xff;
                    int higherByte = audioData[(i << 3) + 1] << 8;
                    short curSample = (short) (higherByte | lowerByte);
                    int sign = curSample >> 15;
                    // Branch-free absolute value: sign is 0 for non-negative samples and -1 for
                    // negative ones, e.g. -5 gives (-5 ^ -1) + 1 = 4 + 1 = 5.
                    int absSample = (curSample ^ sign) - sign;
                    sum += absSample;
                    squareSum += absSample * absSample;
                }
                float mean = sum / len;
                float var = squareSum / len - mean * mean;
                // Uses the variance of the magnitudes: log10(var + 1) is capped at 8 and then
                // divided by 8, so a variance of 9999 gives log10(10000) = 4 and a volume of 0.5.
                volume = Math.min(Math.log10(var + 1), 8.0);
                volume = volume / 8.0;
                if (listener!=null){
                    listener.onVolume(volume);
                }
                audioQueue.put(audioData);
            }catch (Exception e){e.printStackTrace();}

        }

        @Override
        public void run() {
            try {
                int size = 1600;
                // failed reads allowed in a row before the thread gives up
                int i = 5;
                while (running) {
                    // A new array is allocated per read because each buffer is handed to the queue
                    // and must not be overwritten.
                    byte[] audioBuffer = new byte[size];
                    int readBytes = 0;
                    if (audioRecord != null) {
                        readBytes = audioRecord.read(audioBuffer, 0, audioBuffer.length);
                    }
                    // A read of zero or less, including when audioRecord is null after a stop,
                    // counts as a failure; the loop ends on the sixth failure in a row, and any
                    // successful read resets the counter.
                    if (readBytes > 0) {
                        processChunk(audioBuffer);
                        i = 5;
                    } else {
                        if (i > 0) {
                            i--;
                        } else {
                            running = false;
                            break;
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
                running = false;
            }

            // Cleared on exit so no volume callbacks arrive after the thread stops, unless a newer
            // session has taken over the recorder.
            if (recordingThread == this) {
                listener = null;
            }
        }
    }
}
