package pl.norririo.treespot.application_core.app

/**
 * Implemented by the activity that hosts the screens, which switch tabs through its AppNavigation.
 */
interface AppNavigationProvider {
    val appNavigation: AppNavigation
}
