/*
 * Gives a Fragment a lazily created view model whose store belongs to a navigation graph's back
 * stack entry, so fragments in that graph share one instance built by Koin through
 * KoinViewModelFactory.
 */
@file:JvmName("KoinViewModelFactoryKt")

package pl.norririo.treespot.coretreespotbridge.extensions

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModel
import androidx.navigation.fragment.findNavController

import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * View model scoped to the navigation graph [navGraphId], created through Koin.
 */
inline fun <reified VM : ViewModel> Fragment.navGraphViewModel(
    @IdRes navGraphId: Int,
    qualifier: Qualifier? = null,
    noinline parameters: ParametersDefinition? = null
): Lazy<VM> {
    // The store is looked up only on first access, so the fragment must be attached to a
    // NavController with navGraphId on its back stack by then.
    return createViewModelLazy(VM::class, { findNavController().getViewModelStoreOwner(navGraphId).viewModelStore }) {
        KoinViewModelFactory(qualifier, parameters)
    }
}
