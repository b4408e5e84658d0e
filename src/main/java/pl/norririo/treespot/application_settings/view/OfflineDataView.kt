/*
 * A card that shows the offline data state in one of three modes: a loading spinner, an error
 * icon, or download progress with file size and sync buttons. It also expands and collapses with
 * an animated height and a rotating arrow. A subclass calls bind first to inflate the layout and
 * wire the buttons, because every later call looks up views in that layout. After that,
 * onNewOfflineDataResponse drives updates by calling setLoading and setError, then setSynchronized
 * and loadSize only when neither is active. Finally it matches the expanded flag to the caller's
 * value.
 */
package pl.norririo.treespot.application_settings.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.transition.TransitionManager

import com.wang.avi.AVLoadingIndicatorView

import kotlinx.android.synthetic.main.settings_offline_data.view.*

import kotlin.math.abs
import kotlin.math.min

import pl.norririo.framework.core_treespot_framework.settings.viewModel.offlineData.OfflineModuleViewState
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.layoutInflater
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.application_settings.R
import pl.norririo.treespot.application_settings.binder.OfflineDataBinder

open class OfflineDataView(context: Context, attrs: AttributeSet?) : CardView(context, attrs),
    OfflineDataBinder {

    protected var onDeleteClick: (() -> Unit)? = null
    protected var onSynchronizeClick: (() -> Unit)? = null
    /**
     * Whether the panel is shown expanded; the root click handler from loadSize flips it, and
     * onNewOfflineDataResponse overwrites it.
     */
    private var expanded = false
    /**
     * Target height for expansion. It starts at 175dp and is replaced after each expansion by the
     * measured root height, so a later collapse animates from the real content height.
     */
    protected open var cardHeight: Int = dip(175)

    protected open val layoutId: Int = R.layout.settings_offline_data

    protected fun bind(
        dataIc: Int,
        titleRes: String,
        descriptionRes: String,
        lblDownloadedData: String
    ) {
        // Attaching to this card lets the synthetic view properties below resolve against the
        // inflated children.
        context.layoutInflater.inflate(layoutId, this, true)
        // Safe calls on progress_view let an overriding layoutId point at a layout without it.
        progress_view?.isEnabled = false
        clear_files.onClick {
            onDeleteClick?.invoke()
        }
        synchronize_files.onClick {
            onSynchronizeClick?.invoke()
        }
        offline_photo_ic.setImageResource(dataIc)
        offline_photos_text.text = titleRes
        offline_photo_info.text = descriptionRes
        downloaded_info.text = lblDownloadedData
    }

    private fun expandPanel() {
        animateFromTo(dip(40), cardHeight) {
            // Once the animation ends, wrap-content lets the card follow later content changes,
            // and the root's height becomes the new cardHeight.
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            requestLayout()
            offline_data_root.apply {
                cardHeight = height
            }
        }
    }


    private fun collapsePanel() {
        animateFromTo(cardHeight, dip(40))
    }

    override fun loadSize(
        currentCount: Int,
        totalCount: Int,
        sizeInMB: Float,
        onPanelClick: (Boolean) -> Unit
    ) {
        // Truncated percentage, e.g. 3 of 8 gives 37.5, stored as 37.
        val progress = (currentCount.toFloat() / totalCount * 100f).toInt()
        progress_view?.progress = progress
        error_icon.visibility = GONE
        loading_progress.visibility = GONE
        showViews()
        // Zero prints as "0", sizes below 0.1 keep two decimals (0.042 gives "0.04"), and others
        // keep one (12.34 gives "12.3"); String.format uses the default locale's decimal
        // separator.
        val formattedSize = if (sizeInMB == 0f) "0"
        else if (sizeInMB < 0.1f) "${String.format("%.2f", sizeInMB)}"
        else "${String.format("%.1f", sizeInMB)}"
        bindFileSize(progress, formattedSize)
        // Replaces the do-nothing listener that setLoading or setError installed, so toggling
        // works again only once data is shown.
        offline_data_root.onClick {
            if (expanded) collapsePanel() else expandPanel()
            expanded = !expanded
            onPanelClick(expanded)
        }
    }

    protected open fun bindFileSize(progress: Int, formattedSize: String) {
        files_size.text = "${progress}% (${formattedSize} MB)"
    }

    private fun animateFromTo(
        from: Int,
        to: Int,
        onEnd: () -> Unit = {}
    ) {
        val diff = abs(from - to)
        val min = min(from, to)
        ValueAnimator.ofInt(from, to).apply {
            addUpdateListener {
                val value = it.animatedValue as Int
                layoutParams.height = value
                // Maps height linearly onto 90 to 270 degrees: the smaller end gives 90, the
                // larger 270, and halfway gives 180, so the arrow turns the same way in both
                // directions.
                val rotation = 90 + 180 * ((value - min).toFloat() / diff)
                arrow_icon.rotation = rotation
                requestLayout()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    onEnd()
                }
            })
            // Each resize takes 300 ms with an ease-out curve and updates the layout on every
            // frame.
            interpolator = FastOutSlowInInterpolator()
            duration = 300
            start()
        }
    }

    private fun showViews() {
        arrow_icon.visibility = VISIBLE
        progress_view?.visibility = VISIBLE
        files_size.visibility = VISIBLE
        downloaded_info.visibility = VISIBLE
    }

    private fun hideViews() {
        arrow_icon.visibility = GONE
        progress_view?.visibility = GONE
        files_size.visibility = GONE
        downloaded_info.visibility = GONE
    }

    protected fun onNewOfflineDataResponse(
        viewState: OfflineModuleViewState,
        isPanelExpanded: Boolean,
        onPanelClick: (Boolean) -> Unit
    ) {
        val loading = viewState.isLoading
        val showError = viewState.showError
        // Animates the visibility changes made below; the cast requires the parent to be a
        // ViewGroup.
        TransitionManager.beginDelayedTransition(parent as ViewGroup)
        setLoading(loading)
        setError(showError)
        // Progress, size and sync text are refreshed only for a finished, error-free state.
        if (showError.not() && loading.not()) {
            val isSynchronized = viewState.isSynchronized
            setSynchronized(isSynchronized)
            val (currentCachedFiles, maxCachedFiles, size) = with(viewState) {
                Triple(cachedFiles, totalFiles, sizeMB)
            }
            loadSize(currentCachedFiles, maxCachedFiles, size, onPanelClick)
        }
        // Animates only when the requested state differs, so repeated updates do not replay the
        // animation.
        if(isPanelExpanded != expanded) {
            when(isPanelExpanded) {
                true -> expandPanel()
                false -> collapsePanel()
            }
            expanded = isPanelExpanded
        }
    }


    override fun setSynchronized(synchronized: Boolean) {
        val text = when (synchronized) {
            true -> context.getString(R.string.turn_off_synchronization)
            false -> context.getString(R.string.synchronize)
        }
        findViewById<TextView>(R.id.synchronize_files).text = text
    }

    override fun setLoading(loading: Boolean) {
        when (loading) {
            true -> {
                // While loading, the action buttons and progress views are hidden, the spinner
                // replaces the error icon, and the root gets a listener that does nothing, so the
                // panel cannot toggle.
                findViewById<TextView>(R.id.synchronize_files).hideView()
                findViewById<TextView>(R.id.clear_files).hideView()
                findViewById<AVLoadingIndicatorView>(R.id.loading_progress)
                    .visibility = View.VISIBLE
                findViewById<ImageView>(R.id.error_icon)
                    .visibility = View.GONE
                hideViews()
                findViewById<ConstraintLayout>(R.id.offline_data_root).onClick {
                    //do nothing
                }
            }
            false -> {
                // Only the buttons are restored here; loadSize hides the spinner once data
                // arrives.
                findViewById<TextView>(R.id.synchronize_files).visibility = View.VISIBLE
                findViewById<TextView>(R.id.clear_files).visibility = View.VISIBLE
            }
        }
    }

    override fun setError(error: Boolean) {
        when (error) {
            true -> {
                // The error icon replaces the spinner and the panel stops toggling, matching the
                // loading case.
                findViewById<ImageView>(R.id.error_icon)
                    .visibility = View.VISIBLE
                findViewById<AVLoadingIndicatorView>(R.id.loading_progress)
                    .visibility = View.GONE
                hideViews()
                findViewById<ConstraintLayout>(R.id.offline_data_root).onClick {
                    //do nothing
                }
            }
            // No reset is needed; loadSize hides the error icon when valid data follows.
            false -> Unit
        }
    }
}
