/*
 * Shows a customer form whose mode comes from the state collected from the activity-scoped
 * CustomersViewModel: creation shows the create button, and edit states show the edit button and
 * fill the form from the state's customer. Each text change or dropdown pick goes through
 * onInputChanged, which records the field as touched, dispatches an input action, validates the
 * touched fields and enables or disables both save buttons. buildCustomer reads the fields back
 * into a Customer for the save click listeners. The binding and touchedLayouts belong to the
 * current view and are reset in onDestroyView, so the field lists and validation must only run
 * while a view exists.
 */
package com.gallelor.luci.ui.customers

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.annotation.MainThread
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.core.widget.doOnTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.textfield.TextInputLayout
import com.gallelor.luci.api.models.common.Address
import com.gallelor.luci.api.models.common.Customer
import com.gallelor.luci.api.models.common.Note
import com.gallelor.luci.databinding.FragmentCustomerCreationOrEditBinding
import com.gallelor.luci.makeGone
import com.gallelor.luci.state.customers.CustomersActions
import com.gallelor.luci.state.customers.CustomersState
import com.gallelor.luci.state.global.GlobalState
import com.gallelor.luci.state.orders.OrdersState
import com.gallelor.luci.utils.isValidEmail
import com.gallelor.luci.utils.textOrNull
import com.gallelor.luci.utils.validateField
import com.gallelor.wayroo.R
import com.santalu.maskara.Mask
import com.santalu.maskara.MaskChangedListener
import kotlinx.coroutines.launch

class CustomerCreationOrEditFragment : Fragment() {

    /**
     * Set in onCreateView and nulled in onDestroyView; every binding!! access between those calls
     * depends on a view being present.
     */
    private var binding: FragmentCustomerCreationOrEditBinding? = null

    /**
     * Scoped to the activity, so this fragment shares its state and stateMachine with anything
     * else in the same activity that uses CustomersViewModel.
     */
    internal val viewModel: CustomersViewModel by activityViewModels()

    /**
     * Layouts that have received input or were filled by populateFields. Validation only runs on
     * these, so untouched fields show no error. The set holds views, which is why onDestroyView
     * clears it.
     */
    private val touchedLayouts: MutableSet<TextInputLayout> = LinkedHashSet()

    /**
     * Created once per fragment instance and attached to each new phone EditText in onViewCreated;
     * its result is read both for validation and for the unmasked phone in buildCustomer.
     */
    private val phoneMask by lazy {
        MaskChangedListener(Mask("(___) ___-____", '_'))
    }

    /**
     * These lists are read from the current binding each time, so they follow a recreated view.
     */
    private val requiredFields get() = binding!!.run { listOf(firstName, lastName, email) }

    /**
     * The address fields that must be all filled or all empty; addressLine2 is optional and is
     * left out.
     */
    private val requiredAddressFields get() =
        binding!!.run { listOf(addressLine1, addressCity, addressState, addressZip) }

    /**
     * The order of this list drives EditorActionListener: its index plus one is the field focused
     * on the IME Next action.
     */
    private val fields get() =
        binding!!.run {
            listOf(
                firstName, lastName, email, phone,
                addressLine1, addressLine2, addressCity, addressState, addressZip,
                notes
            )
        }

    /**
     * Folded over the required address fields. A form with every field filled or every field empty
     * is valid; a mix of filled and empty fields is not.
     */
    private data class AllFilledOrEmpty(val allFilled: Boolean, val allEmpty: Boolean) {
        val isValid = allFilled || allEmpty
    }

