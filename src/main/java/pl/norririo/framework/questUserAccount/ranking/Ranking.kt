package pl.norririo.framework.questUserAccount.ranking

import pl.norririo.library.baseEntity.Entity

// Each new ranking takes the next value of the shared counter as its entity id.
data class Ranking(
    val login: String,
    val score: Int,
    val no: Int
) : Entity(id++) {
    /**
     * The counter is process-wide and never reset, so ids keep growing across every ranking ever
     * built, including those Moshi creates.
     */
    companion object {
        var id = 0
    }
}
