/*
 * Declares the navigation actions that the shortcut tiles ask their host to perform.
 */
package pl.norririo.treespot.appGuide.home.shortcuts

interface ShortcutsPort {
    fun showMap()
    fun showFavourites()
    fun showAboutRegion()
}
