/*
 * Gives WebView content the Rubik regular font, loaded from the app's font resources, at a size of
 * 14px.
 */
package pl.norririo.treespot.powiatKlodzki

import pl.norririo.treespot.coretreespotbridge.settings.BaseWebViewSettings

object WebViewSettings : BaseWebViewSettings() {
    override val WEB_VIEW_FONT: String = "Rubik_regular"
    override val WEB_VIEW_FONT_PATH: String = "file:///android_res/font/rubik_regular.ttf"
    override val WEB_VIEW_FONT_SIZE: String = "14px"
}
