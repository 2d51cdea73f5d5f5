/*
 * Shared static helpers called from Java-facing code: small string builders, a Handler post,
 * arithmetic, a fragment's activity-scoped ViewModel lookups, navigation by action ID, and Compose
 * composer steps. The Compose helpers open and close composer groups and set node properties, and
 * they must be called in matching pairs. Each group that createBoxPolicy, invokeComposableLambda
 * or checkModifier opens with startReplaceableGroup has to be closed later, for example through
 * setThreeBooleans or setFourBooleans, with one end call per open group. Every helper keeps no
 * state of its own. Each works only on the arguments it is given.
 */
package unnamed

import android.os.Handler
import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.platform.ViewConfiguration
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavController
import com.google.firebase.encoders.FieldDescriptor
import com.google.firebase.encoders.proto.AtProtobuf
import java.util.Hashtable
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.Flags

object ComposeHelpers {
    /**
     * A null part is appended as the text "null", so null, "a", "b" gives "nullab".
     */
    @JvmStatic
    fun appendThreeStrings(
        builder: StringBuilder,
        prefix: String?,
        middle: String?,
        suffix: String?,
    ) {
        builder.append(prefix)
        builder.append(middle)
        builder.append(suffix)
    }

    // The message names the checked expression in the null check
    @JvmStatic
    fun getBooleanFlagChecked(field: Flags.BooleanFlagField, flag: Int, message: String?): Boolean = field.get(flag)

    /**
     * The runnable is only queued here. It runs later on the thread that owns the handler's
     * looper.
     */
    @JvmStatic
    fun postRunnableTask(value: Int, handler: Handler) {
        handler.post(ControllerActionRunnable(value))
    }

    /**
     * Multiplies before dividing and truncates toward zero, so 7, 3, 2, 1 gives 21 / 2 = 10, then
     * 10 + 1 = 11. A divisor of zero throws ArithmeticException, and a large value * scale wraps
     * around in Int.
     */
    @JvmStatic
    fun scaleAndOffset(
        value: Int,
        scale: Int,
        divisor: Int,
        offset: Int,
    ) = value * scale / divisor + offset

    /**
     * The four Updater.set calls run in a fixed order before composer.enableReusing(). Reordering them changes
     * the sequence the composer sees.
     */
    @JvmStatic
    fun createComposeUpdater(
        composer: Composer,
        measurePolicy: MeasurePolicy,
        setMeasurePolicy: Function2<*, MeasurePolicy, Unit>,
        densityComposer: Composer,
        density: Density,
        setDensity: Function2<*, Density, Unit>,
        layoutDirectionComposer: Composer,
        layoutDirection: LayoutDirection,
        setLayoutDirection: Function2<*, LayoutDirection, Unit>,
        viewConfigurationComposer: Composer,
        viewConfiguration: ViewConfiguration,
        setViewConfiguration: Function2<*, ViewConfiguration, Unit>,
        updaterComposer: Composer,
    ): SkippableUpdater<Any?> {
        // Each property is written through its own composer argument. Only the first composer then
        // has enableReusing() called on it, and the returned updater wraps updaterComposer.
        Updater<Nothing>(composer).set(measurePolicy, setMeasurePolicy)
        Updater<Nothing>(densityComposer).set(density, setDensity)
        Updater<Nothing>(layoutDirectionComposer).set(layoutDirection, setLayoutDirection)
        Updater<Nothing>(viewConfigurationComposer).set(viewConfiguration, setViewConfiguration)
        composer.enableReusing()
        return SkippableUpdater(updaterComposer)
    }

    /**
     * Same steps as createComposeUpdater, but only the view configuration is set.
     */
    @JvmStatic
    @JvmName("createViewConfigUpdater")
    fun createViewConfigUpdater(
        composer: Composer,
        viewConfiguration: ViewConfiguration,
        setViewConfiguration: Function2<*, ViewConfiguration, Unit>,
        updaterComposer: Composer,
    ): SkippableUpdater<Any?> {
        Updater<Nothing>(composer).set(viewConfiguration, setViewConfiguration)
        composer.enableReusing()
        return SkippableUpdater(updaterComposer)
    }

    @JvmStatic
    @Suppress("INVISIBLE_REFERENCE") // public in the library's bytecode, internal in Kotlin
    fun createBoxPolicy(
        composer: Composer,
        marker: Int,
        alignment: BiasAlignment,
        forceOp: Boolean,
        policyComposer: Composer,
        nextMarker: Int,
    ): MeasurePolicy {
        // Opens two nested replaceable groups, outer marker and inner nextMarker, around the
        // cached Box measure policy lookup. The caller must later close both groups.
        composer.startReplaceableGroup(marker)
        var measurePolicy = androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy(alignment, forceOp)
        composer.startReplaceableGroup(nextMarker)
        return measurePolicy
    }

    /**
     * The message is not used. The factory comes from fragment.requireActivity().
     */
    @JvmStatic
    fun getViewModelFactory(fragment: Fragment, message: String?): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory

    /**
     * The message is not used. The store comes from fragment.requireActivity().
     */
    @JvmStatic
    fun getViewModelStore(fragment: Fragment, message: String?): ViewModelStore = fragment.requireActivity().viewModelStore

    @JvmStatic
    fun buildFieldDescriptor(
        attr: AtProtobuf,
        builder: FieldDescriptor.Builder,
    ): FieldDescriptor {
        // attr.build() is passed to the builder before the descriptor is built.
        builder.withProperty(attr.build())
        // The built descriptor carries the protobuf annotation produced from attr as one of its
        // properties.
        return builder.build()
    }

