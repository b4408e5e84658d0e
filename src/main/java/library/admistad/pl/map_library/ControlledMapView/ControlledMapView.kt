/*
 * Extends MapView so callers can queue map work and register weighted event handlers before the
 * GoogleMap exists. getMapAsync stores the map and installs built-in handlers: a polygon and
 * polyline hit check on click, cloud repositioning on camera move, and orientation checks on move
 * and idle. On the UI thread it then flushes the queued runnables and connects each GoogleMap
 * listener to its action collection. showCloud, removeLastCloud and the camera-move handler share
 * lastCloud and lastPosition, so the overlay view stays on its anchor point as the camera moves.
 */
package library.admistad.pl.map_library.ControlledMapView

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.Polyline
import java.util.UUID
import library.admistad.pl.map_library.Cloud.AbsCloudView
import library.admistad.pl.map_library.Cloud.BaseCloudView

class ControlledMapView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0): MapView(context,attributeSet,defStyleAttr) {

    companion object{
        /**
         * Tag for the built-in click action added with weight 1000. Lower weights run first, so it
         * runs after default-weight actions, and any earlier action that returns true prevents it
         * from running.
         */
        const val DEFAULT_MAP_CLICK_TAG = "MAP_CLICK"
    }

    /**
     * Each padding setter reapplies all four sides through runOnMap. Before the map is ready, the
     * lambda is queued and reads the other three fields only when it runs. Example: set top to 10
     * and then bottom to 20 before the map is ready; both queued calls then apply (0, 10, 0, 20).
     */
    var mapPaddingTop: Int = 0
        @Synchronized set(value){
            field = value
            runOnMap { it.setPadding(mapPaddingLeft, value, mapPaddingRight, mapPaddingBottom) }
        }

    var mapPaddingBottom: Int = 0
        @Synchronized set(value){
            field = value
            runOnMap { it.setPadding(mapPaddingLeft, mapPaddingTop, mapPaddingRight, value) }
        }


    var mapPaddingLeft: Int = 0
        @Synchronized set(value){
            field = value
            runOnMap { it.setPadding(value, mapPaddingTop, mapPaddingRight, mapPaddingBottom) }
        }


    var mapPaddingRight: Int = 0
        @Synchronized set(value){
            field = value
            runOnMap { it.setPadding(mapPaddingLeft, mapPaddingTop, value, mapPaddingBottom) }
        }


    /**
     * Assigned once in onMapReady. While it is null, runOnMap queues work instead of posting it.
     */
    internal var googleMap: GoogleMap? = null
    /**
     * Overlay returned by showView. It is repositioned on each camera move by projecting
     * lastPosition to screen pixels.
     */
    internal var lastCloud: AbsCloudView.Cloud<*>? = null
    /**
     * Anchor of the current cloud. showCloud compares it by identity to detect that a queued show
     * is stale.
     */
    internal var lastPosition: LatLng? = null
    /**
     * Last tilt and bearing seen by checkCameraTiltAndBearing. Both start at 0, so a flat,
     * north-up camera triggers no orientation actions.
     */
    private var mapBearing: Float = 0f
    private var mapTilt: Float = 0f

    val cloudContainer : FrameLayout = FrameLayout(context)

    var polygonsClickListener: OnPolygonsClickListener? = null
    var polylineClickListener: OnPolylineClickListener? = null


    /**
     * Work queued before the map is ready. It is run in insertion order and cleared in the post
     * that follows onMapReady.
     */
    internal val runnables = arrayListOf<(GoogleMap) -> Unit>()
    /**
     * Keyed by tag, so adding an action with an existing tag replaces the old one. The sort is
     * stable, so among equal weights the later-added action runs first. Example: A and then B,
     * both with weight 100, sort to [A, B], and the reversed loop runs B first.
     */
    internal val onMapClickActions = LinkedHashMap<String, Pair<(GoogleMap, LatLng) -> Boolean, Int>>()
    internal val onMapCameraIdleActions = LinkedHashMap<String, Pair<(GoogleMap) -> Boolean, Int>>()

    /**
     * These lists have no tags, so nothing can be removed from them. Each event sorts them in
     * place.
     */
    internal val onMapLongClickActions = arrayListOf<Pair<(GoogleMap, LatLng) -> Boolean, Int>>()
    private val onMapOrientationChangedActions = arrayListOf<Pair<(GoogleMap, Float, Float) -> Boolean, Int>>()
    internal val onMapCameraMoveActions = arrayListOf<Pair<(GoogleMap) -> Boolean, Int>>()

    internal val onPolylineClickActions = arrayListOf<Pair<(Polyline) -> Boolean, Int>>()
    internal val onPolygonClickActions = arrayListOf<Pair<(Polygon) -> Boolean, Int>>()

