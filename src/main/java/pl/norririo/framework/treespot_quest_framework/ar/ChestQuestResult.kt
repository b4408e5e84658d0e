package pl.norririo.framework.treespot_quest_framework.ar

/**
 * State of the AR chest task: NONE until the chest's coin is clicked.
 */
enum class ChestQuestResult {
    NONE,
    CLICKED
}
