/*
 * Declares the navigation actions that implementers must provide for moving between app screens.
 */
package pl.norririo.treespot.application_core.app

interface AppNavigation {
    fun showHome()
    fun showQuests()
    fun openReportFix(itemId: Int)
    fun showSettings()
}
