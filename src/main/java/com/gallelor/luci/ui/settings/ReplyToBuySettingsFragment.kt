/*
 * Renders the reply-to-buy Facebook page settings screen from the shared SettingsViewModel's
 * state. While the view is at least STARTED, the fragment collects that state and redraws the
 * status line, page name and picture, the connect and disconnect buttons, the notes and the claim
 * keyword section. In disconnected states, setUpLoginButton registers a login callback on
 * callbackManager and wires the connect button to start the Facebook login. The result comes back
 * through onActivityResult, which forwards it to the same callbackManager. The keyword dialog's
 * save path sends the edited keyword to setReplyToBuyConfig together with the ids and token that
 * were captured unchanged.
 */
package com.gallelor.luci.ui.settings

import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import coil.load

import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.internal.CallbackManagerImpl
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.gallelor.luci.databinding.FragmentReplyToBuySettingsBinding
import com.gallelor.luci.state.global.GlobalActions
import com.gallelor.luci.state.settings.SettingsActions
import com.gallelor.luci.state.settings.SettingsState
import com.gallelor.luci.ui.main.ActionClickListener
import com.gallelor.luci.utils.CharacterLimitTextWatcher
import com.gallelor.wayroo.R

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

import unnamed.ClickActionListener
import unnamed.DialogButtonClickListener
import unnamed.ErrorCancelListener

class ReplyToBuySettingsFragment : Fragment() {
    companion object {
        const val DEFAULT_VALUE = 0

        /**
         * Builds and shows the keyword editing dialog as an extension on the fragment, so it can
         * reach viewModel and the fragment's context and view. requireContext and requireView
         * throw unless the fragment is attached and has a view. Only the keyword is editable;
         * userId, pageId and clientToken are captured into onSave and passed back exactly as they
         * were received.
         */
        @JvmStatic
        fun ReplyToBuySettingsFragment.showKeywordDialog(
            claimKeyword: String,
            userId: String,
            pageId: String,
            clientToken: String
        ) {
            val ctx = requireContext()
            val view = requireView()
            // Receives the edited keyword and sends it with the captured ids and token to the view
            // model; ClickActionListener gets it together with the input field, so that listener
            // decides when it runs.
            val onSave: (String) -> Unit = {
                this.viewModel.setReplyToBuyConfig(userId, pageId, clientToken, it)
            }
            val inflater = LayoutInflater.from(ctx)
            // The root view is passed only to supply layout parameters; attachToRoot is false
            // because setView adds the view to the dialog.
            val dialogView = inflater.inflate(R.layout.text_input_dialog, view.rootView as ViewGroup, false)
            val input = dialogView.findViewById<EditText>(R.id.dialog_user_input)
            input.hint = getString(R.string.claim_keyword)
            // The current keyword is filled in before the watcher is attached, so this initial
            // setText does not pass through CharacterLimitTextWatcher.
            input.setText(claimKeyword)
            input.addTextChangedListener(CharacterLimitTextWatcher(input))
            MaterialAlertDialogBuilder(ctx)
                .setTitle(R.string.set_keyword)
                .setView(dialogView)
                .setCancelable(true)
                .setNegativeButton(R.string.cancel, DialogButtonClickListener(null, 1))
                .setPositiveButton(R.string.save, ClickActionListener(1, input, onSave, this))
                .show()
        }
    }

    private var _binding: FragmentReplyToBuySettingsBinding? = null
    /**
     * Reading binding throws NullPointerException if onCreateView has not yet assigned _binding.
     */
    internal val binding get() = _binding!!

    /**
     * Scoped to the activity, so other fragments of that activity share this instance and its
     * state.
     */
    internal val viewModel: SettingsViewModel by activityViewModels()

    /**
     * The same instance must be given to registerCallback, to logInWithReadPermissions and to
     * onActivityResult, or the login result never reaches the callback. Because it is assigned in
     * onViewCreated, it must not be read before the view exists.
     */
    private lateinit var callbackManager: CallbackManagerImpl

