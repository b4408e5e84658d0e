package pl.norririo.treespot.coretreespotbridge.settings

/**
 * Font settings for HTML shown in web views; the app names its font, colour, size and spacing here.
 */
abstract class BaseWebViewSettings {
    abstract val WEB_VIEW_FONT: String
    abstract val WEB_VIEW_FONT_PATH: String
    /**
     * A CSS size in pixels, e.g. "14px": the decorator reads the number before "px".
     */
    abstract val WEB_VIEW_FONT_SIZE: String
    open val WEB_VIEW_FONT_COLOR: String = "#000000"
    /**
     * Extra line spacing in pixels.
     */
    open val WEB_VIEW_FONT_SPACING: Int = 4
}
