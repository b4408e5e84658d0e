package pl.norririo.treespot.coretreespotbridge.multimedia

/**
 * Size of a picture the server renders; [text] is the size token in media URLs, e.g.
 * "media/photo/12/medium.jpg".
 */
enum class ImageSize(val text: String) {
    XSMALL("xsmall"),
    SMALL("small"),
    MEDIUM("medium"),
    LARGE("large"),
    XXLARGE("xxlarge")
}
