package pl.norririo.treespot.questCommon.diploma

/**
 * The name the user puts on the quest diploma, kept between runs.
 */
interface QuestUserNamePreferences {
    var userName: String
}
