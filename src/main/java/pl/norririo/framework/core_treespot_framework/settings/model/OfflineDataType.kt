package pl.norririo.framework.core_treespot_framework.settings.model

/**
 * Kinds of data the user can keep offline; the stored synchronization flag is keyed by the name.
 */
enum class OfflineDataType {
    /**
     * The names are the storage keys, so renaming a constant loses its stored flag.
     */
    PHOTOS,
    QUEST_MULTIMEDIA,
    AUDIO_GUIDE_MULTIMEDIA,
    PANORAMAS,
    MAP
}
