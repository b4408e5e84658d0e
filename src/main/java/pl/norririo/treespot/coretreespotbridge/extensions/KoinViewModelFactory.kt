/*
 * Lets the AndroidX ViewModelProvider build view models by asking Koin for the requested class,
 * forwarding an optional qualifier and injection parameters; navGraphViewModel supplies it as the
 * factory.
 */
package pl.norririo.treespot.coretreespotbridge.extensions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import org.koin.core.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class KoinViewModelFactory(private val qualifier: Qualifier? = null, private val parameters: ParametersDefinition? = null) :
    ViewModelProvider.Factory, KoinComponent {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The Java class is turned into a KClass so Koin can look up the definition registered for
        // that type.
        return getKoin().get<T>(modelClass.kotlin, qualifier, parameters)
    }
}
