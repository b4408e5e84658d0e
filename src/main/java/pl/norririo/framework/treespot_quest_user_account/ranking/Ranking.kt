package pl.norririo.framework.treespot_quest_user_account.ranking

import pl.norririo.library.baseEntity.Entity

// Each instance takes the current value of the shared counter as its entity id
data class Ranking(
    val login: String,
    val score: Int,
    val no: Int,
) : Entity(id = id) {

    companion object {
        var id = 0
    }

    init {
        // Runs after the superclass took the old value, so successive instances get ids 0, 1, 2.
        id++
    }
}
