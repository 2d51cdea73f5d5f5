/*
 * Runs one click action picked by flag from seventeen explicit branches plus a fallback, covering
 * web and device-auth dialogs, a tooltip, checkout payments, order and customer creation, password
 * reset, bank account editing, returns and settings. Each branch first casts target to the type it
 * expects. It then calls a fragment method, dispatches an action on a view model's state machine,
 * or reads input from the fragment's binding and hands it to a view model. Every getBinding()!!
 * throws NullPointerException when that fragment's binding is null.
 */
package unnamed

import android.view.View
import com.facebook.internal.WebDialog
import com.facebook.login.DeviceAuthDialog
import com.facebook.login.LoginManager
import com.facebook.login.widget.ToolTipPopup
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.gallelor.luci.state.checkout.OrderCheckoutActions
import com.gallelor.luci.state.creation.OrderCreationActions
import com.gallelor.luci.state.creation.OrderCreationState
import com.gallelor.luci.state.customers.CustomersActions
import com.gallelor.luci.state.interfaces.State
import com.gallelor.luci.state.orders.OrdersState
import com.gallelor.luci.state.returns.ReturnsActions
import com.gallelor.luci.ui.checkout.AddAddressFragment
import com.gallelor.luci.ui.checkout.CardSwipeFragment
import com.gallelor.luci.ui.checkout.CashCheckoutFragment
import com.gallelor.luci.ui.checkout.CheckCheckoutFragment
import com.gallelor.luci.ui.checkout.CheckoutReceiptFragment
import com.gallelor.luci.ui.checkout.OrderCheckoutViewModel
import com.gallelor.luci.ui.creation.CustomerCreationFragment
import com.gallelor.luci.ui.creation.CustomerSelectionFragment
import com.gallelor.luci.ui.creation.InventorySearchFragment
import com.gallelor.luci.ui.customers.CustomersListFragment
import com.gallelor.luci.ui.login.AuthViewModel
import com.gallelor.luci.ui.login.PasswordResetFragment
import com.gallelor.luci.ui.main.MainViewModel
import com.gallelor.luci.ui.propay.ProPayBankAccountInformationFragment
import com.gallelor.luci.ui.returns.ReturnReceiptFragment
import com.gallelor.luci.ui.returns.ReturnsViewModel
import com.gallelor.luci.ui.settings.ReplyToBuySettingsFragment
import com.gallelor.luci.ui.settings.SettingsPasswordResetFragment
import com.gallelor.luci.ui.settings.ShippingWeightPreference
import com.gallelor.luci.utils.getTextValue
import com.gallelor.luci.utils.isValidEmail
import com.gallelor.wayroo.R

/**
 * Dispatches on flag, and target must be the type that flag expects; any other type throws
 * ClassCastException.
 */
