/*
 * Moshi adapter that turns a JSON map of message arrays into supervisors, keeping only the first
 * message for each key.
 */
package pl.norririo.framework.core.forms

import com.squareup.moshi.FromJson

import pl.norririo.framework.core.singleEvent.EventLiveSupervisor

class FormSupervisorAdapter(vararg singleLiveEventKeys: String) {

    private val keys: Array<out String> = singleLiveEventKeys


    /**
     * The flag is true for keys passed to the constructor: with "email" registered,
     * {"email":["Bad","Long"]} gives ("Bad", true). An empty array throws.
     */
    @FromJson
    fun fromJson(hashMap: Map<String, Array<String>>): Map<String, EventLiveSupervisor<String>> = hashMap.mapValues { entry ->
        EventLiveSupervisor(
            entry.value.first(),
            keys.contains(entry.key)
        )
    }
}
