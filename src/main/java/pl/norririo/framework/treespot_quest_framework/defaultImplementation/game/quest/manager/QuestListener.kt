/*
 * Callbacks that a quest manager uses to report quest progress, map places, help type, distance,
 * the visible area, state changes and the quest start to whatever shows the quest.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.manager

import com.google.android.gms.maps.model.LatLng

import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.HelpType
import pl.norririo.framework.treespot_quest_framework.entities.Quest
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame

interface QuestListener {

    fun onQuestProgressChanged(index: Int, gamesCount: Int)
    fun onMapPlacesChanged(quest: Quest, gameList: List<QuestGame>, game: QuestGame, displayMarker: Boolean)
    fun onHelpTypeChanged(helpType: HelpType)
    fun onDistanceChanged(distance: Int)
    /**
     * With the defaults, a call with only show needs no center and passes radius 0.
     */
    fun onAreaChanged(show: Boolean, center: LatLng? = null, radius: Int = 0)
    fun onQuestStateChanged(questState: QuestState)
    fun onQuestStarted()
}
