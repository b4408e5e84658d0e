/*
 * Turns a finished game's task results back into API task entries, encoding booleans as 1 or 0.
 */
package pl.norririo.framework.questUserAccount.signIn.model.api

import pl.norririo.treespot.questCommon.questGame.QuestGameProgress

fun QuestGameProgress.Finished.convert() = taskCompletion.map { task ->
    QuestTaskApiModel(
        a = task.answers,
        tid = task.taskId.rawValue,
        so = if (task.solved) 1 else 0,
        sk = if (task.skipped) 1 else 0
    )
}
