/*
 * Base for types that round-trip through one shared Gson instance, built once in a static
 * initializer with a fixed date pattern; subclasses supply a TypeToken so parsing yields their own
 * type.
 */
package sylarex.com.words.datatypes;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

public abstract class JSerializable {

    public static final Gson GSON;

    static {
        GsonBuilder builder = new GsonBuilder();
        builder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        GSON = builder.create();
    }

    public abstract TypeToken getTypeToken();

    /**
     * Returns a new parsed object; the receiver only provides the type token and is not changed.
     */
    public final JSerializable fromJson(String json) {
        return (JSerializable) GSON.fromJson(json, getTypeToken().getType());
    }

    /**
     * Passes the runtime class, so subclass fields are written even when called through the base
     * type.
     */
    public final String toJson() {
        Gson gson = GSON;
        Class<?> type = getClass();
        return gson.toJson(this, type);
    }
}
