/*
 * Closed set of states a quest moves through, from waiting for the start to finished. Some states
 * carry the game involved, help and dialog flags, or the password before and after a game.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.manager

import pl.norririo.framework.treespot_quest_framework.entities.QuestGame

sealed class QuestState {
    object UNKNOWN : QuestState()

    object WAITING_FOR_START : QuestState()

    object ARRIVED_AT_START : QuestState()

    class WAITING_FOR_GAME(val gameDiscovered : QuestGame) : QuestState()


    class READY_TO_PLAY(val gameActivated : QuestGame, val helpUsed : Boolean, val showDialog : Boolean) : QuestState()

    class GAME_ACTIVATED(val game : QuestGame) : QuestState()

    /**
     * Carries both passwords, so a listener can compare the letters that were just revealed.
     */
    class GAME_FINISHED(val newPassword : String, val oldPassword : String) : QuestState()

    object FINISHED : QuestState()
}
