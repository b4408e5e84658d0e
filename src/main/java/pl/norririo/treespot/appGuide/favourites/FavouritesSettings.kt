/*
 * Maps each favourite category to its title and empty-state strings and fixes which categories are
 * offered.
 */
package pl.norririo.treespot.appGuide.favourites

import android.content.Context
import pl.norririo.treespot.appGuide.R

object FavouritesSettings {

    enum class FavouriteType(val titleRes: Int) {
        PLACE(R.string.places),
        EVENT(R.string.events),
        TRIP(R.string.routes);

        fun getTitle(context: Context) = context.getString(titleRes)

        /**
         * The when covers every enum entry, so each category has its own message.
         */
        fun getEmptyMessage(context: Context) =
            when(this) {
                PLACE -> context.getString(R.string.msg_planer_info_places)
                EVENT -> context.getString(R.string.msg_planer_info_events)
                TRIP -> context.getString(R.string.msg_planer_info_trips)
            }
    }

    /**
     * EVENT is defined but left out of this list.
     */
    val types: List<FavouriteType> = listOf(FavouriteType.PLACE, FavouriteType.TRIP)

}
