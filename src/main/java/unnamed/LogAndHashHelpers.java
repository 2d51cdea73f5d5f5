/*
 * Collects unrelated static helpers that each finish a small step for other code: hash-combining
 * steps, string building, closing Compose groups and nodes, logging then clearing lists, JSON
 * writing and sorting table keys. The class has no fields. Several methods change a builder, list
 * or map they are given in place as well as returning a value.
 */
package unnamed;

import android.util.Log;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.platform.ViewConfiguration;
import androidx.recyclerview.widget.RecyclerView;

import ch.qos.logback.classic.db.names.ColumnName;
import ch.qos.logback.classic.db.names.DBNameResolver;

import com.dorvarex.android.sdk.LogStream;
import com.dorvarex.android.sdk.ShouldntHappenException;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import kotlin.jvm.functions.Function2;

public abstract class LogAndHashHelpers {
    public static int hashDouble(double value, int offset, int multiplier) {
        // Hash step, e.g. hashCode h with offset 1 and multiplier 31 gives (h+1)*31; int overflow wraps
        // silently.
        return (Double.hashCode(value) + offset) * multiplier;
    }

    public static double scaledRatio(double value, double factor, double divisor, Object device) {
        // getClass() only forces a NullPointerException when device is null; device takes no other
        // part in the result.
        device.getClass();
        // Computes value*factor/divisor; a divisor of zero yields infinity or NaN, never an exception.
        return (value * factor) / divisor;
    }

