/*
 * Shows and edits a product group's digits-only claim code, with screen state coming from the
 * activity-scoped InventoryViewModel. onViewCreated shows a spinner and attaches the product list
 * adapter. It then collects the view model's state flow while the view is started. Each
 * ProductGroupLoaded state rebinds the name, claim code, buttons and list, and replaces the text
 * watcher. The binding, adapter and watcher exist only between onCreateView and onDestroyView.
 */
package com.gallelor.luci.ui.inventory

import android.os.Bundle
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doOnTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.snackbar.Snackbar
import com.gallelor.luci.databinding.FragmentClaimCodeBinding
import com.gallelor.luci.state.inventory.InventoryState
import com.gallelor.wayroo.R
import kotlinx.coroutines.launch
import unnamed.MultiActionClickListener
import unnamed.SnackbarDismissListener

class ClaimCodeFragment : Fragment() {
    /**
     * Scoped to the activity, so this fragment shares one InventoryViewModel instance with the
     * activity's other fragments.
     */
    internal val viewModel: InventoryViewModel by activityViewModels()
    /**
     * Non-null only between onCreateView and onDestroyView; every binding!! here assumes that span
     * and would throw outside it.
     */
    internal var binding: FragmentClaimCodeBinding? = null
    private var productAdapter: ProductGroupAdapter? = null
    /**
     * Kept so the previous watcher can be removed before the next loaded state adds another.
     */
    private var claimCodeWatcher: TextWatcher? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent, so the root's layout parameters are not resolved against the
        // container.
        val view = layoutInflater.inflate(
            R.layout.fragment_claim_code,
            null,
            false
        )
        binding = FragmentClaimCodeBinding.bind(view)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding!!.productsList.adapter = null
        binding = null
        productAdapter = null
        claimCodeWatcher = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The spinner stays visible until the first ProductGroupLoaded arrives; any other state
        // leaves it showing.
        setLoading(isLoading = true)
        productAdapter = ProductGroupAdapter()
        binding!!.productsList.adapter = productAdapter

        val flow = viewModel.stateFlow

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED and begins again each time
            // the view restarts.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                flow.collect {
                    when (it) {
                        is InventoryState.ProductGroupLoaded -> {
                            val productGroup = it.productGroup
                            val items = it.items

                            binding!!.saveButton.setOnClickListener(MultiActionClickListener(this@ClaimCodeFragment, 5, productGroup))

                            // Each ProductGroupLoaded replaces the field's text watcher, so only
                            // the latest productGroup and items are checked.
                            claimCodeWatcher?.let { watcher -> binding!!.claimCodeInput.removeTextChangedListener(watcher) }
                            claimCodeWatcher = binding!!.claimCodeInput.doOnTextChanged { text, start, before, count ->
                                var selectionStart = binding!!.claimCodeInput.selectionStart

                                // Compared as strings, so save is enabled only when the typed text
                                // differs from the stored claim code.
                                binding!!.saveButton.isEnabled = "$text" != "${productGroup.claimCode}"

                                if (items != null) {
                                    // Checks the state's items, not the productGroup.items shown
                                    // in the list. A code already used by an item disables save
                                    // and shows the error, unless it equals this group's own code.
                                    val isInUse = items.any { inventoryItem -> inventoryItem.claimCode == text.toString() }

                                    if (isInUse && "$text" != "${productGroup.claimCode}") {
                                        binding!!.codeInUseError.visibility = View.VISIBLE
                                        binding!!.saveButton.isEnabled = false
                                    } else {
                                        binding!!.codeInUseError.visibility = View.GONE
                                    }
                                }
                                if (text != null) {
                                    // Keep digits only, clamping the cursor to the new length
                                    val result = text.replace("[^0-9]".toRegex(), "")
                                    if (text.toString() != result) {
                                        val cursorPosition = result.length
                                        if (cursorPosition < selectionStart) {
                                            selectionStart = cursorPosition
                                        }
                                        binding!!.claimCodeInput.setText(result)
                                        binding!!.claimCodeInput.setSelection(selectionStart)
                                    }
                                }
                            }

                            binding!!.autoAssignButton.setOnClickListener(MultiActionClickListener(items, 6, this@ClaimCodeFragment))

                            binding!!.productName.text = productGroup.name

                            // Either setText runs the watcher above, which sets the save button
                            // and the in-use error for the shown code.
                            productGroup.claimCode?.let { claimCode ->
                                binding!!.claimCodeInput.setText("${claimCode.toInt()}")
                            } ?: binding!!.claimCodeInput.setText("")

                            setLoading(isLoading = false)

                            // A null items list keeps the adapter's previous rows; otherwise every
                            // row is rebound.
                            productGroup.items?.let { inventoryItems ->
                                productAdapter?.items = inventoryItems
                                productAdapter?.notifyDataSetChanged()
                            }

                            // Shown on each ProductGroupLoaded state whose claimCodeSaved flag is
                            // set, including repeats.
                            if (it.claimCodeSaved) {
                                val snackbarMessage = getString(R.string.claim_code_saved_message)
                                val snackbar = Snackbar.make(binding!!.root, snackbarMessage, Snackbar.LENGTH_SHORT)
                                snackbar.addCallback(SnackbarDismissListener(snackbar, 0))
                                snackbar.show()
                            }
                        }
                        else -> { }
                    }
                }
            }
        }
    }

    internal fun setLoading(isLoading: Boolean) {
        // Spinner and claim-code layout are toggled opposite each other, so exactly one is
        // visible.
        binding!!.loading.visibility = if (isLoading) View.VISIBLE else View.GONE
        binding!!.claimCodeLayout.visibility = if (isLoading) View.GONE else View.VISIBLE
    }
}
