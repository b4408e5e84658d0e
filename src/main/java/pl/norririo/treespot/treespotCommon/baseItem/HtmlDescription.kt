/*
 * Wraps an HTML description and renders it into one of two views. For a WebView, the HTML is
 * wrapped in styling that WebViewDecorator builds from the given settings. For a TextView, the
 * HTML is shown with clickable links.
 */
package pl.norririo.treespot.treespotCommon.baseItem

import android.text.method.LinkMovementMethod
import android.webkit.WebView
import android.widget.TextView
import pl.norririo.framework.core.decorators.WebViewDecorator
import pl.norririo.library.view_utils_library.setHtml
import pl.norririo.treespot.coretreespotbridge.settings.BaseWebViewSettings
import pl.norririo.treespot.coretreespotbridge.webView.CustomWebViewClient

@JvmInline
value class HtmlDescription(val description: String) {
    fun asString() = description

    fun loadToWebView(webView: WebView, webViewSettings: BaseWebViewSettings) {
        // The client and the encoding are set before loading, so they apply to this load. The
        // decorated page is then loaded as UTF-8 text/html with a null base URL.
        webView.webViewClient = CustomWebViewClient(webView.context, null)
        webView.settings.defaultTextEncodingName = "utf-8"
        webView.loadDataWithBaseURL(
            null, WebViewDecorator()
                .removeHorizontalScroll()
                .setTextAligment("justify")
                .setFont(
                    fontPath = webViewSettings.WEB_VIEW_FONT_PATH,
                    fontName = webViewSettings.WEB_VIEW_FONT
                )
                .setFontColor(fontColor = webViewSettings.WEB_VIEW_FONT_COLOR)
                .setFontSize(fontSize = webViewSettings.WEB_VIEW_FONT_SIZE)
                .setLineSpace(spacePx = webViewSettings.WEB_VIEW_FONT_SPACING)
                .build(description), "text/html", "UTF-8", null
        )
    }

    fun loadToTextView(textView: TextView) {
        textView.linksClickable = true
        // Without LinkMovementMethod, links rendered by setHtml would be displayed but would not
        // respond to taps.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.setHtml(description)
    }
}
