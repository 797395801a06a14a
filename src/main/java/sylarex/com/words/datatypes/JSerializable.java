package sylarex.com.words.datatypes;

import java.io.IOException;
import java.io.StringWriter;

import l9.k_2;
import l9.l_2;
import l9.q;

import r9.a_2;

import s9.b_2;

public abstract class JSerializable {

    public static final k_2 GSON;

    static {
        l_2 builder = new l_2();
        // The pattern has no zone offset and no fractional seconds.
        builder.g = "yyyy-MM-dd'T'HH:mm:ss";
        GSON = builder.a();
    }

    /**
     * Each subclass must return a token for its own type, because fromJson parses into that type.
     */
    public abstract a_2 getTypeToken();

    /**
     * Returns the parsed object; this instance supplies only the type and is left unchanged.
     */
    public final JSerializable fromJson(String json) {
        return (JSerializable) GSON.b(json, getTypeToken().type);
    }

    public final String toJson() {
        k_2 gson = GSON;
        // Uses the runtime class, so fields declared in subclasses are written.
        Class<?> type = getClass();
        StringWriter writer = new StringWriter();
        try {
            // Optional non-executable prefix
            if (gson.g) {
                writer.write(")]}'\n");
            }
            b_2 jsonWriter = new b_2(writer);
            // Pretty printing: indent and name separator
            if (gson.i) {
                jsonWriter.x = "  ";
                jsonWriter.y = ": ";
            }
            jsonWriter.C = gson.f;
            gson.e(this, type, jsonWriter);
        } catch (IOException e) {
            // The method declares no checked exceptions, so the IOException is rethrown wrapped in
            // an unchecked one.
            throw new q(e);
        }
        return writer.toString();
    }
}
