/*
 * Runs the settings screen: it links a database view model and three offline-data view models
 * (quests, photos, maps) to their views, then handles their state and one-shot effects. All setup
 * happens in onViewStateRestored, in this order: observe database state, bind the offline views,
 * observe effects, call start() on each view model, and then set up the fixed controls (Wi-Fi
 * switch, version label, links, language icons). Database state is drawn through
 * DatabaseViewBinder. Synchronize effects from any of the four view models go to startBgService,
 * which packs their tasks into one Bundle for BackgroundTaskExecutor. A language tap saves the
 * locale, then pops this screen and navigates back to it.
 */
package pl.norririo.treespot.application_settings

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.transition.TransitionManager
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import pl.norririo.framework.core.base.lazyFragment
import pl.norririo.framework.core.extensions.putServiceTask
import pl.norririo.framework.core.init.Core
import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.framework.core_treespot_framework.backgroundTask.BackgroundTaskExecutor
import pl.norririo.framework.core_treespot_framework.baseFragment.ArgumentProcessorFragment
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.settings.viewModel.database.LoadingType
import pl.norririo.framework.core_treespot_framework.settings.viewModel.database.SettingsDatabaseViewEffect
import pl.norririo.framework.core_treespot_framework.settings.viewModel.database.SettingsDatabaseViewModel
import pl.norririo.framework.core_treespot_framework.settings.viewModel.database.SettingsViewState
import pl.norririo.framework.core_treespot_framework.settings.viewModel.offlineData.OfflineDataViewEffect
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.application_core.app.AppNavigationProvider
import pl.norririo.treespot.application_settings.binder.DatabaseViewBinder
import pl.norririo.treespot.application_settings.map_area.MapAreaScreen
import pl.norririo.treespot.application_settings.moduleConfiguration.SettingsSettings
import pl.norririo.treespot.application_settings.view.OfflineMapDataView
import pl.norririo.treespot.application_settings.view.OfflinePhotosDataView
import pl.norririo.treespot.application_settings.view.OfflineQuestsDataView
import pl.norririo.treespot.application_settings.viewModels.OfflineMapViewModel
import pl.norririo.treespot.application_settings.viewModels.OfflinePhotosViewModel
import pl.norririo.treespot.application_settings.viewModels.OfflineQuestsViewModel

class SettingsFragment : ArgumentProcessorFragment() {

    override val layoutId = R.layout.fragment_new_settings

    private val synchronizationPreferences: SynchronizationPreferences by inject()
    /**
     * The four view models come from Koin's sharedViewModel, so they belong to the activity rather
     * than this fragment. Their state therefore lasts through the pop and re-navigate in
     * recreateFragment.
     */
    private val databaseViewModel: SettingsDatabaseViewModel by sharedViewModel()
    private val offlinePhotosDataViewModel: OfflinePhotosViewModel by sharedViewModel()
    private val offlineMapsDataViewModel: OfflineMapViewModel by sharedViewModel()
    private val offlineQuestsDataViewModel: OfflineQuestsViewModel by sharedViewModel()

    /**
     * Created from view!!, so the first read must happen while the fragment has a view. That first
     * read comes from onNewDatabaseResponse, which only runs through an observer tied to
     * viewLifecycleOwner.
     */
    private val databaseViewBinder by lazyFragment { DatabaseViewBinder(view!!) }

    private val backgroundTaskExecutor: BackgroundTaskExecutor by inject()
    private val appNavigationProvider: AppNavigationProvider by ParentActivityDelegate()

