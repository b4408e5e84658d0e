/*
 * Shows one quest game's task counter, title, description and photo in views looked up once from a
 * root view, and switches a show/hide button as a sliding panel expands or collapses. bind pushes
 * game data into those views, while bindPanel must be called on its own to wire the button, which
 * gets no click action until the panel first changes state. Every view may be absent from the
 * layout, so each write is skipped when its view is null. Subclasses can replace any protected
 * bind step.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.description_panel

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.sothree.slidinguppanel.SlidingUpPanelLayout

import pl.norririo.framework.core.views.fullScreenAware.FullScreenAwareSlidingPanel
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.treespot_quest_framework.R
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider

open class BaseQuestDescriptionBinder(
    itemView: View,
    val context: Context
) {
    protected val taskCounter: TextView? =
        itemView.findViewById(R.id.task_counter)
    protected val showButton: TextView? =
        itemView.findViewById(R.id.show_button)
    protected val detailScrollPanel: View? =
        itemView.findViewById(R.id.quest_scroll_panel)
    protected val description: TextView? =
        itemView.findViewById(R.id.description)
    protected val title: TextView? =
        itemView.findViewById(R.id.title)
    protected val photo: ImageView? =
        itemView.findViewById(R.id.photo)

    /**
     * activeGame is a zero-based position among totalGames, and the photo is loaded only when the
     * layout has a photo view.
     */
    open fun bind(currentGame: QuestGame, activeGame: Int,  totalGames: Int) {
        bindTaskCounter(activeGame, totalGames)
        bindDescription(detailScrollPanel, currentGame.description)
        bindTitle(title, currentGame.name)
        photo?.run { bindPhoto(this, currentGame) }
    }

    fun bindPanel(slidingPanelView: FullScreenAwareSlidingPanel) {
        slidingPanelView.addPanelSlideListener(object : SlidingUpPanelLayout.PanelSlideListener {
            override fun onPanelSlide(panel: View?, slideOffset: Float) {
            }

            override fun onPanelStateChanged(
                panel: View?,
                previousState: SlidingUpPanelLayout.PanelState?,
                newState: SlidingUpPanelLayout.PanelState
            ) {
                // Only EXPANDED gets the hide label and a collapse action; every other new state,
                // such as collapsed, anchored or dragging, gets the show label and an expand
                // action.
                if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    showButton?.text = context.getString(R.string.hide_description)
                    showButton?.onClick { slidingPanelView.collapse() }
                } else {
                    showButton?.text = context.getString(R.string.show_description)
                    showButton?.onClick { slidingPanelView.expand() }
                }
            }
        })
    }

    /**
     * The zero-based index is shifted by one for display, so activeGame 0 with totalGames 5 passes
     * 1 and 5 to the format string, and an index of -1 shows as 0.
     */
    protected open fun bindTaskCounter(activeGame: Int, totalGames: Int) {
        taskCounter?.text = context
            .getString(
                R.string.point_out_of,
                activeGame + 1,
                totalGames
            )
    }

    protected open fun bindDescription(detailScrollPanel: View?, content: String) {
        description?.text = content
    }

    protected open fun bindTitle(titleTextView: TextView?, title: String) {
        titleTextView?.text = title
    }


    /**
     * The placeholder drawable, loaded through the application context, is shown as a thumbnail
     * until the medium-size picture arrives; both are center-cropped, and the full picture is kept
     * in Glide's disk cache.
     */
    protected open fun bindPhoto(photo: ImageView, game: QuestGame) {
        val questGamePictureUrl = UrlProvider.getQuestGamePictureUrl(game.id, ImageSize.MEDIUM)
        // Create a request option based on the cache strategy
        val options = RequestOptions()
            .centerCrop()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
        val thumbnailRequestBuilder = Glide
            .with(TreespotApplication.application)
            .asBitmap()
            .load(TreespotApplication.settings.placeHolderDrawable)
            .apply(RequestOptions().centerCrop())
        Glide.with(context)
            .asBitmap()
            .load(questGamePictureUrl)
            .thumbnail(thumbnailRequestBuilder)
            .apply(options)
            .into(photo)
    }
}