    /**
     * Forwards activity results to the Facebook callback manager so the login result is delivered.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // The container is not used, so the root is returned unattached for the fragment to add.
        _binding = FragmentReplyToBuySettingsBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        callbackManager = CallbackManagerImpl()
        viewLifecycleOwner.lifecycleScope.launch {
            // The block is cancelled when the view drops below STARTED and launched again when it
            // returns, so rendering resumes with whatever the flow emits then.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // onEach only defines how each state is rendered; nothing runs until collect below
                // subscribes.
                val setup =
                    viewModel.state.onEach { viewState ->
                        when (viewState) {
                            is SettingsState.ChangeFacebookSettings -> {
                                // Hides the settings layout behind the spinner until a later
                                // connected or disconnected state calls showLoadingEnd.
                                showLoading()
                            }

                            is SettingsState.FacebookConnectedSettings -> {
                                val pageName = viewState.pageName
                                val pagePicture = viewState.pagePicture
                                // These values are captured into the click listeners below when
                                // the state is rendered, so the buttons act on the last connected
                                // state shown; each new connected state replaces the listeners.
                                val claimKeyword = viewState.replyToBuyConfig.claimKeyword
                                val userId = viewState.replyToBuyConfig.userId
                                val pageId = viewState.replyToBuyConfig.pageId
                                val clientToken = viewState.replyToBuyConfig.clientAccessToken
                                setStatusText(R.color.status_green, getString(R.string.facebook_status_connected))
                                binding.pageTitle.text = pageName
                                binding.profileImage.load(pagePicture)
                                binding.connectButton.visibility = View.GONE
                                binding.pageConnectedNote.visibility = View.VISIBLE
                                binding.expiredTokenNote.visibility = View.GONE
                                binding.disconnectButton.setOnClickListener {
                                    viewModel.disconnectFromFacebook(claimKeyword, pageName, pagePicture)
                                }
                                binding.disconnectButton.visibility = View.VISIBLE
                                binding.claimKeywordSection.visibility = View.VISIBLE
                                binding.claimKeyword.text = claimKeyword
                                binding.claimKeywordSection.setOnClickListener(
                                    ActionClickListener(
                                        this@ReplyToBuySettingsFragment,
                                        claimKeyword,
                                        userId,
                                        pageId,
                                        clientToken,
                                        2
                                    )
                                )
                                showLoadingEnd()
                                showLoadingEnd()
                            }

                            is SettingsState.FacebookDisconnectedSettings -> {
                                // Falls back to a fixed literal when the state has no page name.
                                // As a result, the blank checks below only see an empty or
                                // whitespace name, not a null one. This value is both shown as the
                                // claim keyword and passed to setUpLoginButton.
                                val pageName = viewState.pageName ?: "sold"
                                // wasConnected separates the expired case (red status, reconnect
                                // label, expired note) from the never-connected case, where the
                                // status line is hidden.
                                if (viewState.wasConnected) {
                                    setStatusText(R.color.status_red, getString(R.string.facebook_status_disconnected))
                                    binding.connectButton.text = getString(R.string.facebook_reconnect_button)
                                    binding.profileImage.load(R.drawable.default_profile)
                                    binding.connectButton.visibility = View.VISIBLE
                                    binding.pageConnectedNote.visibility = View.GONE
                                    binding.expiredTokenNote.visibility = View.VISIBLE
                                    binding.disconnectButton.visibility = View.GONE
                                    setUpLoginButton(pageName, showReconnectText = true)
                                    // This branch only ever shows the section; for a blank name it
                                    // keeps whatever visibility the previous render left.
                                    if (pageName.isNotBlank()) {
                                        binding.claimKeywordSection.visibility = View.VISIBLE
                                        binding.claimKeyword.text = pageName
                                    }
                                } else {
                                    binding.pageStatus.visibility = View.GONE
                                    binding.disconnectButton.visibility = View.GONE
                                    binding.connectButton.visibility = View.VISIBLE
                                    binding.profileImage.load(R.drawable.default_profile)
                                    binding.pageConnectedNote.visibility = View.GONE
                                    binding.expiredTokenNote.visibility = View.GONE
                                    binding.claimKeywordSection.visibility = if (pageName.isNotBlank()) View.VISIBLE else View.GONE
                                    setUpLoginButton(pageName, showReconnectText = false)
                                    showLoadingEnd()
                                }
                                // Runs in both branches, so every disconnected state ends the
                                // loading view.
                                showLoadingEnd()
                            }

                            else -> Unit
                        }
                    }
                // Suspends until repeatOnLifecycle cancels the block.
                setup.collect()
            }
        }
    }

    /**
     * Runs on every disconnected render and registers a fresh callback on the current
     * callbackManager each time. claimKeyword is captured so that cancel, error and success all
     * report the same value.
     */
    private fun setUpLoginButton(claimKeyword: String, showReconnectText: Boolean) {
        if (showReconnectText) {
            binding.connectButton.text = getString(R.string.facebook_reconnect_button)
        }
        val ctx = requireContext()
        // Local copies are taken so the anonymous callback captures them rather than reading
        // through the fragment later.
        val viewModel = this.viewModel
        LoginManager.getInstance().registerCallback(
            callbackManager,
            object : FacebookCallback<LoginResult> {
                override fun onSuccess(result: LoginResult) {
                    val accessToken = result.accessToken.token
                    val accessUserId = result.accessToken.userId
                    // Launched in the fragment's lifecycleScope rather than the view's, so the
                    // page lookup is tied to the fragment and not to its view.
                    lifecycleScope.launch { viewModel.getPages(accessToken, accessUserId, claimKeyword) }
                }

                override fun onCancel() {
                    // Cancel first records a disconnect with no page name or picture, then
                    // dispatches BeginModifyingReplyToBuySettings. Both steps run in that order.
                    viewModel.disconnectFromFacebook(claimKeyword, null, null)
                    viewModel.stateMachine.dispatch(SettingsActions.BeginModifyingReplyToBuySettings())
                }

                override fun onError(
                    error: FacebookException
                ) {
                    // Error follows the same disconnect-then-BeginModifying pattern as cancel. In
                    // between, it dispatches DismissError and shows a dialog with the exception's
                    // message and stack trace; both the dismiss button and cancelling the dialog
                    // go to listeners.
                    viewModel.disconnectFromFacebook(claimKeyword, null, null)
                    viewModel.stateMachine.dispatch(GlobalActions.DismissError)
                    MaterialAlertDialogBuilder(ctx).setTitle(R.string.facebook_not_connected)
                        .setMessage(error.localizedMessage + "\n" + error.stackTraceToString())
                        .setCancelable(true)
                        .setNegativeButton(R.string.dismiss_button, DialogButtonClickListener(null, 1))
                        .setOnCancelListener(ErrorCancelListener(1, Unit))
                        .show()
                    viewModel.stateMachine.dispatch(SettingsActions.BeginModifyingReplyToBuySettings())
                }
            }
        )
        binding.connectButton.setOnClickListener {
            // The fragment is passed as the caller, so the result arrives in this fragment's
            // onActivityResult and from there through callbackManager to the callback registered
            // above.
            LoginManager.getInstance().logInWithReadPermissions(
                this,
                callbackManager,
                listOf(
                    "public_profile", "pages_manage_metadata",
                    "pages_manage_posts", "pages_manage_engagement", "pages_messaging", "pages_read_engagement",
                    "pages_read_user_content", "pages_show_list"
                )
            )
        }
    }

    /**
     * color is a color resource id, resolved against the status view's context. Every non-null
     * compound drawable is tinted with SRC_IN, which keeps each drawable's shape and alpha but
     * replaces its colour. For example, status_green is used for connected and status_red for
     * expired.
     */
    private fun setStatusText(color: Int, status: String) {
        binding.pageStatus.visibility = View.VISIBLE
        binding.pageStatus.text = status
        binding.pageStatus.compoundDrawables.forEach {
            it?.let { d ->
                d.colorFilter =
                    PorterDuffColorFilter(
                        ContextCompat.getColor(binding.pageStatus.context, color),
                        PorterDuff.Mode.SRC_IN
                    )
            }
        }
    }

    /**
     * showLoading and showLoadingEnd keep the settings layout and the spinner mutually exclusive:
     * exactly one of them is visible after either call.
     */
    private fun showLoading() {
        binding.facebookLayout.visibility = View.GONE
        binding.loading.visibility = View.VISIBLE
    }

    private fun showLoadingEnd() {
        binding.facebookLayout.visibility = View.VISIBLE
        binding.loading.visibility = View.GONE
    }
}
