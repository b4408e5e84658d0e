/*
 * Holds one task's outcome and converts JSON arrays of Completion records into TaskCompletion
 * lists, reading what the toJson extension writes.
 */
package pl.norririo.treespot.questCommon.questGame

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import pl.norririo.treespot.questCommon.questTask.QuestTaskId

data class TaskCompletion(
    val taskId: QuestTaskId,
    val skipped: kotlin.Boolean,
    val solved: kotlin.Boolean,
    val answers: List<String>
) {
    /**
     * Wraps each answer in double quotes and joins them with commas inside brackets, e.g. answers
     * a and b give ["a","b"], and no answers give [].
     */
    fun parseAnswersToHtml(): String {
        val sAnswers =
            if (answers.isNotEmpty())
                buildString {
                    append("[")
                    append(answers.map {
                        """"$it""""
                    }.joinToString(","))
                    append("]")
                }
            else
                "[]"
        return sAnswers
    }

    companion object {
        fun parseJson(json: String): List<TaskCompletion> {
            // An empty string returns an empty list without calling Moshi.
            if (json.isEmpty()) return emptyList()
            val type =
                Types.newParameterizedType(
                    MutableList::class.java,
                    Completion::class.java
                )
            val adapter: JsonAdapter<List<Completion>> =
                Moshi.Builder().build().adapter(type)
            // A JSON null makes fromJson return null, so the !! throws here.
            val completion = adapter.fromJson(json)!!
            return completion.map { it.toTaskCompletion() }
        }
    }
}
