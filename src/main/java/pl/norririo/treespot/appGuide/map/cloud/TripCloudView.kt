/*
 * Shows a map cloud that lists the names of the trips hit by one map click, and passes a tapped
 * trip out through onTripClicked. bind is the entry point. A non-null ClickedTrips fills the items
 * and opens the cloud at the clicked point. Null clears the items and removes the last cloud from
 * the map.
 */
package pl.norririo.treespot.appGuide.map.cloud

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import library.admistad.pl.map_library.Cloud.AbsCloudView
import library.admistad.pl.map_library.Cloud.BaseCloudView
import library.admistad.pl.map_library.ControlledMapView.ControlledMapView

import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.coretreespotbridge.extensions.toLatLng
import pl.norririo.treespot.guideCommon.trip.ClickedTrips
import pl.norririo.treespot.guideCommon.trip.Trip

class TripCloudView(container: FrameLayout) :
    BaseCloudView<Trip>(container) {

    override val duration: Long = 0L

    /**
     * Stays null until a caller sets it, so a selection made before then does nothing.
     */
    var onTripClicked: ((Trip) -> Unit)? = null

    init {
        setOnItemSelectedListener(
            object : AbsCloudView.OnItemSelectedListener<Trip> {
                override fun onItemSelected(cloud: AbsCloudView.Cloud<Trip>, item: Trip) {
                    onTripClicked?.invoke(item)
                }
            }
        )
    }

    override fun prepareView(item: Trip): View {
        val view = inflater.inflate(R.layout.row_cloud_view, null)
        val nameView = view.findViewById<TextView>(R.id.name)
        nameView.text = item.name

        return view
    }

    fun bind(clickedTrips: ClickedTrips?, mapView: ControlledMapView) {
        if (clickedTrips != null) {
            // The items are set before the cloud is shown, so the cloud opens with this click's
            // trips.
            setItems(clickedTrips.trips)
            mapView.showCloud(clickedTrips.clickedPoint.toLatLng(), this)
        } else {
            setItems(emptyList())
            mapView.removeLastCloud()
        }
    }
}
