package unnamed;

import com.google.gson.Strictness;
import com.google.gson.stream.JsonReader;

import java.io.Reader;

/**
 * A Gson JsonReader over a Reader; strictness is handed to it before reading.
 */
public class JsonStreamReader {
    public Strictness strictness = Strictness.LEGACY_STRICT;
    final JsonReader reader;

    public JsonStreamReader(Reader in) {
        reader = new JsonReader(in);
    }
}
