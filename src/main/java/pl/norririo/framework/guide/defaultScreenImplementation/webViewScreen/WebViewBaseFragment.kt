/*
 * Shows a web page in a WebView, taking its content from the fragment arguments as inline HTML, a
 * URL or a page slug. The view is inflated from layoutId, then a WebView is found by
 * webViewResourceId or created, and an error TextView is added on top. Inline HTML and slug pages
 * go through the shared decorator before loading. For a slug, the slug is pushed into the
 * activity-scoped view model first, and the fragment then subscribes to its page stream, with the
 * subscription kept in compositeDisposable.
 */
package pl.norririo.framework.guide.defaultScreenImplementation.webViewScreen

import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import pl.norririo.framework.core.base.postableFragment.AbstractPostFragment
import pl.norririo.framework.core.decorators.WebViewDecorator
import pl.norririo.framework.core.extensions.getHTML
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.guide.R
import pl.norririo.framework.guide.extensions.getSlug
import pl.norririo.library.android_utils_library.getURL
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.loadColor
import pl.norririo.library.view_utils_library.loadDataWithBaseURL
import pl.norririo.treespot.coretreespotbridge.settings.BaseWebViewSettings

open class WebViewBaseFragment : AbstractPostFragment() {

    lateinit var webView: WebView

    /**
     * Subclasses override this together with webViewResourceId to supply their own layout
     * containing a WebView.
     */
    open val layoutId = R.layout.empty_layout
    /**
     * A value of 0, or an id whose view is not a WebView, makes onViewCreated create a full-size
     * WebView instead.
     */
    open val webViewResourceId = 0
    /**
     * This is scoped to the activity, so fragments in the same activity share one instance;
     * reading it before the fragment is attached throws on activity!!.
     */
    open val viewModel : WebViewScreenViewModel by lazy { ViewModelProviders.of(activity!!).get(WebViewScreenViewModel::class.java) }
    /**
     * The same decorator instance is reused for inline HTML and for every page emitted for a slug.
     */
    open val defaultDecorator =
        WebViewDecorator()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutId,container,false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are only added when the inflated root is a ViewGroup; otherwise nothing is loaded.
        if(view is ViewGroup){
            val webView = this.view?.findViewById<View>(webViewResourceId) as? WebView ?: createDefaultWebView(view)
            this.webView = webView

            // This is created after the WebView, so in a FrameLayout it is drawn above it; it
            // starts GONE and is handed to TreespotWebViewClient.
            val errorLayout = createErrorLayout(view)

            loadDataFromArguments(webView, errorLayout)
        }
    }

    private fun createDefaultWebView(container :  ViewGroup) : WebView{
        val wV = WebView(requireContext())
        container.addView(wV.apply {
            layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        })
        return  wV
    }

    private fun createErrorLayout(container :  ViewGroup) : TextView{
        val errorLayout = TextView(requireContext()).apply {
            layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            gravity = android.view.Gravity.CENTER
            setPadding(dip(20), dip(20), dip(20), dip(20))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            setBackgroundColor(context.loadColor(R.color.white))
            text = getString(R.string.msg_no_internet_connection_or_other_error_try_again)
            visibility = View.GONE
        }
        container.addView(errorLayout)
        return  errorLayout
    }

    private fun loadDataFromArguments(webView: WebView, errorLayout:View? = null) {
        // A missing argument becomes an empty string, so the branch chain below skips it. For
        // example, with html "" and url set, only showUrl runs; if all three are empty, nothing is
        // loaded.
        val html = arguments?.getHTML() ?: ""
        val slug = arguments?.getSlug() ?: ""
        val url = arguments?.getURL() ?:""

        webView.settings.apply {
            javaScriptEnabled = true
        }



        webView.webViewClient = TreespotWebViewClient(
            errorLayout,
            url
        )


        val webViewSettings = TreespotApplication.settings.webViewSettings

        // Inline HTML has priority over a URL, and a URL over a page slug
        if (html.isNotEmpty()) {
            showHtml(webViewSettings, html, webView)
        } else if (url.isNotEmpty()) {
            showUrl(webView, url)
        } else if (slug.isNotEmpty()) {
            showSlug(slug,webView)
        }
    }

    protected fun showSlug(slug: String, webView : WebView) {
        // The slug is pushed before subscribing. This works because the view model's
        // BehaviorSubject replays the latest slug to the new subscriber.
        loadDataFromPage(slug)
        observePageEmitter(webView)
    }



    protected fun showUrl(webView: WebView, url: String) {
        webView.loadUrl(url)
    }

    protected fun showHtml(
        fontSettings: BaseWebViewSettings,
        html: String,
        webView: WebView
    ) {
        val newHtml = defaultDecorator
            .removeHorizontalScroll()
            .setLineSpace(dip( 4))
            .setFont(fontSettings.WEB_VIEW_FONT_PATH, fontSettings.WEB_VIEW_FONT)
            .setFontColor(fontSettings.WEB_VIEW_FONT_COLOR)
            .setFontSize(fontSettings.WEB_VIEW_FONT_SIZE)
            .build(html)
        // The app's files directory is given as the base URL for the decorated HTML.
        webView.loadDataWithBaseURL(Uri.fromFile(requireContext().filesDir).toString(), newHtml)
    }

    private fun observePageEmitter(webView: WebView) {

        val webViewSettings = TreespotApplication.settings.webViewSettings

        val observable =
            viewModel.pageEmitter
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // Each emitted Page is decorated with extra CSS that hides horizontal overflow and caps
        // image width, then loaded on the main thread; errors are printed and rethrown.
        compositeDisposable.add(observable.subscribeBy(onNext = {
            val cssStyle = """
                body { overflow-x: hidden; }
                img { max-width: 100%; }
            """.trimIndent()
            val htmlContent = defaultDecorator.injectCSSStyle(cssStyle)
                .setLineSpace(dip(4))
                .setFont(webViewSettings.WEB_VIEW_FONT_PATH, webViewSettings.WEB_VIEW_FONT)
                .setFontColor(webViewSettings.WEB_VIEW_FONT_COLOR)
                .setFontSize(webViewSettings.WEB_VIEW_FONT_SIZE)
                .build(it.content)

            webView.loadDataWithBaseURL(Uri.fromFile(requireContext().filesDir).toString(), htmlContent)
                     }, onError = {
            it.printStackTrace()
            throw it
        }))
    }

    private fun loadDataFromPage(slug : String) {
        viewModel.loadPageBySlug(slug)
    }
}
