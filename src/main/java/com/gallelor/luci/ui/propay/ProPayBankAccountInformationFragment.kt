/*
 * Shows and edits a ProPay bank account. The first bank account state from the activity-scoped
 * view model fills the form and a condensed summary card. The full form opens when the routing
 * number, account number, bank name or account name is blank, or when the card is tapped. Each
 * field edit is debounced for one second, marks the field as touched and sends the view model a
 * copy of proPayInformation with that one value changed. applyState keeps proPayInformation in
 * step with each state and sets or clears error texts. binding exists only between onCreateView
 * and onDestroyView, and most helpers dereference it with !!.
 */
package com.gallelor.luci.ui.propay

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.gallelor.luci.api.models.body.ProPayInformation
import com.gallelor.luci.databinding.FragmentProPayBankAccountInformationBinding
import com.gallelor.luci.hideKeyboardFor
import com.gallelor.luci.makeGone
import com.gallelor.luci.makeVisible
import com.gallelor.luci.setOnClickEndIconAction
import com.gallelor.luci.state.interfaces.State
import com.gallelor.luci.state.propay.ProPayState
import com.gallelor.luci.utils.onTextChanged
import com.gallelor.luci.utils.debounce
import com.gallelor.luci.utils.setOnDoneAction
import com.gallelor.luci.utils.setTextIfChanged
import com.gallelor.luci.utils.getTextValue
import com.gallelor.wayroo.R
import kotlinx.coroutines.launch