    /**
     * Once the map exists, work is posted to the view's message queue, so it runs later even when
     * called on the UI thread.
     */
    fun runOnMap(onMapRunnable: (GoogleMap) ->Unit){
        googleMap?.let {
            post { onMapRunnable(it) }
        }?: run{ runnables.add(onMapRunnable) }
    }

    /**
     * Lower weights run earlier. The generated default tag is not returned, so pass your own tag
     * to be able to remove the action.
     */
    fun addOnMapClickAction(onMapClickAction: (GoogleMap, LatLng) -> Boolean, weight: Int = 100, tag: String = UUID.randomUUID().toString()){
        onMapClickActions[tag] = Pair(onMapClickAction,weight)
    }

    fun removeOnMapClickAction(tag: String){
        onMapClickActions.remove(tag)
    }

    fun removeOnMapIdleAction(tag: String){
        onMapCameraIdleActions.remove(tag)
    }

    fun addOnMapLongClickAction(onMapLongClickAction: (GoogleMap, LatLng) -> Boolean, weight: Int = 100){
        onMapLongClickActions.add(Pair(onMapLongClickAction,weight))
    }

    fun addOnMapCameraMoveAction(onMapCameraMoveAction: (GoogleMap) -> Boolean, weight: Int = 100){
        onMapCameraMoveActions.add(Pair(onMapCameraMoveAction,weight))
    }

    fun addOnMapCameraIdleAction(onMapCameraIdleAction: (GoogleMap) -> Boolean, weight: Int = 100, tag: String = UUID.randomUUID().toString()){
        onMapCameraIdleActions[tag] = Pair(onMapCameraIdleAction,weight)
    }

    fun addOnPolylineClickAction(onPolylineClickAction: (Polyline) -> Boolean, weight: Int = 100){
        onPolylineClickActions.add(Pair(onPolylineClickAction,weight))
    }

    fun addOnPolygoneClickAction(onPolygoneClickAction: (Polygon) -> Boolean, weight: Int = 100){
        onPolygonClickActions.add(Pair(onPolygoneClickAction,weight))
    }

    fun addOnMapOrientationChangeAction(onMapOrientationChangeAction: (GoogleMap, Float, Float) -> Boolean, weight: Int = 100){
        onMapOrientationChangedActions.add(Pair(onMapOrientationChangeAction,weight))
    }


    /**
     * Clearing first and recording latLng lets the queued lambda check identity. If showCloud or
     * removeLastCloud runs again before the lambda does, the stale lambda returns without showing
     * anything. A null screen point falls back to pixel (0, 0).
     */
    fun showCloud(latLng: LatLng, cloud: BaseCloudView<*>){
        removeLastCloud()
        lastPosition = latLng
        runOnMap {
            if (lastPosition !== latLng) return@runOnMap
            lastCloud?.remove()
            it.projection.toScreenLocation(latLng).run {
                lastCloud = cloud.showView(this?.x ?: 0,this?.y ?: 0)
            }
        }
    }

