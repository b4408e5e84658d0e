/*
 * Opens http and https links from a WebView in an external viewer and fades a given panel in once
 * a page finishes loading.
 */
package pl.norririo.treespot.coretreespotbridge.webView

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class CustomWebViewClient(
    val context: Context,
    private val panelToFadeInAnimate: View?
) : WebViewClient() {
    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest?
    ): Boolean {
        request?.url?.apply {
            // Web links go to an ACTION_VIEW intent and return true so the WebView skips them;
            // other schemes, or a null request or url, return false and load in place.
            return if (toString().startsWith("http://") || toString().startsWith("https://")) {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(this.toString())))
                true
            } else false
        }
        return false
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        // Alpha is zeroed first so the 700 ms accelerating fade always starts from transparent.
        panelToFadeInAnimate?.alpha = 0.0f
        super.onPageFinished(view, url)
        panelToFadeInAnimate
            ?.animate()
            ?.alpha(1.0f)
            ?.setDuration(700)
            ?.interpolator = AccelerateInterpolator()
    }
}
