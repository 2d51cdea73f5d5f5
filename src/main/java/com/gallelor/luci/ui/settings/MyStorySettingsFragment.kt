/*
 * Shows the "my story" preference list inside a custom layout that adds an image above it. Every
 * preference reads and writes through the data store of the activity-shared SettingsViewModel.
 * Once the view exists, it fills the navigation label, the image and three preference summaries
 * from storeInfo.myStory.
 */
package com.gallelor.luci.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.gallelor.luci.databinding.FragmentMyStorySettingsBinding
import com.gallelor.luci.loadProductImage
import com.gallelor.wayroo.R

class MyStorySettingsFragment: PreferenceFragmentCompat()  {

    /**
     * Scoped to the activity, so this screen shares its data store with the other settings
     * screens.
     */
    private val viewModel: SettingsViewModel by activityViewModels()
    private lateinit var binding: FragmentMyStorySettingsBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val baseView = super.onCreateView(inflater, container, savedInstanceState)
        // The layout is inflated with no parent and the library's list view is nested inside it.
        // The binding must be set here because onViewCreated later uses binding.imageView.
        val view = layoutInflater.inflate(R.layout.fragment_my_story_settings, null, false)
        binding = FragmentMyStorySettingsBinding.bind(view)
        // Wrap the preference list inside the custom layout
        binding.main.addView(baseView)
        return binding.root
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // This must run before setPreferencesFromResource so the preferences persist through the
        // view model's store rather than through default shared preferences.
        preferenceManager.preferenceDataStore = viewModel.dataStore
        setPreferencesFromResource(R.xml.my_story_preferences, rootKey)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Throws if the store info has not been loaded before this screen opens.
        val storeInfo = viewModel.dataStore.storeInfo!!
        val myStory = storeInfo.myStory
        val pageName = storeInfo.myStory?.pageName
        val youtubeVideoUrl = myStory?.youtubeVideoUrl
        val storyValue = myStory?.story
        val customImage = storeInfo.myStory?.image

        findNavController().currentDestination?.apply {
            // Both a null and a blank page name fall back to the default title. The summary below
            // falls back only on null, so a blank name shows there as is.
            label =
                if (pageName.isNullOrBlank()) getString(R.string.my_story) else pageName
        }

        binding.imageView.loadProductImage(customImage)

        findPreference<Preference>("pageName")?.let {
            // Each summary shows its stored value, or the "not set" text when the value or myStory
            // is null.
            it.summary = pageName ?: getString(R.string.value_not_set)
        }

        findPreference<Preference>("youtubeVideoUrl")?.let {
            it.summary = youtubeVideoUrl ?: getString(R.string.value_not_set)
        }

        findPreference<Preference>("myStory")?.let {
            it.summary = storyValue ?: getString(R.string.value_not_set)
        }
    }
}