    /**
     * Every observer here uses viewLifecycleOwner. A new view therefore registers fresh observers,
     * and the old ones stop when their view is destroyed.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        databaseViewModel.viewStateData.observeSkipNull(viewLifecycleOwner, ::onNewDatabaseResponse)
        // The quests and maps views get a file provider for their own FileType. The photos view is
        // bound with the view model and lifecycle only.
        requireView()
            .findViewById<OfflineQuestsDataView>(R.id.offline_quests)
            .bindViewModel(
                viewModel = offlineQuestsDataViewModel,
                lifecycleOwner = viewLifecycleOwner,
                fileProvider = TreespotApplication.fileSettings.getFileProvider(FileType.QUEST)
            )
        requireView()
            .findViewById<OfflinePhotosDataView>(R.id.offline_photos)
            .bindViewModel(
                offlinePhotosViewModel = offlinePhotosDataViewModel,
                lifecycleOwner = viewLifecycleOwner
            )
        requireView()
            .findViewById<OfflineMapDataView>(R.id.offline_maps)
            .bindViewModel(
                viewModel = offlineMapsDataViewModel,
                lifecycleOwner = viewLifecycleOwner,
                fileProvider = TreespotApplication.fileSettings.getFileProvider(FileType.MAP)
            )

        databaseViewModel.viewEffectData.observeEvent(viewLifecycleOwner, ::onNewSettingsDatabaseViewEffect)
        // All three offline view models send their effects to the same handler, so quests, photos
        // and maps share one set of reactions.
        offlineQuestsDataViewModel.viewEffectData.observeEvent(viewLifecycleOwner, ::onNewOfflineDataViewEffect)
        offlinePhotosDataViewModel.viewEffectData.observeEvent(viewLifecycleOwner, ::onNewOfflineDataViewEffect)
        offlineMapsDataViewModel.viewEffectData.observeEvent(viewLifecycleOwner, ::onNewOfflineDataViewEffect)

        // start() runs again for each view this fragment creates, including after
        // recreateFragment.
        databaseViewModel.start()
        offlinePhotosDataViewModel.start()
        offlineMapsDataViewModel.start()
        offlineQuestsDataViewModel.start()

        // The switch shows the stored preference before its listener is attached below. Setting
        // the initial value therefore does not write the preference back.
        requireView()
            .findViewById<Switch>(R.id.over_wifi)
            .isChecked = synchronizationPreferences.synchronizeOverWifiOnly()
        prepareApplicationVersion(Core.APP_VERSION)
        requireView()
            .findViewById<TextView>(R.id.about_app)
            ?.onClick(::navigateToAboutApp)
        requireView()
            .findViewById<TextView>(R.id.policy_privacy)
            ?.onClick(::navigateToPolicyPrivacy)
        requireView()
            .findViewById<Switch>(R.id.over_wifi)
            .setOnCheckedChangeListener { _, isChecked ->
                synchronizationPreferences
                    .putSynchronizeOverWifi(value = isChecked)
            }

        // The cast throws if the hosting activity is missing or is not an AppCompatActivity.
        val languageManager = LanguageManager(activity as AppCompatActivity)
        requireView()
            .findViewById<ImageView>(R.id.language_pl)
            ?.onClick {
                // The language is saved first, and only then is the screen rebuilt, so the new
                // screen is built under the chosen language.
                languageManager.setLanguage(requireContext(), "pl")
                recreateFragment()
            }
        requireView()
            .findViewById<ImageView>(R.id.language_cs)
            ?.onClick {
                languageManager.setLanguage(requireContext(), "cs")
                recreateFragment()
            }
    }

    private fun navigateToPolicyPrivacy(view: View) {
        findNavController().navigate(R.id.policyFragment)
    }

    private fun navigateToAboutApp(view: View) {
        findNavController().navigate(R.id.aboutFragment)
    }

    // Reopens the settings screen so a newly chosen language is applied
    private fun recreateFragment() {
        val options = NavOptions.Builder()
            .setEnterAnim(R.anim.slide_in_bottom)
            .setExitAnim(R.anim.slide_out_bottom)
            .setPopEnterAnim(R.anim.slide_in_bottom)
            .setPopExitAnim(R.anim.slide_out_bottom)
            .build()
        // Popping first means the next navigate replaces this settings entry. Without it, a second
        // settings screen would be stacked on the back stack.
        findNavController().popBackStack()
        findNavController().navigate(R.id.feature_settings, null, options)
    }

    /**
     * The checks go in priority order: loading beats error, and error beats info. For example, a
     * state with a loadingType other than NONE and showError true shows only the loading
     * indicator.
     */
    private fun onNewDatabaseResponse(viewState: SettingsViewState) {
        // Changes the binder makes to the root ConstraintLayout in this call are animated instead
        // of applied at once.
        TransitionManager.beginDelayedTransition(requireView().findViewById<ConstraintLayout>(R.id.root))
        if (viewState.loadingType != LoadingType.NONE) {
            databaseViewBinder.hideError()
            databaseViewBinder.showLoading(viewState.loadingType)
        } else if (viewState.showError) {
            databaseViewBinder.hideLoading()
            // The error view gets a retry action that asks the view model to check the update time
            // again.
            databaseViewBinder.showError(viewState.errorMessage) {
                databaseViewModel.checkUpdateTime()
            }
        } else {
            databaseViewBinder.hideLoading()
            databaseViewBinder.hideError()
            // The info view gets an update action. It goes through onUpdateDatabaseClicked rather
            // than starting work here; a Synchronize effect then arrives in
            // onNewSettingsDatabaseViewEffect.
            databaseViewBinder.showDbInfo(
                isActual = viewState.isDatabaseUpToDate,
                startTaskService = { databaseViewModel.onUpdateDatabaseClicked() }
            )
        }
    }

    private fun onNewSettingsDatabaseViewEffect(databaseViewEffect: SettingsDatabaseViewEffect) {
        // Synchronize is the only database effect this handler acts on.
        when (databaseViewEffect) {
            is SettingsDatabaseViewEffect.Synchronize -> startBgService(databaseViewEffect.tasks)
        }
    }

    private fun onNewOfflineDataViewEffect(offlineDataViewEffect: OfflineDataViewEffect) {
        when (offlineDataViewEffect) {
            is OfflineDataViewEffect.Synchronize -> startBgService(offlineDataViewEffect.tasks)
            OfflineDataViewEffect.MapCreator -> {
                // Opens the map-area picker on the activity, with zoom limits from the module
                // settings. Nothing comes back to this fragment here.
                MapAreaScreen(
                    minZoom = SettingsSettings.minOfflineMapsZoom,
                    maxZoom = SettingsSettings.maxOfflineMapsZoom
                ).start(requireActivity())
            }
            OfflineDataViewEffect.NoInternetError -> {
                // A long toast is the whole reaction to a missing connection; no retry is offered.
                Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_LONG).show()
            }
        }

    }

    private fun prepareApplicationVersion(version: String) {
        val appVersion = requireView().findViewById<TextView>(R.id.application_version)
        // The label is the localized application_version string, then ": ", then the version. For
        // example, a version of "1.4" gives the label text followed by ": 1.4".
        appVersion.text = getString(R.string.application_version) + ": " + version
    }

    private fun startBgService(tasks: List<Pair<ServiceTask, Int>>) {
        // Each pair adds one entry to the same Bundle, in list order, using the Int as the second
        // argument to putServiceTask. An empty list still produces an empty Bundle, which is
        // passed to execute.
        val bundle = Bundle().apply {
            tasks.forEach {
                putServiceTask(it.first, it.second.toInt())
            }
        }
        backgroundTaskExecutor.execute(bundle)
    }
}
