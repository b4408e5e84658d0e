/*
 * Supplies the default configuration for the quest feature. It covers the start-distance and
 * marker flags, the password mode, the map marker drawables and colours, the zoom level, and
 * ready-made dialog descriptors for each quest step. A subclass must provide only the start marker
 * drawable and may override any open member. The two factory methods build dialogs that carry
 * runtime data inside their DialogType. The companion builds the file name under which a task's
 * media is looked up.
 */
package pl.norririo.framework.treespot_quest_framework.settings

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

import pl.norririo.framework.treespot_quest_framework.R
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog.DialogInfo
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog.DialogType
import pl.norririo.framework.treespot_quest_framework.entities.Quest
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTaskType

abstract class AbstractQuestSettings {

    open val defaultDistance: Int = 30

    open val displayStartMarker: Boolean = true

    open val checkUserLocationBeforeStart: Boolean = true

    open val passwordMode: PasswordMode = PasswordMode.WHEN_ALL_TASKS_COMPLETED

    /**
     * This is the only abstract member, so it is the one value every concrete settings class has
     * to supply.
     */
    @get:DrawableRes
    abstract val startMarkerRes: Int

    /**
     * Because this is a getter, the resource id is computed on each read, and an override can
     * return a different drawable.
     */
    open val questGameMarker: Int
        @DrawableRes get() = R.drawable.quest_game_marker

    open val questGameVisitedMarker: Int
        @DrawableRes get() = R.drawable.quest_game_visited_marker

    open val mapAreaStrokeColor: Int
        @ColorRes get() = R.color.black_40

    open val mapAreaFillColor: Int
        @ColorRes get() = R.color.black_30

    open val defaultZoom: Float
        get() = 16f

    /**
     * These descriptors are created once per settings instance. Subclasses can replace them to
     * change the text, the buttons or the image for a dialog type.
     */
    open val MOVE_TO_START = DialogInfo(
        dialogType = DialogType.MOVE_TO_START,
        title = R.string.msg_cannot_find_the_start,
        text = R.string.msg_quest_question_quit_anyway,
        left = R.string.yes,
        right = R.string.no
    )
    open val MARKER_SHOW = DialogInfo(
        dialogType = DialogType.MARKER_SHOW,
        title = R.string.suggestion,
        text = R.string.msg_quest_help_display_marker,
        left = R.string.yes,
        right = R.string.no,
        image = R.drawable.quest_icon_found
    )
    /**
     * Only the right button is set here, so this dialog offers a single action.
     */
    open val ARRIVED_AT_START = DialogInfo(
        dialogType = DialogType.ARRIVED_AT_START,
        title = R.string.welcome_to_the_start,
        text = R.string.msg_quest_arrived_at_start,
        right = R.string.start_do,
        image = R.drawable.quest_icon_start
    )
    open val MOVE_TO_GAME = DialogInfo(
        dialogType = DialogType.MOVE_TO_GAME,
        title = R.string.well_done,
        text = R.string.msg_quest_reached_point_run_question,
        right = R.string.start_do,
        left = R.string.later,
        image = R.drawable.quest_icon_found
    )
    open val RUN_GAME = DialogInfo(
        dialogType = DialogType.RUN_GAME,
        title = R.string.suggestion,
        text = R.string.msg_quest_help_run_game,
        left = R.string.yes,
        right = R.string.no,
        image = R.drawable.quest_icon_found
    )

    /**
     * This is not open and returns a new descriptor on every call, because the RESET_GAME type
     * wraps the specific quest. Here "yes" is on the right, which is the reverse of MOVE_TO_START.
     */
    fun getResetType(quest: Quest) =
        DialogInfo(
            dialogType = DialogType.RESET_GAME(quest),
            title = R.string.reset,
            text = R.string.msg_quest_question_reset,
            right = R.string.yes,
            left = R.string.no
        )

    /**
     * Both passwords travel inside the PASSWORD type, and the only button set is the platform OK
     * string on the right.
     */
    open fun getPasswordType(newPassword: String, oldPassword: String) =
        DialogInfo(
            dialogType = DialogType.PASSWORD(newPassword, oldPassword),
            title = R.string.msg_quest_new_letters_appeared,
            right = android.R.string.ok,
            image = R.drawable.quest_icon_end
        )

    enum class PasswordMode {
        ALWAYS_SHOW,
        WHEN_ALL_TASKS_COMPLETED
    }

    companion object {
        /**
         * Tasks whose type does not carry multimedia get an empty string. Otherwise the name is
         * the id, then "_" plus the modification time if one exists, then the type's extension,
         * with no separator added. For example, id 12, time 1000 and extension ".mp3" give
         * "12_1000.mp3", and with no modification date the result is "12.mp3".
         */
        fun getTaskMediaFile(task: QuestTask): String {
            val type = task.type as? QuestTaskType.HasMultimediaTaskType ?: return ""
            val updateVersion = task.dateModify?.time?.let { "_$it" } ?: ""
            return "${task.id}$updateVersion${type.fileExtension}"
        }
    }

}
