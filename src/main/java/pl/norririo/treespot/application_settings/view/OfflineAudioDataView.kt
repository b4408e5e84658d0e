/*
 * Specializes the generic offline data panel for the audio guide, wiring it to
 * OfflineAudioViewModel once bindViewModel is called with a lifecycle owner and file provider.
 */
package pl.norririo.treespot.application_settings.view

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import pl.norririo.library.file_manager_library.FileProvider
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.treespot.application_settings.R
import pl.norririo.treespot.application_settings.viewModels.OfflineAudioViewModel

class OfflineAudioDataView(context: Context, attrs: AttributeSet?) :
    OfflineDataView(context, attrs) {

    internal fun bindViewModel(
        viewModel: OfflineAudioViewModel,
        lifecycleOwner: LifecycleOwner,
        fileProvider: FileProvider
    ) {
        // Each non-null view state redraws the panel, passing in the view model's expanded flag
        // and writing any change back so the view model keeps the panel's expanded state.
        viewModel.viewStateData.observeSkipNull(lifecycleOwner) {
            onNewOfflineDataResponse(it, viewModel.isPanelExpanded) {
                viewModel.isPanelExpanded = it
            }
        }

        bind(
            R.drawable.headphones_ic,
            context.getString(R.string.audio_guide),
            context.getString(R.string.msg_offline_audio_guide_info),
            context.getString(R.string.downloaded_audio_files)
        )

        // Delete hands the view model the same file provider passed to bindViewModel, while
        // synchronize needs no arguments.
        onDeleteClick = { viewModel.onDeleteAudioClicked(fileProvider) }

        onSynchronizeClick = { viewModel.onSynchronizationAudioClicked() }
    }
}
