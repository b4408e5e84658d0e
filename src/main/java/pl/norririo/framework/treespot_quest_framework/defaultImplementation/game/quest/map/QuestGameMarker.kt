/*
 * Wraps a quest game as a cluster item, taking position and texts from the game and keeping a
 * visited flag used to choose its icon.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.map

import library.admistad.pl.map_library.Clustering.ClusterItem

import pl.norririo.framework.treespot_quest_framework.entities.QuestGame

/**
 * Both fields are vars and part of equals and hashCode, so changing them changes how the marker
 * compares.
 */
data class QuestGameMarker(var questGame: QuestGame,
                      var visited : Boolean) : ClusterItem {
    override fun getSnippet(): String = questGame.name
    override val longitude: Double
        get() = questGame.longitude
    override val latitude: Double
        get() = questGame.latitude
    override fun getTitle(): String = questGame.name
}
