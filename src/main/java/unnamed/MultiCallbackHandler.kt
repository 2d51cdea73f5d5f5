/*
 * One object serves four unrelated callback interfaces. Each method casts the three constructor
 * values to the types it needs, so the caller must build it with the values that fit the interface
 * it registers. With any other types, the casts throw ClassCastException when the callback fires.
 * The members share no state besides these three values.
 */
package unnamed

import android.bluetooth.BluetoothDevice
import com.dorvarex.android.sdk.devices.MultipleBluetoothDevicesFoundListener
import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.gallelor.luci.model.propay.ProPayPaymentManager
import com.gallelor.luci.state.applyAction
import com.gallelor.luci.state.auth.AuthActions
import com.gallelor.luci.ui.login.AuthViewModel
import com.gallelor.wayroo.R
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationServiceConfiguration
import org.jsoup.nodes.Element
import org.jsoup.nodes.Node
import org.jsoup.select.Elements
import org.jsoup.select.Evaluator
import org.jsoup.select.NodeVisitor

class MultiCallbackHandler(private val first: Any, private val second: Any, private val third: Any?) : SynchronizationGuard.CriticalSection<Any?>, MultipleBluetoothDevicesFoundListener, AuthorizationServiceConfiguration.RetrieveConfigurationCallback, NodeVisitor{
    // Datatransport's own scheduler section: its store and scheduler fields are private to it.
    @Suppress("INVISIBLE_REFERENCE")
    override fun execute(): Any? {
        // The event is persisted before work is scheduled, so the scheduled work can find it in
        // the store. The null return only satisfies CriticalSection<Any?>.
        first as DefaultScheduler
        val transportContext = second as TransportContext
        val eventInternal = third as EventInternal
        first.eventStore.persist(transportContext, eventInternal)
        first.workScheduler.schedule(transportContext, 1)
        return null
    }

    /**
     * first is the payment manager, second is the listener for the device list, and third is the
     * saved reader address.
     */
    override fun onMultipleBluetoothDevicesFound(devices: List<BluetoothDevice>) {
        first as ProPayPaymentManager
        second as (List<BluetoothDevice>) -> Unit
        // The saved reader address is null when switching is disabled or nothing was saved.
        third as String?
        devices.firstOrNull { it.address == third }?.let { device ->
            first.preferenceEditor.putString("PREVIOUSLY_CONNECTED_DEVICE", device.address)
            first.cardReaderController.connectSpecificBluetoothDevice(device)
        }
        // The full list is always handed to the callback, whether or not a saved device was found
        // and connected.
        second.invoke(devices)
    }

    /**
     * first is the view model, and second and third are two strings passed unchanged into
     * BeginLogIn.
     */
    override fun onFetchConfigurationCompleted(config: AuthorizationServiceConfiguration?, exception: AuthorizationException?) {
        first as AuthViewModel
        second as String
        third as String
        first.mutableState.run {
            // Login begins only when there is a configuration and no exception; otherwise a
            // localized error action is applied instead.
            if(exception == null && config != null) {
                val authState = AuthState(config)
                applyAction(AuthActions.BeginLogIn(second, third, authState))
            } else {
                val context = first.context
                val title = context.getString(R.string.auth_config_error_title)
                val body = context.getString(R.string.auth_config_error_body)
                applyAction(AuthActions.Error(title, body))
            }
        }
    }

    /**
     * first is an Evaluator, second is the root element it matches against, and third collects the
     * results.
     */
    override fun head(node: Node, depth: Int) {
        val evaluator = first as Evaluator
        val element = second as Element
        val elements = third as Elements
        // Text and other non-element nodes are skipped; each matching element is appended as the
        // visitor reaches it.
        if (node is Element && evaluator.matches(element, node)) {
            elements.add(node)
        }
    }
}
