/*
 * Page builder whose body text has each case-sensitive "upload/files" rewritten to
 * "files/upload/files" before being wrapped in HTML.
 */
package pl.norririo.framework.core.decorators

class AboutAppWebViewDecorator : WebViewDecorator() {

    override fun prepareDescription(_description: String): String {
        return _description.replace(
            oldValue = "upload/files",
            newValue = "files/upload/files",
            ignoreCase = false
        )
    }
}
