/*
 * Plugs QuestGameInsideDialogFragment into the framework's game dialog as the fragment shown
 * inside it, creating a new instance on each call.
 */
package pl.norririo.treespot.appQuest.game

import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base.AbstractGameFragment
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog.AbstractGameDialog

class GameDialog : AbstractGameDialog() {
    override fun getGameDialogFragment(): AbstractGameFragment {
        return QuestGameInsideDialogFragment()
    }
}
