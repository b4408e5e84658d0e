package pl.norririo.framework.treespot_quest_framework.entities.task

/**
 * Shape of a panorama photo: a flat picture or a spheric one shown in the panorama viewer.
 */
enum class PanoramaType {
    FLAT,
    SPHERIC
}
