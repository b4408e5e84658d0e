/*
 * Image view for favourite status that starts with the empty icon and the primary colour tint.
 * renderInFavourites and renderNotInFavourites swap between the two drawables and can be called
 * repeatedly.
 */
package pl.norririo.treespot.appGuideUi.favourites

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import pl.norririo.library.view_utils_library.setTintColorResource
import pl.norririo.treespot.appGuideUi.R

class FavouritesView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs) {

    init {
        setImageResource(R.drawable.ic_favourites_empty)
        setTintColorResource(R.color.colorPrimary)
    }

    fun renderInFavourites() {
        setImageResource(R.drawable.ic_favourites)
    }

    fun renderNotInFavourites() {
        setImageResource(R.drawable.ic_favourites_empty)
    }
}
