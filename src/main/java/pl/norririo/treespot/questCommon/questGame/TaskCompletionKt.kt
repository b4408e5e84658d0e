/*
 * Serializes a TaskCompletion list to JSON by mapping each entry to a Completion record and
 * writing the list with a Moshi adapter, the reverse of TaskCompletion.parseJson.
 */
@file:JvmName("TaskCompletionKt")

package pl.norririo.treespot.questCommon.questGame

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import java.lang.reflect.ParameterizedType

fun List<TaskCompletion>.toJson(): String {
    val type: ParameterizedType =
        Types.newParameterizedType(
            MutableList::class.java,
            Completion::class.java
        )
    val adapter: JsonAdapter<List<Completion>> =
        Moshi.Builder().build().adapter(type)
    return adapter.toJson(this.map {
        Completion(
            taskId = it.taskId.rawValue,
            skipped = it.skipped,
            isSolved = it.solved,
            answers = it.answers
        )
    })
}
