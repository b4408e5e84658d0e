/*
 * Gives fragments a lazily created view model that is shared by all destinations of one navigation
 * graph.
 */
@file:JvmName("KoinViewModelFactoryKt")

package pl.norririo.treespot.application_core.viewModelFactory

import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import androidx.navigation.fragment.findNavController

// View model scoped to the given navigation graph, created through Koin.
inline fun <reified VM : ViewModel> Fragment.navGraphViewModel(navGraphId: Int): Lazy<VM> {
    // The store is looked up only on first access, so by then the fragment's NavController back
    // stack must contain navGraphId.
    return createViewModelLazy(
        viewModelClass = VM::class,
        storeProducer = { findNavController().getViewModelStoreOwner(navGraphId).viewModelStore },
        factoryProducer = { KoinViewModelFactory }
    )
}
