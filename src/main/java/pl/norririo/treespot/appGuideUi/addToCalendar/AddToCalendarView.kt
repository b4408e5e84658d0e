/*
 * Builds an outlined action chip for adding something to a calendar, with a fixed background, a
 * border and label in the accent color, a reminder icon and its label, all set once when the view
 * is created.
 */
package pl.norririo.treespot.appGuideUi.addToCalendar

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import com.google.android.material.chip.Chip
import pl.norririo.library.view_utils_library.dipF
import pl.norririo.library.view_utils_library.loadColor
import pl.norririo.treespot.appGuideUi.R

/**
 * The context is wrapped with the action chip style before the superclass runs, so that style
 * supplies the base attributes that the init block then overrides.
 */
internal class AddToCalendarView(context: Context, attrs: AttributeSet?) : Chip(
    ContextThemeWrapper(
        context,
        R.style.Widget_MaterialComponents_Chip_Action
    ), attrs
) {
    init {
        // The accent color is loaded once and shared by the border and the label text, so both
        // always match.
        val circleColor = context.loadColor(R.color.colorAccent)
        chipBackgroundColor = ColorStateList.valueOf(0xFFFFFFFF.toInt())
        chipCornerRadius = context.dipF(17)
        chipEndPadding = context.dipF(8)
        chipStartPadding = context.dipF(8)
        chipStrokeWidth = context.dipF(1.5f)
        chipStrokeColor = ColorStateList.valueOf(circleColor)
        chipIconSize = context.dipF(20)
        setText(R.string.add_to_calendar)
        setTextColor(circleColor)
        setChipIconResource(R.drawable.ic_reminder)
    }
}
