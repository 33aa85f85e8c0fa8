package unnamed;

/**
 * The JSON null literal; JsonMapper writes it as {@code null}.
 */
public final class JsonNull {
    public static final JsonNull INSTANCE = new JsonNull();

    private JsonNull() {
    }
}
