/*
 * Shows an error view when a host lookup fails and decides which links stay inside the WebView.
 * The page's own URL and one fixed address load in place, compared after removeHTTPandHTTPS on
 * both sides. Any other URL containing "http" goes to openBrowser and is consumed. The legacy and
 * request-based overloads of each callback apply the same rules.
 */
package pl.norririo.framework.guide.defaultScreenImplementation.webViewScreen

import android.os.Build
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import pl.norririo.library.android_utils_library.openBrowser
import pl.norririo.library.android_utils_library.removeHTTPandHTTPS

class TreespotWebViewClient(private val errorView: View?, private val url: String): WebViewClient() {
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        when (errorCode) {
            // Only ERROR_HOST_LOOKUP reveals the error view; other codes are ignored, and nothing
            // here hides it again.
            ERROR_HOST_LOOKUP -> errorView?.visibility = View.VISIBLE
        }
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        // WebResourceError.errorCode exists only from API 23, so older devices rely on the
        // deprecated overload above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            when(error?.errorCode) {
                ERROR_HOST_LOOKUP -> errorView?.visibility = View.VISIBLE
            }
        }
    }


    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest): Boolean {
        println("Loading request with url ${request.url}")
        return if (request.url.toString().removeHTTPandHTTPS() == url.removeHTTPandHTTPS()) {
            false
        } else if (request.url.toString().removeHTTPandHTTPS() == "http://vendor.example/polityka-prywatnosci".removeHTTPandHTTPS()) {
            false
        } else if (request.url.toString().contains("http")) {
            view?.context?.openBrowser(request.url.toString())
            return true
        } else {
            super.shouldOverrideUrlLoading(view, request)
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // A null url makes every comparison fail, so it falls through to the default handling.
        return if (url?.removeHTTPandHTTPS() == this.url.removeHTTPandHTTPS()) {
            false
        }  else if (url?.removeHTTPandHTTPS() == "http://vendor.example/polityka-prywatnosci".removeHTTPandHTTPS()) {
            false
        } else if (url?.contains("http") == true) {
            view?.context?.openBrowser(url)
            return true
        } else {
            super.shouldOverrideUrlLoading(view, url)
        }
    }
}