    /**
     * The binding is kept so that the rest of the fragment can reach the views after this returns.
     */
    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, state: Bundle?): View = FragmentCustomerCreationOrEditBinding.inflate(layoutInflater).also {
        binding = it
    }.root

    /**
     * touchedLayouts is emptied here, so a recreated view starts with no touched fields and
     * populateFields is free to fill it again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        touchedLayouts.clear()
        binding = null
    }

    /**
     * Listeners are registered after the collector is launched, but collection only starts at
     * STARTED, after this method returns. Text set by populateFields therefore already reaches
     * onInputChanged.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Phone number mask.
        binding!!.phoneEt.addTextChangedListener(phoneMask)
        // enable the create button only if an address field has already been touched
        binding!!.createCustomerButton.isEnabled = requiredAddressFields.any(touchedLayouts::contains)
        // observe state changes
        val currentState = viewModel.state
        // viewLifecycleOwner ties collection to the view, so it stops when the view is destroyed
        // rather than when the fragment is.
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                currentState.collect { state ->
                    val isViewFirstInput = savedInstanceState == null
                    // Only these states change the form. Any other state is ignored, and the
                    // buttons keep their current enabled values.
                    when (state) {
                        is CustomersState.CustomerCreationState -> {
                            binding!!.run {
                                editCustomerButton.makeGone()
                                createCustomerButton.visibility = View.VISIBLE
                                customerTitle.text = getString(R.string.new_customer_title)
                            }
                        }
                        is CustomersState.CustomerEditState -> {
                            populateFields(state.customer, isViewFirstInput)
                        }
                        is OrdersState.EditingOrderCustomerDetailsState -> {
                            binding!!.run {
                                customerOrderReference.visibility = View.VISIBLE
                                customerOrderReference.text = getString(R.string.on_order_id, state.order.orderId)
                            }
                            // The order reference is shown before filling, and populateFields then
                            // switches the form to edit mode.
                            populateFields(state.customer, isViewFirstInput)
                        }
                        is GlobalState.ApiErrorState, GlobalState.UnauthenticatedState -> {
                            // re-enable the create button on error
                            binding!!.createCustomerButton.isEnabled = true
                        }
                    }
                }
            }
        }
        // setup the state dropdown
        val states = requireContext().resources.getStringArray(R.array.state_names_with_4_territories)
        // The dropdown entries come from the same array that populateFields searches when mapping
        // a stored abbreviation back to an entry.
        val stateAdapter = ArrayAdapter(
            requireContext(),
            R.layout.dropdown_menu_popup_item,
            states
        )
        binding!!.addressStateEt.setAdapter(stateAdapter)
        // mark required fields' hints with a star
        for (requiredField in requiredFields) requiredField.hint = requiredField.hint.toString() + " *"
        // listen for input changes
        for ((index, field) in fields.withIndex()) {
            // The labelled lambda receiver is the EditText, so the listeners attach to the input
            // while field stays the layout that gets validated.
            field.editText?.run fieldAction@{
                doOnTextChanged { _, _, _, _ -> onInputChanged(field) }
                if (this is AppCompatAutoCompleteTextView) {
                    setOnItemClickListener(CustomerItemClickListener(this@CustomerCreationOrEditFragment, field))
                }
                // Each field gets its own position in fields, so Next moves through the form in
                // list order.
                setOnEditorActionListener(EditorActionListener(index, this@CustomerCreationOrEditFragment))
            }
        }
        // listen for clicks
        binding!!.createCustomerButton.setOnClickListener(CustomerSaveClickListener(CREATION_ID_REFERENCE, this))
        // The two buttons share one listener class and are told apart only by the constant passed
        // in.
        binding!!.editCustomerButton.setOnClickListener(CustomerSaveClickListener(EDIT_ID_REFERENCE, this))
    }

    /**
     * Called for every edit, including programmatic setText from populateFields. So filling a
     * customer also marks those fields touched and runs validation.
     */
    private fun onInputChanged(field: TextInputLayout) {
        // Added before validating so the changed field counts as touched in the folds below.
        touchedLayouts.add(field)
        viewModel.stateMachine.dispatch(CustomersActions.InputCustomerData())
        // every touched required field is validated so that each one shows its error
        val nextEnabled = requiredFields.fold(true) { valid, it ->
            it in touchedLayouts && it.validateField(getString(R.string.required)) && valid
        } && binding!!.run { phone.editText?.text }.let {
            // An empty phone is accepted. Otherwise the mask must report its pattern as complete,
            // so a partly typed number blocks saving.
            it.isNullOrEmpty() || phoneMask.result?.isDone == true
        } && binding!!.run { email.editText?.text?.toString() }.isValidEmail()
        val address = requiredAddressFields
        // Address rules apply only once some required address field is touched. Before that, only
        // the personal fields decide the buttons.
        if (address.any(touchedLayouts::contains)) {
            val addressState = address.fold(AllFilledOrEmpty(true, true)) { acc, it ->
                val filled = it in touchedLayouts && it.validateField(
                    getString(R.string.address_form_validation_error)
                )
                // Example: line1 and city filled, state and zip untouched gives (false, false),
                // which is invalid. All four filled gives (true, false), which is valid.
                AllFilledOrEmpty(acc.allFilled && filled, acc.allEmpty && !filled)
            }
            // Both buttons are updated even though only one is visible, so a mode switch shows a
            // button that already has the right state.
            binding!!.run { createCustomerButton.isEnabled = nextEnabled && addressState.isValid }
            binding!!.run { editCustomerButton.isEnabled = nextEnabled && addressState.isValid }
        } else {
            binding!!.run { createCustomerButton.isEnabled = nextEnabled }
            binding!!.run { editCustomerButton.isEnabled = nextEnabled }
        }
    }

    /**
     * Precondition: if addressLine1 has text, city, state and zip must too, or the !! calls below
     * throw. The validation in onInputChanged enables the buttons only in that case.
     */
    internal fun buildCustomer(): Customer {
        binding!!.run {
            val firstName = firstName.editText?.text.toString()
            val lastName = lastName.editText?.text.toString()
            val email = email.editText?.text.toString()
            // Uses the mask's unmasked value rather than the displayed text, and falls back to an
            // empty string when the mask has no result.
            val phone = phoneMask.result?.unMasked.orEmpty()
            val notes = notes.editText?.text?.textOrNull()
            val addressFirstLine = addressLine1.editText?.text?.textOrNull()
            val addressSecondLine = addressLine2.editText?.text?.toString()
            val addressCity = addressCity.editText?.text?.textOrNull()

            // keep only the part before " - "
            val addressState = addressState.editText?.text
                ?.textOrNull()
                ?.split(" - ")
                ?.first()
            // addressSecondLine uses toString rather than textOrNull, so an empty second line is
            // sent as an empty string rather than null.
            val addressZip = addressZip.editText?.text?.textOrNull()

            // The address is built only when line1 has text, otherwise the customer has no address
            // at all.
            val address = addressFirstLine?.let {
                Address(
                    line1 = it,
                    line2 = addressSecondLine,
                    city = addressCity!!,
                    state = addressState!!,
                    zip = addressZip!!
                )
            }

            return Customer(
                firstName = firstName,
                lastName = lastName,
                email = email,
                phone = phone,
                address = address,
                note = notes?.let { Note(description = it) }
            )
        }
    }

    /**
     * The button and title switch runs on every emission. The fields themselves are filled once
     * per new view.
     */
    private fun populateFields(customer: Customer, isViewFirstInput: Boolean) {
        binding!!.run {
            createCustomerButton.makeGone()
            editCustomerButton.visibility = View.VISIBLE
            customerTitle.text = getString(R.string.edit_customer_title)
        }
        // After a restore, the views keep their own text. Once populateFields or the user has
        // touched a field, later emissions would overwrite edits, so filling stops here.
        if (!isViewFirstInput || touchedLayouts.isNotEmpty()) return
        binding!!.run {
            // setup the mandatory fields
            firstName.editText?.setText(customer.firstName)
            lastName.editText?.setText(customer.lastName)
            email.editText?.setText(customer.email)
            // Required fields are marked touched so they are validated even if setText ran before
            // their listeners saw it.
            touchedLayouts.addAll(requiredFields)
            customer.address?.line1?.let {
                addressLine1.editText?.setText(it)
                touchedLayouts.add(addressLine1)
            }
            customer.address?.city?.let {
                addressCity.editText?.setText(it)
                touchedLayouts.add(addressCity)
            }

            customer.address?.zip?.let {
                addressZip.editText?.setText(it)
                touchedLayouts.add(addressZip)
            }
            customer.address?.state?.let { abbreviation ->
                touchedLayouts.add(addressState)
                // Example: a stored "XX" selects the first entry containing "XX", such as an entry
                // "XX - Name". Passing false to setText keeps the dropdown from opening.
                val states = requireContext().resources.getStringArray(R.array.state_names_with_4_territories)
                // The stored state is an abbreviation matched by substring against the dropdown
                // entries; if none matches, the stored value is shown as it is.
                val fullName = states.find { it.contains(abbreviation) } ?: abbreviation
                addressStateEt.setText(fullName, false)
            }

            // setup optional fields
            phone.editText?.setText(customer.phone)
            // Optional fields are set even when null, which leaves them empty.
            addressLine2.editText?.setText(customer.address?.line2)
            notes.editText?.setText(customer.note?.description)
        }
    }

    /**
     * Moves focus on IME Next to the following entry in fields. On the last field getOrNull gives
     * null, so nothing is focused, but the action is still consumed.
     */
    @MainThread
    private class EditorActionListener(
        private val index: Int,
        private val fragment: CustomerCreationOrEditFragment
    ) : TextView.OnEditorActionListener {

        @MainThread
        override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
            // Returning false for any other action lets the EditText handle it the default way.
            return if (actionId == EditorInfo.IME_ACTION_NEXT) {
                fragment.fields
                    .getOrNull(index + 1)
                    ?.editText
                    ?.requestFocus()
                true
            } else {
                false
            }
        }
    }

    /**
     * Choosing a dropdown entry runs the same touch-and-validate path as typing for that field.
     */
    @MainThread
    private class CustomerItemClickListener(
        private val fragment: CustomerCreationOrEditFragment,
        private val field: TextInputLayout
    ) : AdapterView.OnItemClickListener {

        @MainThread
        override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            fragment.onInputChanged(field)
        }
    }

    /**
     * Identifiers passed to CustomerSaveClickListener to mark whether the click came from the
     * create button or the edit button.
     */
    private companion object {

        const val CREATION_ID_REFERENCE = 0

        const val EDIT_ID_REFERENCE = 1
    }
}
