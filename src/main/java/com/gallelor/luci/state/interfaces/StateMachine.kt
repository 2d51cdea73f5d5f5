/*
 * Holds the app's single current State in a StateFlow, starting at LoadingOrdersState. dispatch
 * runs each action through the current state's applyAction, logs an analytics event and a debug
 * trace, then publishes the result. subscribe and subscribeForever hand every emitted state to a
 * callback. The history kept here feeds only the debug trace.
 */
package com.gallelor.luci.state.interfaces

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.logEvent
import com.gallelor.luci.state.global.GlobalActions
import com.gallelor.luci.state.orders.OrdersState
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.reflect.KVisibility
import kotlin.reflect.full.memberProperties
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

@Singleton
class StateMachine @Inject constructor(
    val analytics: FirebaseAnalytics
) {
    /**
     * Holds the current state; a collector receives the present value as soon as it starts
     * collecting.
     */
    private val mutableState = MutableStateFlow<State>(OrdersState.LoadingOrdersState())
    val state: StateFlow<State> = mutableState

    /**
     * Each entry is the action, the state it produced and the local time formatted as hh:mm:ss.
     */
    private val history = mutableListOf<Triple<Actions, State, String>>()

    companion object {
        // Lists a value's public properties by reflection, one level deep. Each property's own
        // public properties are printed too, with their values cut to 120 characters.
        private fun Any.dumpProperties(): String {
            var result = ""
            if (this::class.memberProperties.isNotEmpty()) {
                result += "${this::class.simpleName} properties\n"
                this::class.memberProperties.filter {it.visibility == KVisibility.PUBLIC}.forEach { stateProp ->
                    val prop = stateProp.getter.call(this)
                    prop?.let {
                        var kids = ""
                        // A value of a non-public class (an empty map, say) cannot be read
                        // through, so its properties are left out.
                        if (it::class.visibility == KVisibility.PUBLIC) it::class.memberProperties.filter {it.visibility == KVisibility.PUBLIC}.forEach {
                            kids += " | ${stateProp.name}.${it.name}: ${it.getter.call(prop).toString().take(120)}\n"
                        }

                        result += "${stateProp.name}: ${prop::class.simpleName}\n" +
                                kids
                    }
                }
            }
            return result
        }
    }

    fun dispatch(action: Actions) {
        val currentState = state.value
        val newState = currentState.applyAction(action)

        // report high level analytics
        analytics.logEvent("state_update") {
            // Reports the state being left, not the one being entered.
            param("state_name", currentState.toString())
        }

        // log how state changed over time
        if (action !is GlobalActions.ClearSearch) {
            history.add(
                Triple(action, newState, LocalTime.now().format(DateTimeFormatter.ofPattern("hh:mm:ss")))
            )
            var updateStr: String = " \n" +
                    "=== WRSM State Change: #${history.size + 1} since ${history.lastOrNull()?.third ?: "app startup"}\uFE0F ===\n" +
                    "currentState: ${currentState::class.qualifiedName}\n" +
                    "action:       ${action::class.qualifiedName}\n" +
                    "newState:     ${newState::class.qualifiedName}\n" +
                    "===\n" +
                    currentState.dumpProperties() + "\n" +
                    action.dumpProperties() + "\n" +
                    "===\n" +
                    "state history (newState first, then most recent)\n"

            val cut = 15
            // Prints at most the 15 newest entries, newest first, each numbered by its position in
            // the full history.
            history.reversed().take(cut).forEachIndexed { idx, triple ->
                updateStr += "${(history.size - idx).toString().padStart(3)}) ${triple.first::class.qualifiedName?.drop(29)} -> ${triple.second::class.qualifiedName?.drop(29)} @ ${triple.third}\n"
            }

            Timber.d(updateStr)
        }

        // Skips publishing when applyAction returned an equal state; the StateFlow would also
        // ignore an equal value.
        if (currentState != newState) {
            mutableState.value = newState
        }
    }

    /**
     * Collects until the given scope is cancelled, regardless of any lifecycle.
     */
    fun subscribeForever(scope: CoroutineScope, callback: (State)->Unit) {
        scope.launch {
            state.collect {
                callback(it)
            }
        }
    }

    // collects state only while the owner is at least started
    fun subscribe(owner: LifecycleOwner, callback: (State)->Unit) {
        owner.lifecycleScope.launch {
            // Each restart collects again from the current value, so the callback receives that
            // value again every time the owner returns to STARTED.
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                state.collect { callback(it) }
            }
        }
    }
}
