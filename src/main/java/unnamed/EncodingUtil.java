package unnamed;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

/**
 * Outlined string building shared by the SDK code: concatenations, builders and one Moshi write.
 */
public final class EncodingUtil {

    /**
     * No instances; only the static helpers are used.
     */
    private EncodingUtil() {
    }

    /**
     * Joins the parts in order; a null part is written as "null".
     */
    public static String concat(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    public static String concatStrings(String... parts) {
        // Gives the same result as concat.
        return concat(parts);
    }

    public static String concatWithInt(String prefix, int value, String suffix) {
        // The int is written in decimal, so ("id=", 7, ";") gives "id=7;"; a null string becomes
        // "null".
        return prefix + value + suffix;
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder appendTag(String start, String tag) {
        // Returns the builder so callers can keep appending.
        return new StringBuilder().append(start).append(tag);
    }

    /**
     * Writes the value, then the name of the property that follows it.
     */
    public static void writeIntAndString(Integer value, JsonAdapter<Integer> adapter, JsonWriter writer, String name) throws IOException {
        adapter.toJson(writer, value);
        writer.name(name);
    }
}
