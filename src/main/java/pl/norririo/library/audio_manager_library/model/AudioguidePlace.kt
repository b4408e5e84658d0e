package pl.norririo.library.audio_manager_library.model

/**
 * A place as the app hands it to the audio guide; [file] is a String or an Int as [type] says.
 */
data class AudioguidePlace(
    val name: String,
    val latitude: Double?,
    val longitude: Double?,
    val locationRadius: Double,
    val beaconId: String,
    val itemId: Int,
    val position: Int,
    val type: AudioType,
    val file: Any
)