    @JvmStatic
    fun buildString(
        capacity: Int,
        value: String?,
        message: String?,
    ) : String {
        // The capacity is only the builder's initial size. It does not limit the length of the
        // result, and a null value becomes "null".
        return StringBuilder(capacity).append(value).toString()
    }

    @JvmStatic
    fun concatLong(
        prefix: String?,
        value: Long,
    ) : String {
        return StringBuilder(prefix).append(value).toString()
    }

    @JvmStatic
    fun concatFourStrings(
        first: String?,
        second: String?,
        third: String?,
        fourth: String?,
    ) : String {
        // Kotlin's String?.plus turns each null part into "null", so "a", null, "b", "c" gives
        // "anullbc".
        return first + second + third + fourth
    }

    @JvmStatic
    fun concatTable(
        prefix: String?,
        table: Hashtable<*, *>,
    ) : String {
        return StringBuilder(prefix).append(table).toString()
    }

    /**
     * This helper and the three after it change the given builder in place and return its entire
     * contents, so text already in the builder is part of the result. For example, "w=" with 1.5f
     * and 'x' returns "w=1.5x".
     */
    @JvmStatic
    fun appendFloatChar(
        builder: StringBuilder,
        value: Float,
        suffix: Char,
    ) : String {
        builder.append(value)
        builder.append(suffix)
        return builder.toString()
    }

    @JvmStatic
    fun appendIntChar(
        builder: StringBuilder,
        value: Int,
        suffix: Char,
    ) : String {
        builder.append(value)
        builder.append(suffix)
        return builder.toString()
    }

    @JvmStatic
    fun appendTwoStrings(
        builder: StringBuilder,
        value: String?,
        suffix: String?,
    ) : String {
        builder.append(value)
        builder.append(suffix)
        return builder.toString()
    }

    @JvmStatic
    fun appendBoolChar(
        builder: StringBuilder,
        value: Boolean,
        suffix: Char,
    ) : String {
        builder.append(value)
        builder.append(suffix)
        return builder.toString()
    }

    /**
     * Returns the builder rather than a String, so the caller can keep appending.
     */
    @JvmStatic
    fun newBuilderThree(
        first: String?,
        second: String?,
        third: String?,
    ) = StringBuilder(first).append(second).append(third)

    @JvmStatic
    fun appendDp(
        value: Float,
        builder: StringBuilder,
        suffix: String?,
    ) {
        // The value goes through Dp's toString before it is appended.
        builder.append(Dp(value).toString())
        builder.append(suffix)
    }

    /**
     * changed is passed to the lambda as its change mask. flags and key only become the keys of
     * the two groups opened afterwards, and the caller must close both.
     */
    @JvmStatic
    fun invokeComposableLambda(
        changed: Int,
        content: ComposableLambda,
        updater: SkippableUpdater<*>,
        composer: Composer,
        flags: Int,
        key: Int,
    ) {
        // The lambda is invoked before the two startReplaceableGroup calls, with flags first and key second.
        content.invoke(updater, composer, changed)
        composer.startReplaceableGroup(flags)
        composer.startReplaceableGroup(key)
    }

    @JvmStatic
    fun navigateByAction(actionId: Int, controller: NavController) {
        // The directions hold only the action ID, with no arguments. The action must be reachable
        // from the controller's current destination.
        controller.navigate(ActionOnlyNavDirections(actionId))
    }

    @JvmStatic
    fun putFourEntries(
        value: Int,
        hashtable: Hashtable<String, Int>,
        key1: String,
        value1: Int,
        key2: String,
        value2: Int,
        key3: String,
        value3: Int,
        key4: String,
    ) {
        // Each key takes the value listed before it: key1 gets value, key2 gets value1, key3 gets
        // value2 and key4 gets value3. So 5, "a", 6, "b", 7, "c", 8, "d" stores a=5, b=6, c=7,
        // d=8. A repeated key keeps the later value.
        hashtable.put(key1, value)
        hashtable.put(key2, value1)
        hashtable.put(key3, value2)
        hashtable.put(key4, value3)
    }

    @JvmStatic
    fun setThreeBooleans(
        composer: Composer,
        first: Boolean,
        second: Boolean,
        third: Boolean,
    ) {
        // The order of the calls matters, since each value is passed to composer.end in turn.
        composer.end(first)
        composer.end(second)
        composer.end(third)
    }

    /**
     * Closes four groups, the innermost first. Each flag must match the kind of group being
     * closed, or the composer's group structure is broken.
     */
    @JvmStatic
    fun setFourBooleans(
        composer: Composer,
        first: Boolean,
        second: Boolean,
        third: Boolean,
        fourth: Boolean,
    ) {
        composer.end(first)
        composer.end(second)
        composer.end(third)
        composer.end(fourth)
    }

    // Ends the current group: a node for true, a replaceable group for false.
    private fun Composer.end(isNode: Boolean) = if (isNode) endNode() else endReplaceableGroup()

    @JvmStatic
    fun Number.checkModifier(
        modifier: Modifier,
        message: String?,
        composer: Composer,
        key: Int,
    ) {
        // The converted number is discarded. Only composer.startReplaceableGroup(key) has an effect.
        this.toInt()
        composer.startReplaceableGroup(key)
    }
}
