/*
 * Renders the offline 3D panorama card. bindViewModel subscribes to OfflinePanoramasViewModel's
 * view state and passes each state, with the stored expanded flag, to onNewOfflineDataResponse. It
 * then fills the card through bind and wires the click callbacks. Unlike the map card, it keeps
 * OfflineDataView's default height, layout and size display.
 */
package pl.norririo.treespot.application_settings.view

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import pl.norririo.library.file_manager_library.FileProvider
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.treespot.application_settings.R
import pl.norririo.treespot.application_settings.viewModels.OfflinePanoramasViewModel

class OfflinePanoramaDataView(
    context: Context,
    attrs: AttributeSet?
) : OfflineDataView(context, attrs) {

    internal fun bindViewModel(
        viewModel: OfflinePanoramasViewModel,
        lifecycleOwner: LifecycleOwner,
        fileProvider: FileProvider
    ) {
        viewModel.viewStateData.observeSkipNull(lifecycleOwner) { state ->
            onNewOfflineDataResponse(state, isPanelExpanded = viewModel.isPanelExpanded) { isExpanded ->
                viewModel.isPanelExpanded = isExpanded
            }
        }
        bind(
            dataIc = R.drawable.panorama_ic,
            titleRes = context.getString(R.string.panoramas_3d),
            descriptionRes = context.getString(R.string.msg_offline_panoramas_info),
            lblDownloadedData = context.getString(R.string.downloaded_panoramas)
        )

        onDeleteClick = { viewModel.onDeletePanoramasClicked(fileProvider) }
        onSynchronizeClick = { viewModel.onSynchronizationPanoramasClicked() }
    }
}
