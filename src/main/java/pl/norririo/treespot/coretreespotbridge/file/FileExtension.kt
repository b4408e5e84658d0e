package pl.norririo.treespot.coretreespotbridge.file

/**
 * File name extensions with their leading dot; toString gives the same text as [ext], so it can
 * stand in string templates.
 */
enum class FileExtension(val ext: String) {
    JPG(".jpg"),
    PNG(".png"),
    MP3(".mp3"),
    GPX(".gpx");

    override fun toString() = ext
}
