/*
 * Converts the picker's percent range into kilometres and back, scaling by the difference between
 * maxValue and minValue: a 50 km span turns 20 percent into 10 km, and 10 km into 20.
 */
package pl.norririo.treespot.appGuideUi.tripDistancePicker

import pl.norririo.library.units_library.distance.Kilometer

class RangePickerAdapter(
        val rangePicker: ProgressRangePicker,
        minValue: Kilometer,
        maxValue: Kilometer,
) {

    private val wholeSpectrum = maxValue.value.minus(minValue.value)

    fun getLeftValue() = Kilometer(rangePicker.currentPercentRange.leftValue.times(wholeSpectrum).div(100.0))

    fun getRightValue() = Kilometer(rangePicker.currentPercentRange.rightValue.times(wholeSpectrum).div(100.0))

    fun getPercentForValue(kilometer: Kilometer) =
            ((kilometer.value / wholeSpectrum) * 100).toInt()

}
