/*
 * Single-method contract that receives the converted quest models for an implementation to handle.
 */
package pl.norririo.framework.treespot_quest_user_account.signIn.model

interface QuestSaver {
    fun convertAndSave(questModels: List<QuestModel>)
}
