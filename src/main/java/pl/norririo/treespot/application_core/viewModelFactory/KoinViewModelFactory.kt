/*
 * Lets ViewModelProvider build view models by fetching each requested class from Koin, so every
 * view model type needs a Koin definition.
 */
package pl.norririo.treespot.application_core.viewModelFactory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import org.koin.core.KoinComponent

object KoinViewModelFactory : ViewModelProvider.Factory, KoinComponent {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return getKoin().get(modelClass.kotlin)
    }
}
