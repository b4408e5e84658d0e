/*
 * Fills a quest map info panel from a QuestState and a target LatLng. bind points the compass
 * arrow at the position, picks the info message, and shows or hides the navigate and start
 * buttons. rebindDistance only updates the distance text, so it can run on its own between binds.
 * Every view lookup is nullable, so a layout missing one of these ids just skips that part.
 * Subclasses can override the protected steps one by one.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.map_info

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner

import com.google.android.gms.maps.model.LatLng

import pl.norririo.framework.core.extensions.startGoogleMapNavigation
import pl.norririo.framework.treespot_quest_framework.R
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.manager.QuestState
import pl.norririo.library.compass_view.CompassView
import pl.norririo.library.compass_view.provider.CompassLifecycleObserver
import pl.norririo.library.compass_view.provider.CompassManager
import pl.norririo.library.units_library.distance.Meter
import pl.norririo.library.view_utils_library.onClick

/**
 * Views are looked up once, at construction, so itemView must already be inflated. init casts
 * context to LifecycleOwner, so any other kind of context throws ClassCastException.
 */
open class BaseQuestMapInfoBinder(itemView: View, val context: Context) {

    /**
     * The init block touches this first, so the manager is created at construction and exists
     * before any bind.
     */
    private val compassManager: CompassManager by lazy { CompassManager(context) }

    private val locationArrow: CompassView? = itemView.findViewById(R.id.location_arrow)
    private val navigateToStart: View? = itemView.findViewById(R.id.navigate_to_start)
    private val startGame: View? = itemView.findViewById(R.id.start_game)
    private val infoText: TextView? = itemView.findViewById(R.id.title)
    private val distance: TextView? = itemView.findViewById(R.id.distance)

    private var position: LatLng? = null

    init {
        // The hosting context must be a LifecycleOwner so the compass follows its lifecycle
        (context as LifecycleOwner).lifecycle.addObserver(CompassLifecycleObserver(compassManager))
    }

    fun bind(state: QuestState, position: LatLng) {
        this.position = position
        bindLocationArrow(position)
        bindInfoText(state)
        bindButtons(state, position)
    }

    /**
     * This is kept apart from bind so the distance can refresh without resetting the message,
     * buttons or compass target.
     */
    open fun rebindDistance(distance: Int) {
        bindDistance(distance)
    }

    protected open fun bindLocationArrow(position: LatLng) {
        locationArrow?.observeLocationAngle(compassManager, position.latitude, position.longitude)
    }

    protected open fun bindInfoText(state: QuestState) {
        // WAITING_FOR_START is matched by equality and READY_TO_PLAY by type check. Every other
        // state gets the game location message.
        when (state) {
            QuestState.WAITING_FOR_START -> {
                infoText?.text = context.getString(R.string.msg_quest_go_to_start)
            }
            is QuestState.READY_TO_PLAY -> {
                infoText?.text = context.getString(R.string.msg_quest_arrived_at_start)
            }
            else -> {
                infoText?.text = context.getString(R.string.msg_quest_go_to_game_location)
            }
        }
    }

    protected open fun bindButtons(state: QuestState, position: LatLng) {
        if (state == QuestState.WAITING_FOR_START) {
            navigateToStart?.visibility = View.VISIBLE
        } else {
            navigateToStart?.visibility = View.GONE
        }

        startGame?.visibility = if (state is QuestState.READY_TO_PLAY) View.VISIBLE else View.GONE

        // The click handler is set again on each bind, so navigation always goes to the position
        // from the latest bind call.
        navigateToStart?.onClick {
            context.startGoogleMapNavigation(position)
        }
    }

    protected open fun bindDistance(distance: Int) {
        // Zero is treated as unknown rather than formatted. For example, 0 shows the unknown text,
        // while 1500 goes to the km/meter formatter as Meter(1500).
        if (distance == 0) {
            this.distance?.text = context.getString(R.string.unknown_distance)
            return
        }

        this.distance?.text = Meter(distance.toLong()).toString(Meter.textKmMeterFormatter)
    }
}
