/*
 * Base for form requests that turns an initial map into multipart form-data bodies and lets
 * subclasses run local validation.
 */
package pl.norririo.framework.core.forms

import okhttp3.MediaType
import okhttp3.RequestBody

import pl.norririo.framework.core.singleEvent.EventLiveSupervisor

abstract class FormRequest(initRequestMap: Map<String, Any>) {

    /**
     * Built on first access; each value is converted with toString, so 5 becomes the body "5".
     */
    val requestMap: Map<String, RequestBody> by lazy {
        initRequestMap
            .mapValues { entry -> entry.value.toString() }
            .mapValues { entry -> RequestBody.create(MediaType.parse("multipart/form-data"), entry.value) }
    }

    /**
     * Gives the subclass an empty map to fill; the result may be null.
     */
    fun executeLocalVerification() = executeLocalVerification(hashMapOf<String, EventLiveSupervisor<String>>())

    protected abstract fun executeLocalVerification(errorMap: HashMap<String, EventLiveSupervisor<String>>): Map<String, EventLiveSupervisor<String>>?

}
