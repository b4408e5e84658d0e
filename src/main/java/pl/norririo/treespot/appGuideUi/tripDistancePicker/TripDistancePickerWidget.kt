/*
 * Lets the user pick a trip distance range on a two-thumb percent picker that spans 0 km up to the
 * representation's longest trip distance. RangePickerAdapter converts between picker percents and
 * Kilometer values. On each range change a text label shows both bounds, and the current selection
 * can be read as a distance item modifier.
 */
package pl.norririo.treespot.appGuideUi.tripDistancePicker

import android.widget.TextView
import pl.norririo.library.units_library.distance.Kilometer
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation

class TripDistancePickerWidget(
    private val progressPicker: ProgressRangePicker,
    private val progressText: TextView,
    private val distanceRepresentation: ModifierViewRepresentation.TripDistance,
) {

    private val longestTripDistanceInKm = distanceRepresentation.longestTripDistance
    /**
     * Maps the picker's percent scale onto the span from 0 km to the longest trip distance, so
     * percents convert to kilometers and back.
     */
    private val rangePickerAdapter = RangePickerAdapter(progressPicker, Kilometer(0.0), longestTripDistanceInKm)

    init {
        // This listener is set before setRange below, so if setRange notifies listeners, the label
        // is filled with the initial range.
        progressPicker.rangePercentListener = {
            val lValue = rangePickerAdapter.getLeftValue()
            val rValue = rangePickerAdapter.getRightValue()
            progressText.text = lValue.toString(Kilometer.textKmMeterFormatter) + " - " + rValue.toString(Kilometer.textKmMeterFormatter)
        }
        val pickedFrom = distanceRepresentation.pickedFrom
        val pickedTo = distanceRepresentation.pickedTo
        // Restores the previously picked bounds by converting them from kilometers to picker
        // percents.
        progressPicker.setRange(rangePickerAdapter.getPercentForValue(pickedFrom), rangePickerAdapter.getPercentForValue(pickedTo))
    }


    /**
     * Built fresh on each read from the current thumb positions, so it reflects the latest
     * selection.
     */
    val itemModifier: ItemModifier get() = ItemModifier.Distance(rangePickerAdapter.getLeftValue(), rangePickerAdapter.getRightValue())
}
