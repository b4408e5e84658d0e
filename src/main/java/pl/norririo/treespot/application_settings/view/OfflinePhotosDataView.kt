/*
 * Renders the offline photos card with the same flow as the other offline cards. View state from
 * OfflinePhotosViewModel goes to onNewOfflineDataResponse, bind sets the icon and texts, and
 * clicks are forwarded to the view model.
 */
package pl.norririo.treespot.application_settings.view

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.treespot.application_settings.R
import pl.norririo.treespot.application_settings.viewModels.OfflinePhotosViewModel

class OfflinePhotosDataView(
    context: Context,
    attrs: AttributeSet?
) : OfflineDataView(context, attrs) {

    internal fun bindViewModel(
        offlinePhotosViewModel: OfflinePhotosViewModel,
        lifecycleOwner: LifecycleOwner,
    ) {
        offlinePhotosViewModel.viewStateData.observeSkipNull(lifecycleOwner) { state ->
            onNewOfflineDataResponse(state, isPanelExpanded = offlinePhotosViewModel.isPanelExpanded) { isExpanded ->
                offlinePhotosViewModel.isPanelExpanded = isExpanded
            }
        }
        bind(
            dataIc = R.drawable.photo_ic,
            titleRes = context.getString(R.string.photographs),
            descriptionRes = context.getString(R.string.msg_offline_photo_info),
            lblDownloadedData = context.getString(R.string.downloaded_photos)
        )

        // Photos are deleted through the view's Context rather than a FileProvider, which is why
        // bindViewModel takes no FileProvider.
        onDeleteClick = { offlinePhotosViewModel.onDeletePhotosClicked(context) }
        onSynchronizeClick = { offlinePhotosViewModel.onSynchronizePhotosClicked() }
    }
}
