/*
 * Converts a location state to LatLngAlt, giving null for any state other than Success or when its
 * location is null.
 */
package pl.norririo.treespot.treespotCommon.location

import com.github.alvezo.coroutineLocation.state.LocationState
import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.treespot.coretreespotbridge.extensions.toLatLngAlt

fun LocationState.toLatLngAlt(): LatLngAlt? = (this as? LocationState.Success)?.location?.toLatLngAlt()
