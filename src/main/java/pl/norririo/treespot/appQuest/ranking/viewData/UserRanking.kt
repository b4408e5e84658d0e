package pl.norririo.treespot.appQuest.ranking.viewData

import pl.norririo.library.baseEntity.Entity

data class UserRanking(
    val login: String,
    val score: Int,
    val no: Int,
    val isUser: Boolean,
) : Entity(id) {
    /**
     * Entity receives the counter value before this increment runs, so ids start at 0 and rise by
     * one for each instance, shared across all threads.
     */
    init {
        ++Companion.id
    }

    companion object {
        // Shared counter; each new instance takes the current value as its entity id.
        var id = 0
    }
}