    /**
     * For example, ("w=", 5, "px") yields a builder holding "w=5px", left open for further
     * appends.
     */
    public static StringBuilder newBuilderWithInt(String prefix, int value, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    public static String buildSizedString(int capacity, String text, int value) {
        // capacity only sets the initial size; it adds no content.
        return new StringBuilder(capacity).append(text).append(value).toString();
    }

    /**
     * For example, ("(", 1, ", ", 2, ")") yields a builder holding "(1, 2)"; the builder is
     * returned rather than a String.
     */
    public static StringBuilder newBuilderWithTwoInts(String prefix, int first, String middle, int second, String suffix) {
        return new StringBuilder(prefix).append(first).append(middle).append(second).append(suffix);
    }

    public static void callComposerSequence(Composer composer) {
        // Call order is fixed: two group ends, one node end, two group ends; reordering changes state.
        composer.endReplaceableGroup();
        composer.endReplaceableGroup();
        composer.endNode();
        composer.endReplaceableGroup();
        composer.endReplaceableGroup();
    }

    // Returns the SkippableUpdater in its JVM form: the composer it wraps.
    public static Composer applyUpdaterAndSkip(Composer composer, ViewConfiguration viewConfiguration, Function2 setViewConfiguration, Composer updaterComposer) {
        // Delegates wholly to ComposeHelpers.createViewConfigUpdater with the arguments in the
        // same order.
        return ComposeHelpers.createViewConfigUpdater(composer, viewConfiguration, setViewConfiguration, updaterComposer);
    }

    public static ShouldntHappenException logAndCreateShouldntHappen(LogStream logStream, Object[] params) {
        // The event is logged before the exception is created, and the exception is returned
        // rather than thrown, so the caller decides whether to throw it.
        logStream.eventWithParams(params);
        return new ShouldntHappenException();
    }

    /**
     * The resolved column name and then the suffix are appended to the given builder in place;
     * nothing is returned.
     */
    public static void appendColumnName(DBNameResolver nameResolver, ColumnName columnName, StringBuilder sb, String suffix) {
        sb.append(nameResolver.getColumnName(columnName));
        sb.append(suffix);
    }

    /**
     * Same step as hashDouble but on the list's own hashCode. An empty list hashes to 1, so offset
     * 0 and multiplier 31 give 31.
     */
    public static int hashList(List list, int offset, int multiplier) {
        return (list.hashCode() + offset) * multiplier;
    }

    public static int addByteAndSum(byte value, ArrayList bytes, int first, int second) {
        bytes.add(Byte.valueOf(value));
        // The byte is appended as a side effect; the return value is just first+second.
        return first + second;
    }

    /**
     * A null value appends the text "null".
     */
    public static String concat(String prefix, Object value) {
        return new StringBuilder(prefix).append(value).toString();
    }

    public static Object[] sortedKeys(Hashtable hashtable) {
        // toArray gives a new array, so sorting leaves the table untouched. Arrays.sort needs
        // mutually Comparable keys, and mixed key types throw ClassCastException.
        Object[] array = hashtable.keySet().toArray();
        Arrays.sort(array);
        return array;
    }

    /**
     * The argument order is reversed from Log.w: message comes first here but second in the call.
     */
    public static void logWarning(String message, String tag) {
        Log.w(tag, message);
    }

    public static void noOp() {
    }

    public static double subtractProductSum(double first, double second, double addend, double total) {
        // Example: first 2, second 3, addend 1, total 10 gives 10-(6+1)=3.
        return total - ((first * second) + addend);
    }

    public static Character putAndReturn(int value, Hashtable hashtable, Character key, char result) {
        // value is autoboxed as the map value; the returned char is unrelated to the map.
        hashtable.put(key, value);
        return result;
    }

    public static void doNothing() {
    }

    /**
     * The boolean value is written first and the name after it, so the next value written goes
     * under that name. Writer failures propagate as IOException.
     */
    public static void writeBooleanAndName(boolean value, JsonAdapter adapter, JsonWriter writer, String name) throws IOException {
        adapter.toJson(writer, value);
        writer.name(name);
    }

    /**
     * The message is logged at debug level, then the list is emptied in place, so every other
     * holder of the list sees it empty.
     */
    public static void logBluetoothPrimaryAndClear(String message, String tag, ArrayList list) {
        Log.d(tag, message);
        list.clear();
    }

    /**
     * Same as the primary variant but logs at error level; in effect it matches logErrorAndClear.
     */
    public static void logBluetoothSecondaryAndClear(String message, String tag, ArrayList list) {
        Log.e(tag, message);
        list.clear();
    }

    /**
     * After the content runs, exactly three closing calls follow in order. Each flag picks endNode
     * when true and endReplaceableGroup when false, so (false, true, false) ends a group, a node,
     * then a group.
     */
    public static void invokeComposable(int changed, Function2 content, Composer composer, boolean firstIsNode, boolean secondIsNode, boolean thirdIsNode) {
        content.invoke(composer, changed);
        if (firstIsNode) composer.endNode(); else composer.endReplaceableGroup();
        if (secondIsNode) composer.endNode(); else composer.endReplaceableGroup();
        if (thirdIsNode) composer.endNode(); else composer.endReplaceableGroup();
    }

    public static void logErrorAndClear(String message, String tag, ArrayList list) {
        Log.e(tag, message);
        list.clear();
    }

    /**
     * Long.hashCode folds the upper and lower 32-bit halves with XOR before the offset and
     * multiplier are applied.
     */
    public static int hashLong(long value, int offset, int multiplier) {
        return (Long.hashCode(value) + offset) * multiplier;
    }

    /**
     * The builder is changed in place, and its whole contents, not just the appended part, are
     * returned.
     */
    public static String appendStringAndChar(StringBuilder sb, String text, char suffix) {
        sb.append(text);
        sb.append(suffix);
        return sb.toString();
    }

    public static String appendRecyclerViewInfo(RecyclerView recyclerView, StringBuilder sb) {
        // Each part is appended through String.valueOf, so a missing adapter or layout manager
        // shows as "null" instead of throwing.
        sb.append(" ").append(recyclerView).append(", adapter:").append(recyclerView.getAdapter()).append(", layout:").append(recyclerView.getLayoutManager()).append(", context:").append(recyclerView.getContext());
        return sb.toString();
    }

    public static String appendIntAndString(StringBuilder sb, int value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static int modSum(int value, int offset, int modulus, int shift, int outerModulus) {
        // Java % keeps the sign, e.g. value 5, offset -9, modulus 3, shift 0, outerModulus 7 gives -1.
        return ((value + offset) % modulus + shift) % outerModulus;
    }

    public static int stringLengthPlus(String text, int extra) {
        // A null text counts as "null", length 4.
        return String.valueOf(text).length() + extra;
    }

    /**
     * Integer.hashCode returns the value itself, so value 7, offset 1 and multiplier 31 give
     * (7+1)*31 = 248.
     */
    public static int hashInt(int value, int offset, int multiplier) {
        return (Integer.hashCode(value) + offset) * multiplier;
    }
}
