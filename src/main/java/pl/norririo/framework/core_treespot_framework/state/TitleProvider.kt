/*
 * Builds title relays that start by emitting a fixed string; the Int overload resolves a string
 * resource through the application and then delegates to the String overload.
 */
package pl.norririo.framework.core_treespot_framework.state

import pl.norririo.framework.core.RxRelay.RxRelay
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication

object TitleProvider {
    fun withSimple(title: Int): RxRelay<String> {
        return withSimple(TreespotApplication.application.getString(title))
    }

    fun withSimple(title: String): RxRelay<String> {
        // The creator prepends title to the stream it receives, so subscribers see the title
        // first.
        return RxRelay(observableCreator = {
            it.startWith(title)
        })
    }
}
