/*
 * Converts quest models and saves the result, as a suspending call.
 */
package pl.norririo.framework.questUserAccount.signIn.model

interface QuestSaver {
    suspend fun convertAndSave(questModels: List<QuestModel>)
}
