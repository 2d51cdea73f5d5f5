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

/**
 * Small helpers for hashing, string building, logging and compose calls.
 */
public abstract class LogAndHashHelpers {
    public static int hashDouble(double d, int i2, int i3) {
        // Hash step, e.g. hashCode h with i2 1 and i3 31 gives (h+1)*31; int overflow wraps
        // silently.
        return (Double.hashCode(d) + i2) * i3;
    }

    public static double scaledRatio(double d, double d2, double d3, Object device) {
        device.getClass();
        // Computes d*d2/d3; a d3 of zero yields infinity or NaN, never an exception.
        return (d * d2) / d3;
    }

    public static StringBuilder newBuilderWithInt(String str, int i, String str2) {
        return new StringBuilder(str).append(i).append(str2);
    }

    public static String buildSizedString(int i, String str, int i2) {
        // i is only the initial capacity, not content.
        return new StringBuilder(i).append(str).append(i2).toString();
    }

    public static StringBuilder newBuilderWithTwoInts(String str, int i, String str2, int i2, String str3) {
        return new StringBuilder(str).append(i).append(str2).append(i2).append(str3);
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
    public static Composer applyUpdaterAndSkip(Composer composer, ViewConfiguration viewConfiguration, Function2 function2, Composer composer2) {
        return ComposeHelpers.createViewConfigUpdater(composer, viewConfiguration, function2, composer2);
    }

    public static ShouldntHappenException logAndCreateShouldntHappen(LogStream logStream, Object[] objArr) {
        logStream.eventWithParams(objArr);
        return new ShouldntHappenException();
    }

    public static void appendColumnName(DBNameResolver dBNameResolver, ColumnName columnName, StringBuilder sb, String str) {
        sb.append(dBNameResolver.getColumnName(columnName));
        sb.append(str);
    }

    public static int hashList(List list, int i, int i2) {
        // Same pattern as hashDouble, using the list's content hash.
        return (list.hashCode() + i) * i2;
    }

    public static int addByteAndSum(byte b, ArrayList arrayList, int i, int i2) {
        arrayList.add(Byte.valueOf(b));
        // The byte is appended as a side effect; the return value is just i+i2.
        return i + i2;
    }

    public static String concat(String str, Object obj) {
        return new StringBuilder(str).append(obj).toString();
    }

    public static Object[] sortedKeys(Hashtable hashtable) {
        // Keys must be mutually comparable, or sorting throws ClassCastException.
        Object[] array = hashtable.keySet().toArray();
        Arrays.sort(array);
        return array;
    }

    public static void logWarning(String str, String str2) {
        Log.w(str2, str);
    }

    public static void noOp() {
    }

    public static double subtractProductSum(double d, double d2, double d3, double d4) {
        // Example: d 2, d2 3, d3 1, d4 10 gives 10-(6+1)=3.
        return d4 - ((d * d2) + d3);
    }

    public static Character putAndReturn(int i, Hashtable hashtable, Character ch, char c) {
        // i is autoboxed as the value; the returned char is unrelated to the map.
        hashtable.put(ch, i);
        return c;
    }

    public static void doNothing() {
    }

    public static void writeBooleanAndName(boolean z, JsonAdapter jsonAdapter, JsonWriter jsonWriter, String str) throws IOException {
        jsonAdapter.toJson(jsonWriter, z);
        jsonWriter.name(str);
    }

    /**
     * The list is cleared only after logging, so a throw from the log leaves it intact.
     */
    public static void logBluetoothPrimaryAndClear(String str, String str2, ArrayList arrayList) {
        Log.d(str2, str);
        arrayList.clear();
    }

    public static void logBluetoothSecondaryAndClear(String str, String str2, ArrayList arrayList) {
        Log.e(str2, str);
        arrayList.clear();
    }

    public static void invokeComposable(int i, Function2 function2, Composer composerImpl, boolean z, boolean z2, boolean z3) {
        function2.invoke(composerImpl, i);
        if (z) composerImpl.endNode(); else composerImpl.endReplaceableGroup();
        if (z2) composerImpl.endNode(); else composerImpl.endReplaceableGroup();
        if (z3) composerImpl.endNode(); else composerImpl.endReplaceableGroup();
    }

    public static void logErrorAndClear(String str, String str2, ArrayList arrayList) {
        Log.e(str2, str);
        arrayList.clear();
    }

    public static int hashLong(long j, int i, int i2) {
        return (Long.hashCode(j) + i) * i2;
    }

    public static String appendStringAndChar(StringBuilder sb, String str, char c) {
        sb.append(str);
        sb.append(c);
        return sb.toString();
    }

    public static String appendRecyclerViewInfo(RecyclerView recyclerView, StringBuilder sb) {
        sb.append(" ").append(recyclerView).append(", adapter:").append(recyclerView.getAdapter()).append(", layout:").append(recyclerView.getLayoutManager()).append(", context:").append(recyclerView.getContext());
        return sb.toString();
    }

    public static String appendIntAndString(StringBuilder sb, int i, String str) {
        sb.append(i);
        sb.append(str);
        return sb.toString();
    }

    public static int modSum(int i, int i2, int i3, int i4, int i5) {
        // Java % keeps the sign, e.g. i 5, i2 -9, i3 3, i4 0, i5 7 gives -1.
        return ((i + i2) % i3 + i4) % i5;
    }

    public static int stringLengthPlus(String str, int i) {
        // A null str counts as "null", length 4.
        return String.valueOf(str).length() + i;
    }

    public static int hashInt(int i, int i2, int i3) {
        return (Integer.hashCode(i) + i2) * i3;
    }
}
