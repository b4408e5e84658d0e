/*
 * Fills in AbstractQuestSettings for this app with resource ids for map-area colours, start and
 * visited markers, and the dialogs shown during a quest. Each DialogInfo names its type, title,
 * optional text and image, and the string ids for its left and right buttons.
 */
package pl.norririo.treespot.appQuest.moduleConfiguration

import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog.DialogInfo
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog.DialogType
import pl.norririo.framework.treespot_quest_framework.settings.AbstractQuestSettings
import pl.norririo.treespot.appQuest.R

object QuestSettings : AbstractQuestSettings() {

    override val mapAreaFillColor: Int = R.color.mapAreaFillColor

    override val mapAreaStrokeColor: Int = R.color.mapAreaStrokeColor

    /**
     * Declared var, unlike the other overrides, so it can be reassigned at runtime.
     */
    override var startMarkerRes: Int = R.drawable.quest_start_marker

    override val questGameVisitedMarker: Int  = R.drawable.quest_marker_visited

    /**
     * Builds a new DialogInfo on each call and carries both passwords inside DialogType.PASSWORD.
     * It has only a left button using the platform OK string, with no text or image.
     */
    override fun getPasswordType(newPassword: String, oldPassword: String):  DialogInfo = DialogInfo(
        dialogType = DialogType.PASSWORD(newPassword, oldPassword),
        title = R.string.msg_quest_new_letters_appeared,
        left = android.R.string.ok
    )

    /**
     * Created once with the object and shared. It offers a single left button labelled yes.
     */
    override val ARRIVED_AT_START = DialogInfo(
        dialogType = DialogType.ARRIVED_AT_START,
        title = R.string.welcome_to_the_start,
        text = R.string.msg_quest_arrived_at_start,
        left = R.string.yes,
        image = R.drawable.ic_quest_start
    )

    /**
     * Offers two choices: start a game on the left and no on the right.
     */
    override val MOVE_TO_GAME = DialogInfo(
        dialogType = DialogType.MOVE_TO_GAME,
        title = R.string.well_done,
        text = R.string.msg_quest_reached_point_run_question,
        left = R.string.start_a_game,
        right = R.string.no,
        image = R.drawable.ic_quest_game_start
    )

}
