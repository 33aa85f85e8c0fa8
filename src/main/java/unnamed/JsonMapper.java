package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.Strictness;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Reads and writes JSON with Gson.
 */
public class JsonMapper {
    public Strictness defaultStrictness = Strictness.LEGACY_STRICT;
    private final Gson gson = new Gson();

    public JsonMapper() {
    }

    public <T> T fromJson(JsonStreamReader in, Type type) {
        in.reader.setStrictness(in.strictness);
        return gson.fromJson(in.reader, type);
    }

    /**
     * Throws when a non-null result is followed by anything but the end of the document.
     */
    public static void assertFullConsumption(Object obj, JsonStreamReader in) {
        try {
            if (obj != null && in.reader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonSyntaxException("JSON document was not fully consumed.");
            }
        } catch (MalformedJsonException e) {
            throw new JsonSyntaxException(e);
        } catch (IOException e) {
            throw new JsonIOException(e);
        }
    }

    public void toJson(JsonNull jsonNull, Appendable writer) {
        gson.toJson(com.google.gson.JsonNull.INSTANCE, writer);
    }

    public void toJson(Object src, Type type, Appendable writer) {
        gson.toJson(src, type, writer);
    }
}