class ProPayBankAccountInformationFragment : Fragment() {
    private var binding: FragmentProPayBankAccountInformationBinding? = null
    private lateinit var proPayInformation: ProPayInformation
    private val viewModel by activityViewModels<ProPayViewModel>()
    /**
     * Built again on each access from the current binding, so it works only while the view exists.
     * It leaves out the confirmation field, which gets its own mismatch check.
     */
    private val requiredFields
        get() = listOf<EditText>(
            binding!!.accountNumberEdt,
            binding!!.accountOwnershipEdt,
            binding!!.accountTypeEdt,
            binding!!.accountNameEdt,
            binding!!.bankNameEdt,
            binding!!.routingNumberEdt
        )
    /**
     * Its order is the focus order used by the keyboard done action: each field hands focus to the
     * next, and the last one hides the keyboard.
     */
    private val allFields
        get() = listOf<EditText>(
            binding!!.bankNameEdt,
            binding!!.routingNumberEdt,
            binding!!.accountNumberEdt,
            binding!!.confirmAccountNumberEdt,
            binding!!.accountOwnershipEdt,
            binding!!.accountNameEdt,
            binding!!.accountTypeEdt
        )
    /**
     * Holds the fields the user has edited. applyState refreshes required errors only for these,
     * so untouched fields show no required error.
     */
    private val fieldsWithErrors = mutableSetOf<EditText>()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        FragmentProPayBankAccountInformationBinding.bind(
            layoutInflater.inflate(R.layout.fragment_pro_pay_bank_account_information, null, false)
        ).also {
            binding = it
        }.root

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding and the touched fields are released with the view. Any later callback that
        // dereferences binding!! would throw.
        binding = null
        // Cleared so the set keeps no views from the destroyed layout; a new view starts with no
        // touched fields.
        fieldsWithErrors.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Local to this view, so a restart of collection in repeatOnLifecycle does not refill the
        // form, but a recreated view fills it again.
        var stateFetchedOnce = false
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect {
                    // The form is filled from the first bank account state only
                    if (!stateFetchedOnce && it is ProPayState.BankAccountState) {
                        stateFetchedOnce = true
                        proPayInformation = it.proPayInformation
                        if (!ProPayInformation.allNotBlank(
                                it.proPayInformation.routingNumber, it.proPayInformation.accountNumber,
                                it.proPayInformation.bankName, it.proPayInformation.accountName
                            )
                        ) {
                            showEditForm()
                        }
                        binding!!.accountNumberEdt.setTextIfChanged(it.proPayInformation.accountNumber.orEmpty())
                        binding!!.accountOwnershipEdt.setTextIfChanged(
                            it.proPayInformation.accountOwnership.orEmpty()
                        )
                        binding!!.bankNameEdt.setTextIfChanged(it.proPayInformation.bankName.orEmpty())
                        binding!!.routingNumberEdt.setTextIfChanged(it.proPayInformation.routingNumber.orEmpty())
                        binding!!.accountNameEdt.setTextIfChanged(it.proPayInformation.accountName.orEmpty())

                        // Matches the stored type as a case-sensitive substring of an entry in the
                        // account types array, and takes the first entry that contains it.
                        val accountType = it.proPayInformation.accountType
                        if (accountType.isNullOrBlank().not()) {
                            val matchingType = requireContext().resources.getStringArray(R.array.account_types)
                                .firstOrNull { type -> type.contains(accountType!!, false) }
                            // With no matching entry the state is applied, and collection moves to
                            // the next state without setting the summary texts below. Because
                            // stateFetchedOnce is already true, later states do not fill them
                            // either.
                            if (matchingType == null) {
                                applyState(it)
                                return@collect
                            }
                            // The false argument keeps the dropdown from filtering and popping up
                            // while the value is set from code.
                            binding!!.accountTypeEdt.setText(matchingType, false)
                        }
                        // These fill the condensed summary card, which is shown while the full
                        // form stays hidden.
                        binding!!.bankAccountNumberValue.setText(it.proPayInformation.accountNumber.orEmpty())
                        binding!!.bankHeader.setText(it.proPayInformation.bankName.orEmpty())
                        binding!!.bankRoutingNumberValue.setText(it.proPayInformation.routingNumber.orEmpty())
                        binding!!.accountNameValue.setText(it.proPayInformation.accountName.orEmpty())
                    }
                    applyState(it)
                }
            }
        }
        binding!!.condensedInformationCard.setOnClickListener {
            showEditForm()
        }
        binding!!.apply {
            accountNumberLayout.setOnClickEndIconAction(getString(R.string.account_number_tooltip))
            routingNumberLayout.setOnClickEndIconAction(getString(R.string.bank_account_tooltip))
            // Each copy starts from proPayInformation as last set by applyState, so one edit
            // changes only its own field on top of the latest state.
            debouncedTextChanged(accountNumberEdt) {
                viewModel.setProPayInformation(proPayInformation.copy(accountNumber = it))
            }
            debouncedTextChanged(confirmAccountNumberEdt) {
                // The confirmation value is not stored in the view model. A change only re-runs
                // validation against the current state, so the mismatch error can update.
                applyState(viewModel.state.value)
            }
            accountOwnershipEdt.setAdapter(
                ArrayAdapter(
                    requireContext(),
                    R.layout.dropdown_menu_popup_item,
                    requireContext().resources.getStringArray(R.array.account_ownership_types)
                )
            )
            debouncedTextChanged(accountOwnershipEdt) {
                viewModel.setProPayInformation(proPayInformation.copy(accountOwnership = it))
            }
            accountTypeEdt.setAdapter(
                ArrayAdapter(
                    requireContext(),
                    R.layout.dropdown_menu_popup_item,
                    requireContext().resources.getStringArray(R.array.account_types)
                )
            )
            debouncedTextChanged(accountTypeEdt) {
                viewModel.setProPayInformation(proPayInformation.copy(accountType = it))
            }
            debouncedTextChanged(accountNameEdt) {
                viewModel.setProPayInformation(proPayInformation.copy(accountName = it))
            }
            debouncedTextChanged(bankNameEdt) {
                viewModel.setProPayInformation(proPayInformation.copy(bankName = it))
            }
            debouncedTextChanged(routingNumberEdt) {
                viewModel.setProPayInformation(proPayInformation.copy(routingNumber = it))
            }
        }
        allFields.forEachIndexed { i, v ->
            v.setOnDoneAction {
                if (i != allFields.size - 1) {
                    allFields[i + 1].requestFocus()
                } else {
                    hideKeyboardFor()
                }
            }
        }
    }

    // Untouched confirmation while the form is hidden counts as confirmed
    private fun isAccountNumberConfirmed(): Boolean {
        return !fieldsWithErrors.contains(binding!!.confirmAccountNumberEdt)
                && binding!!.allInputsLayout.isVisible.not()
                || binding!!.confirmAccountNumberEdt.getTextValue() == binding!!.accountNumberEdt.getTextValue()
    }

    /**
     * The value reaches afterTextChanged only once the text has been still for 1000 ms. The check
     * skips callbacks that arrive after the fragment is destroyed.
     */
    private fun debouncedTextChanged(editText: EditText, afterTextChanged: (String) -> Unit) {
        editText.onTextChanged(debounce(1000L) { value: String ->
            if (lifecycle.currentState != Lifecycle.State.DESTROYED) {
                // Marked as touched before the callback runs, so the applyState it triggers
                // already shows this field's errors.
                fieldsWithErrors.add(editText)
                afterTextChanged(value)
            }
        })
    }

    /**
     * The card is swapped for the form before validation runs. With the form visible, the
     * confirmation field must now match the account number.
     */
    private fun showEditForm() {
        binding!!.condensedInformationCard.makeGone()
        binding!!.allInputsLayout.makeVisible()
        applyState(viewModel.state.value)
    }

    private fun applyState(it: State) {
        var allFieldsValid = false
        if (it is ProPayState.BankAccountState) {
            proPayInformation = it.proPayInformation
            // allFieldsValid is true only when every field already passes
            // validation. Error texts are refreshed while the form is invalid; a fully valid form
            // takes the else branch and clears the errors of every field.
            allFieldsValid = !proPayInformation.accountNumber.isNullOrBlank()
                    && proPayInformation.accountNumber.orEmpty().count() in 3..25
                    && !proPayInformation.accountOwnership.isNullOrBlank()
                    && !proPayInformation.accountType.isNullOrBlank()
                    && !proPayInformation.accountName.isNullOrBlank()
                    && !proPayInformation.bankName.isNullOrBlank()
                    && !proPayInformation.routingNumber.isNullOrBlank()
                    && proPayInformation.routingNumber.orEmpty().count() == 9
                    && isAccountNumberConfirmed()
        }
        if (!allFieldsValid) {
            // A touched required field gets the required error while it is blank and loses it once
            // it has text.
            fieldsWithErrors.forEach { fieldEt ->
                if (requiredFields.contains(fieldEt)) {
                    if (fieldEt.getTextValue().isBlank()) {
                        fieldEt.error = getString(R.string.required)
                    } else {
                        fieldEt.error = null
                    }
                }
            }
            // These three errors are set whether or not the field was touched. An empty account
            // number has length 0, so it shows wrong_length as soon as the form is invalid.
            binding!!.confirmAccountNumberEdt.error =
                if (isAccountNumberConfirmed().not()) getString(R.string.strings_dont_match) else null
            binding!!.accountNumberEdt.error =
                if (binding!!.accountNumberEdt.getTextValue().length !in 3..25) getString(R.string.wrong_length) else null
            binding!!.routingNumberEdt.error =
                if (binding!!.routingNumberEdt.getTextValue().length != 9) getString(R.string.wrong_length) else null
        } else {
            // Clears errors on every field, including the confirmation field, which is not in
            // requiredFields.
            allFields.forEach {
                it.error = null
            }
        }
    }
}
