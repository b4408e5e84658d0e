package pl.norririo.library.audio_manager_library.service

/** Whether the places of a trip may be visited in any order or only in the listed one. */
enum class AudioguideMode {
    WITHOUT_ORDER, WITH_ORDER
}
