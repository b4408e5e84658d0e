/*
 * Builds three shortcut tiles (map, favourites and region info) and adds them as ShortcutView
 * children of the shortcut_layout container once the view exists. Each tile's click is forwarded
 * to a ShortcutsPort supplied by ParentFragmentDelegate, and the fragment does no navigation
 * itself.
 */
package pl.norririo.treespot.appGuide.home.shortcuts

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import pl.norririo.library.android_utils_library.ParentFragmentDelegate
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuideUi.shortcut.Shortcut
import pl.norririo.treespot.appGuideUi.shortcut.ShortcutView

class ShortcutsFragment : Fragment(R.layout.fragment_shortcuts) {

    private val shortcutsPort: ShortcutsPort by ParentFragmentDelegate()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The port is read only inside the click lambdas, so it is fetched when a tile is tapped,
        // not while the tiles are built.
        val shortcuts = listOf(
            Shortcut(
                nameRes = R.string.map,
                icon = Photo.Resource(R.drawable.ic_map),
                onClick = { shortcutsPort.showMap() }
            ),
            Shortcut(
                nameRes = R.string.favourite,
                icon = Photo.Resource(R.drawable.ic_favourites),
                onClick = { shortcutsPort.showFavourites() }
            ),
            Shortcut(
                nameRes = R.string.about_the_region,
                icon = Photo.Resource(R.drawable.ic_region),
                onClick = { shortcutsPort.showAboutRegion() }
            )
        )
        // Views are added in list order, so the tiles appear as map, favourites, then region.
        // Because this runs in every onViewCreated, a recreated view gets a fresh set of tiles.
        shortcuts.map {
            ShortcutView(
                context = requireContext(),
                shortcut = it
            )
        }.forEach {
            requireView().findViewById<LinearLayout>(R.id.shortcut_layout).addView(it)
        }
    }
}
