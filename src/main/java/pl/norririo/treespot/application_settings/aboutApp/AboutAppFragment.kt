/*
 * Shows the about-application screen: a version line above a web view whose content is loaded for
 * the app-info slug through the base fragment's showSlug. The decorator, layout and web view id
 * that base class uses are supplied by the overrides below.
 */
package pl.norririo.treespot.application_settings.aboutApp

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import pl.norririo.framework.core.decorators.AboutAppWebViewDecorator
import pl.norririo.framework.core.decorators.WebViewDecorator
import pl.norririo.framework.core.extensions.getVersion
import pl.norririo.framework.guide.defaultScreenImplementation.webViewScreen.WebViewBaseFragment
import pl.norririo.treespot.application_settings.R

class AboutAppFragment : WebViewBaseFragment() {

    companion object {
        private const val APP_SLUG = "app-info"
    }

    /**
     * Lazy, so getString runs only on first access, once the fragment is attached and has a
     * context.
     */
    val title by lazy { getString(R.string.about_application) }
    override val webViewResourceId = R.id.app_web_view
    override val defaultDecorator: WebViewDecorator = AboutAppWebViewDecorator()
    override val layoutId = R.layout.about_app_fragment_layout

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val appVersion = arguments?.getVersion()
        // The version line appears only when the arguments carry a non-empty version; a null or
        // empty one hides the view with GONE.
        if (appVersion != null && appVersion.isNotEmpty()) {
            val versionText =
                "${getString(R.string.application_version)} $appVersion"
            view.findViewById<TextView>(R.id.app_version)?.apply {
                visibility = View.VISIBLE
                text = versionText
            }
        } else view.findViewById<TextView>(R.id.app_version)?.visibility =
            View.GONE
        requireView().findViewById<WebView>(R.id.app_web_view).apply {
            // A zero ARGB value is fully transparent, so the layout background shows through the
            // page.
            setBackgroundColor(0x00000000)
        }
        requireView().findViewById<WebView>(R.id.app_web_view).apply {
            overScrollMode = View.OVER_SCROLL_NEVER
        }
        showSlug(APP_SLUG, webView)
    }
}
