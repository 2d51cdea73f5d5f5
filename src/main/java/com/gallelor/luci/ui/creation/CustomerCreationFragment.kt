/*
 * Shows a form for first name, last name and email, and enables the create button only once all
 * three have been edited and pass validation. Each keystroke adds that field's layout to
 * invalidFields, a set of edited fields, and then reruns updateSubmitState, which chains each
 * field's result into the next. A click passes the three texts to the activity-scoped
 * MainViewModel.createCustomer. onDestroyView drops the binding and clears the set.
 */
package com.gallelor.luci.ui.creation

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.google.android.material.textfield.TextInputLayout
import com.gallelor.luci.databinding.FragmentCustomerCreationBinding
import com.gallelor.luci.ui.main.MainViewModel
import com.gallelor.luci.utils.validateField
import com.gallelor.wayroo.R
import unnamed.CustomerEditorActionListener

class CustomerCreationFragment : Fragment() {
    private var _binding: FragmentCustomerCreationBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, since _binding is null outside
     * that span.
     */
    internal val binding get(): FragmentCustomerCreationBinding = _binding!!

    private val mainViewModel: MainViewModel by activityViewModels()

    /**
     * Holds the layouts the user has edited at least once; a field not in it is never validated
     * and keeps the button disabled.
     */
    private val invalidFields = mutableSetOf<TextInputLayout>()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCustomerCreationBinding.bind(
                layoutInflater.inflate(R.layout.fragment_customer_creation, null, false))
        binding.firstName.editText?.addTextChangedListener(
                object : TextWatcher {

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int,
                                                   after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int,
                                               count: Int) {
                        // It is a set, so keystrokes after the first add nothing, but every change
                        // still revalidates the whole form.
                        invalidFields.add(binding.firstName)
                        updateSubmitState()
                    }

                    override fun afterTextChanged(s: Editable?) {}
                })
        // Each field's listener gets this fragment and its position: 0 for first name, 1 for last
        // name, 2 for email.
        binding.firstName.editText?.setOnEditorActionListener(
                CustomerEditorActionListener(this,
                        0))

        binding.lastName.editText?.addTextChangedListener(
                object : TextWatcher {

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int,
                                                   after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int,
                                               count: Int) {
                        invalidFields.add(binding.lastName)
                        updateSubmitState()
                    }

                    override fun afterTextChanged(s: Editable?) {}
                })

        binding.lastName.editText?.setOnEditorActionListener(
                CustomerEditorActionListener(this,
                        1))

        binding.email.editText?.addTextChangedListener(
                object : TextWatcher {

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int,
                                                   after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int,
                                               count: Int) {
                        invalidFields.add(binding.email)
                        updateSubmitState()
                    }

                    override fun afterTextChanged(s: Editable?) {}
                })
        binding.email.editText?.setOnEditorActionListener(
                CustomerEditorActionListener(this,
                        2))

        binding.createCustomerButton.setOnClickListener {
            mainViewModel.createCustomer(
                "${binding.firstName.editText?.text}",
                "${binding.lastName.editText?.text}",
                "${binding.email.editText?.text}"
            )
        }
        return binding.root
    }

    private fun updateSubmitState() = with(binding) {
        // Validate all fields at this point
        val firstNameState = invalidFields.contains(firstName) && firstName.validateField(
                "First Name is required")
        // validateField runs before firstNameState is tested, so the last-name message still
        // updates when first name fails; the state is true only if both pass.
        val lastNameState = invalidFields.contains(lastName) && lastName.validateField(
                "Last Name is required") && firstNameState
        val emailState = if (invalidFields.contains(email)) {
            val text = "${email.editText?.text}"
            val (hasText, isValidEmail) = when {
                text.isNullOrEmpty() -> false to false
                Patterns.EMAIL_ADDRESS.matcher(text).matches() -> true to true
                else -> true to false
            }

            email.error = when {
                hasText && isValidEmail -> null
                !hasText -> "Email is required"
                !isValidEmail -> "Email is invalid"
                else -> null
            }
            // True only when email has no error and both name checks passed, so all three fields
            // were edited and are valid.
            email.error.isNullOrEmpty() && lastNameState
        } else {
            false
        }
        createCustomerButton.isEnabled = emailState
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so a recreated view starts with no fields marked as edited, because the fragment
        // instance can outlive its view.
        invalidFields.clear()
        _binding = null
    }
}
