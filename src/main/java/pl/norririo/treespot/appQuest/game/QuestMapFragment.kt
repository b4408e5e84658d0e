/*
 * Customises the framework's quest map: the hint button's visibility and click action follow the
 * current help type, and the map's buttons can be shifted vertically together. The quest settings
 * are injected with Koin and supply the MOVE_TO_START value used to build the hint dialog. Both
 * methods look up their views by id on every call.
 */
package pl.norririo.treespot.appQuest.game

import android.view.View
import android.widget.ImageButton

import org.koin.android.ext.android.inject

import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.HelpType
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog.DialogManager
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.map.BaseQuestMapFragment
import pl.norririo.framework.treespot_quest_framework.settings.AbstractQuestSettings
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appQuest.R

class QuestMapFragment : BaseQuestMapFragment() {
    private val questSettings: AbstractQuestSettings by inject()

    override fun setHelpListener(helpType: HelpType) {
        when (helpType) {

            // Only MOVE_TO_START shows the button and sets its click action, and the listener is
            // set again each time this case is reached.
            HelpType.MOVE_TO_START -> {
                requireView().findViewById<ImageButton>(R.id.map_hint_button)?.showView()

                requireView().findViewById<ImageButton>(R.id.map_hint_button)?.onClick {
                    DialogManager.init(questSettings.MOVE_TO_START).show(childFragmentManager, hintDialog)
                }
            }

            // These types hide the button. Any other type leaves it as it is.
            HelpType.NONE, HelpType.SHOW_MARKER, HelpType.MOVE_TO_GAME -> {
                requireView().findViewById<ImageButton>(R.id.map_hint_button)?.hideView()
            }

            else -> {
            }
        }
    }

    /**
     * translate is in dp and dip converts it to pixels, so 8 gives 8 dp on any screen density.
     * view?. makes this a no-op when there is no view, whereas setHelpListener uses requireView,
     * which throws in that case.
     */
    override fun translateMapButtons(translate: Int) {
        view?.findViewById<View>(R.id.location_button)?.translationY =
            dip(translate).toFloat()

        view?.findViewById<View>(R.id.map_hint_button)?.translationY =
            dip(translate).toFloat()

        view?.findViewById<View>(R.id.map_layer_button)?.translationY =
            dip(translate).toFloat()
    }
}
