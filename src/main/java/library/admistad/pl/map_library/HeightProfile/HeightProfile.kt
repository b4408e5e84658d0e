/*
 * Draws route points as an altitude-over-distance chart and maps a selection on that chart back to
 * a geographic point. setChartData keeps the points and hands ChartView one PointF each; when
 * ChartView reports a position between two indexes, onPointSelected blends those points and passes
 * the result to the listener. The point list is also saved and restored with the view state.
 */
package library.admistad.pl.map_library.HeightProfile

import android.content.Context
import android.graphics.PointF
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet

class HeightProfile(context: Context, attrs: AttributeSet) : ChartView(context, attrs) {
    private var latLngAltList: ArrayList<ChartLatLngAlt>? = null

    override fun onPointSelected(indexA: Int, indexB: Int, weightA: Float, weightB: Float, distanceClicked: Float) {
        // Nothing is reported before chart data has been set or restored.
        val localLatLngAltList = latLngAltList ?: return

        if (indexA in 0 until localLatLngAltList.size
                && indexB in 0 until localLatLngAltList.size
                && mOnPointSelectedListener != null) {

            val weight1: Float = weightA.toDouble().toFloat()
            val weight2: Float = weightB.toDouble().toFloat()

            // Each coordinate is the weighted sum of the two neighbours; weights 0.25 and 0.75 on
            // altitudes 100 and 200 give 175.
            val interpolatedPoint = ChartLatLngAlt(
                    weight1 * localLatLngAltList[indexA].latitude + weight2 * localLatLngAltList[indexB].latitude,
                    weight1 * localLatLngAltList[indexA].longitude + weight2 * localLatLngAltList[indexB].longitude,
                    weight1 * localLatLngAltList[indexA].altitude + weight2 * localLatLngAltList[indexB].altitude
            )

            mOnPointSelectedListener?.onPointSelected(interpolatedPoint)
        }
    }

    private var mOnPointSelectedListener: OnPointSelectedListener? = null

    fun setOnPointSelectedListener(onPointSelectedListener: OnPointSelectedListener) {
        this.mOnPointSelectedListener = onPointSelectedListener
    }

    interface OnPointSelectedListener {

        fun onPointSelected(routePoint: ChartLatLngAlt)
    }

    override fun onSaveInstanceState(): Parcelable? {
        val bundle = Bundle()
        bundle.putParcelable(SUPER_INSTANCE_STATE, super.onSaveInstanceState())
        // The point list goes under its own key beside the parent state, so onRestoreInstanceState
        // can read both back from one Bundle.
        bundle.putParcelableArrayList(LATLNG_LIST_KEY, latLngAltList)
        return bundle
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        var stateCpy: Parcelable? = state
        if (stateCpy is Bundle) {
            latLngAltList = stateCpy.getParcelableArrayList(LATLNG_LIST_KEY)
            // The parent must receive its own nested state, not the wrapping Bundle.
            stateCpy = stateCpy.getParcelable(SUPER_INSTANCE_STATE)
        }
        super.onRestoreInstanceState(stateCpy)
    }

    fun setChartData(trackpoints: ArrayList<ChartLatLngAlt>) {
        this.latLngAltList = trackpoints
        val count = trackpoints.size
        val chartData = arrayOfNulls<PointF>(count)

        var previousDistance = 0.0f
        for (i in 0 until count) {
            if (i > 0) {
                // x grows by the distance from the previous point, so the first point sits at 0;
                // steps of 120 and 80 give x values 0, 120, 200.
                previousDistance += trackpoints[i - 1].distanceToPoint(trackpoints[i]).toFloat()
            }
            chartData[i] = PointF(previousDistance, trackpoints[i].altitude.toFloat())
        }

        super.setChartData(chartData)
    }

    companion object {
        private val SUPER_INSTANCE_STATE = "super.onSaveInstanceState()"
        private val LATLNG_LIST_KEY = "latLngAltList"
    }

}
