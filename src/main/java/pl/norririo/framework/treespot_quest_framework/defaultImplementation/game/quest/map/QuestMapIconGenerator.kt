/*
 * Chooses the map icon for a single quest game marker: a visited or an unvisited drawable. Each
 * one comes from the quest settings when they provide it.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.map

import android.content.Context

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

import library.admistad.pl.map_library.Clustering.DefaultIconGenerator

import pl.norririo.framework.treespot_quest_framework.R
import pl.norririo.framework.treespot_quest_framework.settings.AbstractQuestSettings

class QuestMapIconGenerator(val context : Context, val settings : AbstractQuestSettings?, val textColor: Int, val textSize: Int) :
        DefaultIconGenerator<QuestGameMarker>(context) {

    override fun getClusterItemIcon(clusterItem: QuestGameMarker): BitmapDescriptor {

        // When settings is null, or the chosen setting is null, the bundled drawable for that case
        // is used.
        val icon = if (clusterItem.visited) {

            settings?.questGameVisitedMarker ?: R.drawable.quest_game_visited_marker

        } else {

            settings?.questGameMarker ?: R.drawable.quest_game_marker
        }
        return BitmapDescriptorFactory.fromResource(icon)
    }
}
