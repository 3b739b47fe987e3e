package standin;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in data: the small song catalogue (catalogue.json beside this file) that the recognition
 * and web-service stand-ins answer from.
 */
public class Catalogue {
    public static JSONArray songs() {
        try (InputStream in = Catalogue.class.getResourceAsStream("catalogue.json")) {
            return new JSONArray(new String(readAll(in), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("catalogue.json is missing or broken", e);
        }
    }

    /** The first song for which the test holds, or null. */
    public static JSONObject find(Predicate<JSONObject> test) {
        JSONArray songs = songs();
        for (int n = 0; n < songs.length(); n++) {
            if (test.test(songs.optJSONObject(n))) return songs.optJSONObject(n);
        }
        return null;
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int read; (read = in.read(buffer)) > 0; ) out.write(buffer, 0, read);
        return out.toByteArray();
    }
}
