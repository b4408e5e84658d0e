package pl.norririo.framework.treespot_quest_framework.client

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import kotlin.text.Regex

class QuestWebViewClient (private val callback:(WebViewCallback) -> Unit) : WebViewClient() {


    override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
        // A null URL or a URL that is not a quest URL falls through to the default WebViewClient
        // handling.
        return (url?.let { onTaskUrlLoading(it) } ?: false) || super.shouldOverrideUrlLoading(view, url)
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
        return (request?.let { onTaskUrlLoading(it.url.toString()) } ?: false) || super.shouldOverrideUrlLoading(view, request)
    }

    private fun onTaskUrlLoading(url: String): Boolean {
        val urlArgs = url.split(Regex("\\?")).dropLastWhile { it.isEmpty() }.toTypedArray()
        when (urlArgs[0]) {
            "quest://fail" -> callback(WebViewCallback.FailCallback())
            "quest://success" -> callback(WebViewCallback.SuccessCallback())
            "quest://ar" -> callback(WebViewCallback.ArCallback())
            "quest://qr" -> callback(WebViewCallback.QrCallback())
            "quest://youTube" -> callback(WebViewCallback.YouTubeCallback())
            "quest://prompt" -> callback(WebViewCallback.PromptCallback(urlArgs[1].toInt()))
            else -> return false
        }
        // Returning true tells the WebView the URL was handled, so it is not loaded.
        return true
    }
}
