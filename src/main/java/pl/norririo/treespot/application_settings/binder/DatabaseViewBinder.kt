/*
 * Drives one database status panel made of a spinner, an info text and a single action button. The
 * button is shared: showError turns it into a retry button and showDbInfo into an update button,
 * each binding its own click action, so whichever was called last decides what a tap does. The
 * info text likewise carries the loading message, the error message or the database state.
 */
package pl.norririo.treespot.application_settings.binder

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.wang.avi.AVLoadingIndicatorView
import kotlinx.android.extensions.LayoutContainer
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.settings.viewModel.database.LoadingType
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.application_settings.R

class DatabaseViewBinder(override val containerView: View) : LayoutContainer {

    fun showLoading(loadingType: LoadingType) {
        containerView.findViewById<AVLoadingIndicatorView>(R.id.progress_view).visibility =
            View.VISIBLE
        // Only service-driven loading writes a progress message; other loading types show just the
        // spinner and leave the info text as it was.
        if (loadingType == LoadingType.SERVICE) {
            containerView.findViewById<TextView>(R.id.info_text)
                .apply {
                    visibility = View.VISIBLE
                    text =
                        TreespotApplication.getString(R.string.downloading_data_in_progress)
                }
        }
    }

    /**
     * Hides only the spinner; any text set by showLoading stays until hideError or another call
     * changes it.
     */
    fun hideLoading() {
        containerView.findViewById<AVLoadingIndicatorView>(R.id.progress_view).visibility =
            View.GONE
    }

    fun hideError() {
        containerView.findViewById<Button>(R.id.action_button).apply {
            visibility = View.GONE
        }
        containerView.findViewById<TextView>(R.id.info_text)
            .apply { visibility = View.GONE }
    }

    fun showError(errorMessage: String?, onErrorClick: () -> Unit) {
        hideLoading()
        containerView.findViewById<Button>(R.id.action_button).apply {
            visibility = View.VISIBLE
            text = TreespotApplication.getString(R.string.try_again)
        }
        // With a null message the info text is left untouched, so it may still show an earlier
        // message or state.
        errorMessage?.let {
            containerView.findViewById<TextView>(R.id.info_text)
                .apply {
                    visibility = View.VISIBLE
                    text = errorMessage
                }
        }
        containerView.findViewById<Button>(R.id.action_button).onClick { onErrorClick() }
    }

    fun showDbInfo(isActual: Boolean, startTaskService: () -> Unit) {
        containerView.findViewById<TextView>(R.id.info_text)
            .apply {
                visibility = View.VISIBLE
            }
        // An up-to-date database needs no action, so the button is hidden; otherwise it becomes an
        // update button that calls startTaskService.
        if (isActual) {
            containerView.findViewById<TextView>(R.id.info_text).apply {
                text =
                    TreespotApplication.getString(R.string.database_is_up_to_date)
            }
            containerView.findViewById<Button>(R.id.action_button)
                .apply { visibility = View.GONE }
        } else {
            containerView.findViewById<TextView>(R.id.info_text).apply {
                text =
                    TreespotApplication.getString(R.string.update_database_2)
            }
            containerView.findViewById<Button>(R.id.action_button)
                .apply {
                    visibility = View.VISIBLE
                    text =
                        TreespotApplication.getString(R.string.update)
                }
            containerView.findViewById<Button>(R.id.action_button)
                .onClick {
                    startTaskService()
                }
        }
    }
}