class SwitchingClickListener(val flag: Int, val target: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (flag) {
            0 -> {
                val dialog = target as WebDialog
                dialog.cancel()
            }
            1 -> {
                val dialog = target as DeviceAuthDialog
                dialog.D0()
            }
            // Each tooltip teardown step is guarded for null: a missing anchor or view tree
            // observer skips only the unregistering of h, and e is still dismissed when it is
            // non-null.
            2 -> {
                val popup = target as ToolTipPopup
                val other: ToolTipPopup = popup
                val anchor = other.b.get()
                if (anchor != null) {
                    val viewTreeObserver = anchor.getViewTreeObserver()
                    if (viewTreeObserver != null) {
                        viewTreeObserver.removeOnScrollChangedListener(other.h)
                    }
                }
                val popupWindow = other.e
                if (popupWindow != null) {
                    popupWindow.dismiss()
                }
            }
            3 -> {
                (target as AddAddressFragment).validateFields()
            }
            4 -> {
                val fragment = target as CardSwipeFragment
                val binding = fragment.getBinding()!!
                // Disabled before the swipe starts, so later taps do nothing in the meantime; this
                // branch does not re-enable it.
                binding.button.setEnabled(false)
                val readerManager = fragment.readerManager
                if (readerManager != null) {
                    readerManager.startSwipe()
                }
            }
            // Cash needs no input, so the button is disabled and the payment is started at once.
            5 -> {
                val fragment = target as CashCheckoutFragment
                val binding = fragment.getBinding()!!
                binding.button.setEnabled(false)
                val viewModel = fragment.getViewModel().value as OrderCheckoutViewModel
                viewModel.initiateCashPayment()
            }
            6 -> {
                val fragment = target as CheckCheckoutFragment
                val binding = fragment.getBinding()!!
                val checkNumber = "${binding.checkNumber.getText()}"
                // Only emptiness is checked: a check number made of a single space has length 1
                // and goes to initiateCheckPayment unchanged.
                if (checkNumber.length > 0) {
                    val binding = fragment.getBinding()!!
                    binding.button.setEnabled(false)
                    val viewModel = fragment.getViewModel().value as OrderCheckoutViewModel
                    viewModel.initiateCheckPayment(checkNumber)
                } else {
                    // On empty input the button stays enabled and an alert built from the
                    // missing-number strings is shown, with its one button handled by
                    // DialogDismissListener(1).
                    val title = fragment.getString(R.string.missing_check_number_title)
                    val message = fragment.getString(R.string.fill_out_check_input)
                    val builder = MaterialAlertDialogBuilder(fragment.j0())
                    val params = builder.a
                    params.d = title
                    params.f = message
                    params.k = true
                    builder.h(fragment.getString(R.string.continue_order), DialogDismissListener(1))
                    builder.e()
                }
            }
            7 -> {
                // Accepting the receipt goes through the state machine, not a direct view model
                // call.
                val fragment = target as CheckoutReceiptFragment
                val viewModel = fragment.getViewModel().value as OrderCheckoutViewModel
                viewModel.stateMachine.dispatch(OrderCheckoutActions.AcceptReceipt())
            }
            8 -> {
                val fragment = target as CustomerCreationFragment
                val binding = fragment.getBinding()!!
                // The string templates turn a missing EditText into the literal text "null", and
                // no field is validated before createCustomer receives all three.
                val firstName = "${binding.firstNameLayout.getEditText()?.getText()}"
                val lastName = "${fragment.getBinding()!!.lastNameLayout.getEditText()?.getText()}"
                val email = "${fragment.getBinding()!!.emailLayout.getEditText()?.getText()}"
                val mainViewModel = fragment.getMainViewModel().value as MainViewModel
                mainViewModel.createCustomer(firstName, lastName, email)
            }
            9 -> {
                val fragment = target as CustomerSelectionFragment
                // Unlike flag 8, getMainViewModel() is used directly here, without .value.
                val mainViewModel = fragment.getMainViewModel()
                mainViewModel.stateMachine.dispatch(OrderCreationActions.StartCustomerCreation())
            }
            10 -> {
                val fragment = target as InventorySearchFragment
                fragment.setLoading(true)
                val value = fragment.selectedItems.getValue() as Map<*, *>?
                if (value != null) {
                    val mainViewModel = fragment.getMainViewModel().value as MainViewModel
                    // Copies only entries whose quantity is above zero and keeps their order, so
                    // {A=2, B=0, C=-1} becomes {A=2}. A value that is not a Number throws
                    // ClassCastException.
                    val other = LinkedHashMap<Any?, Any?>()
                    for ((key, value) in value.entries) {
                        if ((value as Number).toInt() > 0) {
                            other.put(key, value)
                        }
                    }
                    // The current state picks the destination: OrderCreationState adds to the
                    // order being built, OrdersState adds to an existing order, and any other
                    // state sends nothing.
                    val state = mainViewModel.getState().value as State
                    if (state is OrderCreationState) {
                        mainViewModel.addItemsToCreatedOrder(other)
                    } else if (state is OrdersState) {
                        mainViewModel.addItemsToExistingOrder(other)
                    }
                }
            }
            11 -> {
                val fragment = target as CustomersListFragment
                val viewModel = fragment.getViewModel()
                viewModel.stateMachine.dispatch(CustomersActions.StartCustomerCreation())
            }
            12 -> {
                val fragment = target as PasswordResetFragment
                val binding = fragment.getBinding()!!
                val email = binding.email
                // Requests a reset only for text that isValidEmail accepts; other input returns
                // with no message shown.
                if (email.getTextValue().isValidEmail()) {
                    val authViewModel = fragment.getAuthViewModel().value as AuthViewModel
                    authViewModel.resetPassword(fragment.j0(), fragment.getBinding()!!.email.getTextValue())
                }
            }
            13 -> {
                val fragment = target as ProPayBankAccountInformationFragment
                fragment.showEditForm()
            }
            14 -> {
                val fragment = target as ReturnReceiptFragment
                val viewModel = fragment.getViewModel().value as ReturnsViewModel
                viewModel.stateMachine.dispatch(ReturnsActions.AcceptReceipt())
            }
            15 -> {
                // loadSettings() and getSettingsViewModel() are called in this order before the
                // LoginManager calls.
                val fragment = target as ReplyToBuySettingsFragment
                fragment.loadSettings()
                fragment.getSettingsViewModel()
                val callbackManager = fragment.callbackManager
                // callbackManager must be set before this click; when it is null this throws
                // UninitializedPropertyAccessException, the same error a lateinit read gives.
                if (callbackManager == null) {
                    throw UninitializedPropertyAccessException("lateinit property callbackManager has not been initialized")
                }
                val loginManager = LoginManager.j
                loginManager.a().g()
                // Receives the fragment, its callbackManager and eight permission names:
                // public_profile plus seven pages_ scopes.
                loginManager.a().f(
                    fragment,
                    callbackManager,
                    listOf(
                        "public_profile", "pages_manage_metadata",
                        "pages_manage_posts", "pages_manage_engagement", "pages_messaging", "pages_read_engagement",
                        "pages_read_user_content", "pages_show_list"
                    )
                )
            }
            16 -> {
                val fragment = target as SettingsPasswordResetFragment
                val binding = fragment.getBinding()!!
                val email = binding.email
                // Same check as flag 12: invalid text makes the click do nothing.
                if (email.getTextValue().isValidEmail()) {
                    val authViewModel = fragment.getAuthViewModel().value as AuthViewModel
                    authViewModel.resetPassword(fragment.j0(), fragment.getBinding()!!.email.getTextValue())
                }
            }
            else -> {
                // Every flag not listed above, including negative values and values above 16,
                // lands here, so target must then be a ShippingWeightPreference.
                ShippingWeightPreference.handleClick(target as ShippingWeightPreference)
            }
        }
    }
}
