/*
 * Effects posted to the view as one-time events; Synchronize carries each service task paired with
 * an integer, and the others carry no data.
 */
package pl.norririo.framework.core_treespot_framework.settings.viewModel.offlineData

import pl.norririo.framework.core.taskSystem.ServiceTask

sealed class OfflineDataViewEffect {
    class Synchronize(val tasks: List<Pair<ServiceTask, Int>>) : OfflineDataViewEffect()
    object MapCreator : OfflineDataViewEffect()
    object NoInternetError : OfflineDataViewEffect()
}
