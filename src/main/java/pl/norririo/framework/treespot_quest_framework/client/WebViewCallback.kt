/*
 * Events a quest page can raise through QuestWebViewClient; only PromptCallback carries data, the
 * index read from the URL.
 */
package pl.norririo.framework.treespot_quest_framework.client

sealed class WebViewCallback{
    class FailCallback : WebViewCallback()
    class SuccessCallback : WebViewCallback()
    class PromptCallback(val index : Int) : WebViewCallback()
    class YouTubeCallback : WebViewCallback()
    class QrCallback : WebViewCallback()
    class ArCallback : WebViewCallback()
}
