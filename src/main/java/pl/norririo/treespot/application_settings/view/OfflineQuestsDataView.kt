/*
 * Renders the offline card for outdoor-game multimedia. It observes OfflineQuestsViewModel's view
 * state and passes each state, with the stored expanded flag, to onNewOfflineDataResponse. It
 * fills the icon and texts with bind and forwards clicks to the view model.
 */
package pl.norririo.treespot.application_settings.view

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import pl.norririo.library.file_manager_library.FileProvider
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.treespot.application_settings.R
import pl.norririo.treespot.application_settings.viewModels.OfflineQuestsViewModel

class OfflineQuestsDataView(
    context: Context,
    attrs: AttributeSet?
) : OfflineDataView(context, attrs) {

    internal fun bindViewModel(
        viewModel: OfflineQuestsViewModel,
        lifecycleOwner: LifecycleOwner,
        fileProvider: FileProvider,
    ) {
        viewModel.viewStateData.observeSkipNull(lifecycleOwner) { state ->
            onNewOfflineDataResponse(state, isPanelExpanded = viewModel.isPanelExpanded) { isExpanded ->
                viewModel.isPanelExpanded = isExpanded
            }
        }

        bind(
            dataIc = R.drawable.quest_ic,
            titleRes = context.getString(R.string.outdoor_games_multimedia),
            descriptionRes = context.getString(R.string.msg_offline_outdoor_games_multimedia_info),
            lblDownloadedData = context.getString(R.string.downloaded_multimedia)
        )

        // Deletion uses the supplied fileProvider, while synchronizing needs no arguments.
        onDeleteClick = { viewModel.onDeleteQuestsClicked(fileProvider) }
        onSynchronizeClick = { viewModel.onSynchronizationQuestsClicked() }
    }
}
