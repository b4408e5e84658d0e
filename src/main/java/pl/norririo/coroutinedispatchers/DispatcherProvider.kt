/*
 * Holds the IO, Main and Default coroutine dispatchers as reassignable properties, so code reading
 * them picks up replacements.
 */
package pl.norririo.coroutinedispatchers

import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.ContinuationInterceptor

object DispatcherProvider {
    var IO: ContinuationInterceptor = Dispatchers.IO
    var Main: ContinuationInterceptor = Dispatchers.Main
    var Default: ContinuationInterceptor = Dispatchers.Default
}