    /**
     * Once the map is assigned, further calls return without invoking the callback. On the first
     * call, the callback runs before googleMap is set.
     */
    override fun getMapAsync(callback: OnMapReadyCallback?) {
        if(googleMap != null)
            return

        super.getMapAsync(
            object : OnMapReadyCallback{
                override fun onMapReady(map: GoogleMap) {
                    callback?.onMapReady(map)
                    googleMap = map
                    // Registered under the fixed tag, so a caller can replace or remove it with
                    // removeOnMapClickAction. It returns false, so actions after it still run.
                    onMapClickActions[DEFAULT_MAP_CLICK_TAG] = Pair({ _, latLng ->
                        polygonsClickListener?.checkClick(latLng)
                        polylineClickListener?.checkClick(latLng)
                        false
                    },1000)

                    // Inserted at index 0 with weight 100. The stable sort keeps it first among
                    // the weight-100 actions, so the reversed loop runs it last among them. The
                    // cloud is moved only while it exists and is not removed.
                    onMapCameraMoveActions.add(0,Pair({ googleMapArg ->
                        lastCloud?.takeIf{ !it.isRemoved() }?.run {
                            googleMapArg.projection.toScreenLocation(lastPosition).run {
                                updatePosition(this.x, this.y)
                            }
                        }
                        checkCameraTiltAndBearing(googleMapArg.cameraPosition.tilt, googleMapArg.cameraPosition.bearing, googleMapArg)
                        false
                    },100))
                    // Checking again on idle reports the orientation the camera settles on after
                    // an animation.
                    onMapCameraIdleActions["TILT_BEARING"] = Pair({ googleMapArg ->
                        checkCameraTiltAndBearing(googleMapArg.cameraPosition.tilt, googleMapArg.cameraPosition.bearing, googleMapArg)
                        false
                    },100)


                    // Actions are sorted by weight descending and run from the end (lowest weight first)
                    // until one of them returns true.
                    post {
                        // Queued runnables run before the listeners are attached, so padding and
                        // camera calls made early are applied first.
                        runnables.forEach { it.invoke(map) }
                        runnables.clear()
                        map.setOnCameraMoveListener(object : GoogleMap.OnCameraMoveListener {
                            override fun onCameraMove() {
                                if(onMapCameraMoveActions.size > 1)
                                    onMapCameraMoveActions.sortByDescending { it.second }
                                for(i in onMapCameraMoveActions.indices.reversed()){
                                    if(onMapCameraMoveActions[i].first.invoke(map))
                                        break
                                }
                            }
                        })
                        map.setOnMapClickListener(object : GoogleMap.OnMapClickListener{
                            override fun onMapClick(lng: LatLng) {
                                // The click and idle handlers sort a copy of the map values,
                                // leaving the tag map's insertion order unchanged. The other lists
                                // are sorted in place.
                                val actions = onMapClickActions.values.toMutableList()
                                if(actions.size > 1)
                                    actions.sortByDescending { it.second }
                                for(i in onMapClickActions.size - 1 downTo 0){
                                    if(actions[i].first.invoke(map,lng))
                                        break
                                }
                            }
                        })
                        map.setOnCameraIdleListener(object : GoogleMap.OnCameraIdleListener{
                            override fun onCameraIdle() {
                                val actions = onMapCameraIdleActions.values.toMutableList()
                                if(actions.size > 1)
                                    actions.sortByDescending { it.second }
                                for(i in actions.indices.reversed()){
                                    if(actions[i].first.invoke(map))
                                        break
                                }
                            }
                        })

                        map.setOnMapLongClickListener(object : GoogleMap.OnMapLongClickListener{
                            override fun onMapLongClick(lng: LatLng) {
                                if(onMapLongClickActions.size > 1)
                                    onMapLongClickActions.sortByDescending { it.second }
                                for(i in onMapLongClickActions.indices.reversed()){
                                    if(onMapLongClickActions[i].first.invoke(map,lng))
                                        break
                                }
                            }
                        })

                        map.setOnPolylineClickListener(object : GoogleMap.OnPolylineClickListener{
                            override fun onPolylineClick(polyline: Polyline) {
                                if(onPolylineClickActions.size > 1)
                                    onPolylineClickActions.sortByDescending { it.second }
                                for(i in onPolylineClickActions.indices.reversed()){
                                    if(onPolylineClickActions[i].first.invoke(polyline))
                                        break
                                }
                            }
                        })

                        map.setOnPolygonClickListener(object : GoogleMap.OnPolygonClickListener{
                            override fun onPolygonClick(polygon: Polygon) {
                                if(onPolygonClickActions.size > 1)
                                    onPolygonClickActions.sortByDescending { it.second }
                                for(i in onPolygonClickActions.indices.reversed()){
                                    if(onPolygonClickActions[i].first.invoke(polygon))
                                        break
                                }
                            }
                        })
                    }

                    // Fills the map view with a transparent layer. It is added as the last child,
                    // so it draws over the map tiles.
                    cloudContainer.apply {
                        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT)

                        setBackgroundColor(Color.TRANSPARENT)
                    }

                    addView(cloudContainer)
                }

            }
        )
    }

    /**
     * Runs the orientation actions only when tilt or bearing differs from the stored values, then
     * stores the new pair. The actions receive (map, bearing, tilt), in that order.
     */
    internal fun checkCameraTiltAndBearing(tilt: Float, bearing: Float, googleMap: GoogleMap){
        if(tilt == mapTilt && bearing == mapBearing)
            return

        mapTilt = tilt
        mapBearing = bearing

        if(onMapOrientationChangedActions.size > 1)
            onMapOrientationChangedActions.sortByDescending { it.second }
        for(i in onMapOrientationChangedActions.indices.reversed()){
            if(onMapOrientationChangedActions[i].first.invoke(googleMap,mapBearing, mapTilt))
                break
        }
    }

    /**
     * Nulling lastPosition also cancels any pending showCloud lambda through its identity check.
     */
    fun removeLastCloud(){
        lastCloud?.remove()
        lastCloud = null
        lastPosition = null
    }

    /**
     * Adds amount to the current zoom around the current target with an animation. A negative
     * amount zooms out; for example, zoom 12 with amount -2 animates to 10.
     */
    fun zoomCamera(amount: Int = 1){
        runOnMap {
            it.animateCamera(CameraUpdateFactory.newLatLngZoom(it.cameraPosition.target,it.cameraPosition.zoom + amount))
        }
    }

    /**
     * Same zoom step, but the animation centers on the given position instead of the current
     * target.
     */
    fun zoomCamera(amount: Int = 1, position: LatLng){
        runOnMap {
            it.animateCamera(CameraUpdateFactory.newLatLngZoom(position,it.cameraPosition.zoom + amount))
        }
    }

    /**
     * lastCloud is set only when the queued show lambda runs, so this returns false right after
     * showCloud until the map is ready.
     */
    fun isCloudVisible() = lastCloud != null
}
