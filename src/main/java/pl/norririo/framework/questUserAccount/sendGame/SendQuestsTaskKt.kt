/*
 * Holds the shared determinate TaskState with the localized sending label; SendQuestsTask copies
 * it with each progress value.
 */
@file:JvmName("SendQuestsTaskKt")

package pl.norririo.framework.questUserAccount.sendGame

import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.treespot_quest_framework.R

internal val sendingQuestsTask = TaskState(TreespotApplication.getString(R.string.sending_outdoor_games), indeterminate = false)
