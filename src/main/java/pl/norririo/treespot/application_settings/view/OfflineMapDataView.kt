/*
 * Renders the offline-map card. bindViewModel feeds each view state from OfflineMapViewModel into
 * the inherited onNewOfflineDataResponse, fills the icon and texts through bind, and sends delete
 * and synchronize clicks back to the view model. The expanded flag lives in the view model, and
 * the callback updates it there.
 */
package pl.norririo.treespot.application_settings.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.file_manager_library.FileProvider
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.dip
import pl.norririo.treespot.application_settings.R
import pl.norririo.treespot.application_settings.viewModels.OfflineMapViewModel

class OfflineMapDataView(
    context: Context,
    attrs: AttributeSet?
) : OfflineDataView(context, attrs) {

    /**
     * Fixed card height of 160 dp, converted to pixels by dip.
     */
    override var cardHeight: Int = dip(160)
    override val layoutId: Int = R.layout.settings_offline_map_data

    internal fun bindViewModel(
        viewModel: OfflineMapViewModel,
        lifecycleOwner: LifecycleOwner,
        fileProvider: FileProvider,
    ) {
        viewModel.viewStateData.observeSkipNull(lifecycleOwner) { state ->
            onNewOfflineDataResponse(state, isPanelExpanded = viewModel.isPanelExpanded) { isExpanded ->
                viewModel.isPanelExpanded = isExpanded
            }
        }
        bind(
            dataIc = R.drawable.map_ic,
            titleRes = context.getString(R.string.offline_maps),
            descriptionRes = context.getString(R.string.msg_offline_map_info),
            lblDownloadedData = context.getString(R.string.downloaded_maps)
        )
        // Deletion goes through the view model with the given fileProvider, while the synchronize
        // button starts the map creator instead.
        onDeleteClick = { viewModel.onDeleteMapsClicked(fileProvider) }
        onSynchronizeClick = { viewModel.onMapCreatorClicked() }
    }

    /**
     * Ignores progress and appends the unit to formattedSize, so formattedSize must already be in
     * megabytes; for example, "12.5" shows as "12.5 MB".
     */
    override fun bindFileSize(progress: Int, formattedSize: String) {
        findViewById<TextView>(R.id.files_size).text = "$formattedSize MB"
    }

    // The button always offers running the map creator, whatever the sync state.
    override fun setSynchronized(isSynchronized: Boolean) {
        findViewById<TextView>(R.id.synchronize_files).text = TreespotApplication.getString(R.string.run_map_creator)
    }
}
