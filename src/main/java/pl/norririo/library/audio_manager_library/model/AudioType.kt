package pl.norririo.library.audio_manager_library.model

/** Where the sound of an [AudioguidePlace] comes from, and so what its file holds. */
enum class AudioType {
    /** file is a String URL */
    URL,
    /** file is an Int raw resource id */
    RESOURCE,
    /** file is a String path */
    FILE
}
