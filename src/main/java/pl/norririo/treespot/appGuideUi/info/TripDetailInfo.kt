/*
 * A ConstraintLayout that shows a trip's distance, duration and difficulty. The view's layout is
 * inflated once when it is built, and each bind call rewrites the three text fields.
 */
package pl.norririo.treespot.appGuideUi.info

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import pl.norririo.library.units_library.distance.DistanceUnit
import pl.norririo.library.units_library.distance.Meter
import pl.norririo.library.units_library.time.Minute
import pl.norririo.library.view_utils_library.layoutInflater
import pl.norririo.treespot.appGuideUi.R
import pl.norririo.treespot.guideCommon.modifier.TripDifficulty

class TripDetailInfo(context: Context?, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    var onNavigationClicked: (() -> Unit)? = null

    init {
        // Attaching the inflated layout to this view lets bind find its text views with
        // findViewById.
        layoutInflater.inflate(R.layout.view_trip_detail_info, this, true)
    }

    fun bind(
        duration: Minute,
        distance: DistanceUnit,
        distanceFromUser: Meter?,
        difficulty: TripDifficulty
    ) {
        findViewById<TextView>(R.id.trip_info_distance_value).text =
            distance.toString(Meter.textKmMeterFormatter)
        findViewById<TextView>(R.id.trip_info_duration_value).text =
            duration.toString(Minute.textMinuteFormatter)
        findViewById<TextView>(R.id.trip_info_level_value).text =
            difficulty.getString(context)
    }

    /**
     * Maps each difficulty to its localized label. The when is exhaustive, so a new TripDifficulty
     * constant will not compile until it gets a branch here.
     */
    private fun TripDifficulty.getString(context: Context): String =
        when (this) {
            TripDifficulty.EASY -> context.getString(R.string.easy)
            TripDifficulty.MEDIUM -> context.getString(R.string.medium)
            TripDifficulty.HARD -> context.getString(R.string.hard)
            TripDifficulty.UNDEFINED -> context.getString(R.string.undefined)
        }
}
