/*
 * Shows navigation progress or problems in a rounded, accent-tinted card with a close button. The
 * card's look and the close click are set up once when the view is created. Each bind call then
 * replaces the message text according to the NavigationState subtype it receives. The close button
 * only calls the onCloseClick callback that the owner assigns.
 */
package pl.norririo.treespot.appGuideUi.navigation

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import kotlinx.android.synthetic.main.view_navigation_state.view.*
import pl.norririo.library.navigationLibrary.state.NavigationState
import pl.norririo.library.units_library.distance.Meter
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.dipF
import pl.norririo.library.view_utils_library.layoutInflater
import pl.norririo.library.view_utils_library.loadColor
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.appGuideUi.R

class NavigationStateView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    /**
     * While this is null, taps on the close button do nothing.
     */
    var onCloseClick: (() -> Unit)? = null

    init {
        layoutInflater.inflate(R.layout.view_navigation_state, this, true)
        setBackgroundResource(R.drawable.round_corners_8)
        backgroundTintList = ColorStateList.valueOf(context.loadColor(R.color.colorAccent))
        // The same 4dp value, converted to pixels, is used as padding on all four sides.
        dip(4).also { setPadding(it, it, it, it) }
        elevation = dipF(4)
        // The lambda reads onCloseClick at click time, so a callback assigned after construction
        // still takes effect.
        navigation_state_close.onClick { onCloseClick?.invoke() }
    }

    fun bind(navigationState: NavigationState) {
        when (navigationState) {
            is NavigationState.Navigating -> {
                // The remaining distance is formatted with the km/meter formatter and placed into
                // the on-route message.
                val distance = navigationState.wholeDistanceToFinish.toString(Meter.textKmMeterPreciseFormatter)
                navigation_state_message.text = context.getString(R.string.msg_on_route_dest, distance)
            }
            NavigationState.OutOfRoute -> {
                navigation_state_message.text = context.getString(R.string.navigation_out_of_route).capitalize()
            }
            NavigationState.NoPermission -> {
                navigation_state_message.setText(R.string.location_permission_denied)
            }
            // NoLocation and LocationDisabled both show the same location_disabled text.
            NavigationState.NoLocation -> {
                navigation_state_message.setText(R.string.location_disabled)
            }
            NavigationState.LocationDisabled -> {
                navigation_state_message.setText(R.string.location_disabled)
            }
            NavigationState.Started -> {
                navigation_state_message.setText(R.string.searching_for_location)
            }
            else -> Unit
        }
    }
}
