/*
 * Bundles end date, total time as Second, points, tasks, password and used-hint count into one
 * value.
 */
package pl.norririo.treespot.appQuest.questSummary.viewData

import java.util.Date
import pl.norririo.library.units_library.time.Second

data class QuestSummaryData(
    val endDate: Date,
    val totalTime: Second,
    val points: QuestPoints,
    val tasks: QuestTasks,
    val password: QuestPassword,
    val usedHints: Int
)
