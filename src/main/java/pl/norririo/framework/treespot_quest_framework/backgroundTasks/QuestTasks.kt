/*
 * Holds the shared progress state for quest media downloads, labelled from string resources and
 * copied with new progress values.
 */
package pl.norririo.framework.treespot_quest_framework.backgroundTasks

import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.treespot_quest_framework.R

val downloadingQuestMediaTask = TaskState(TreespotApplication.getString(R.string.downloading_outdoor_games_media), 0, false)
