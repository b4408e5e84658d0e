/*
 * Builds the cloud from the map_cloud_box layout, filling its item container with one view per
 * item from prepareView, each wired to the selection listener.
 */
package library.admistad.pl.map_library.Cloud

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import library.admistad.pl.map_library.R

/**
 * A cloud with one row per item, made by prepareView, fading in over duration milliseconds.
 */
abstract class BaseCloudView<T>(container: FrameLayout) : AbsCloudView<T>(container) {

    protected val inflater: LayoutInflater = LayoutInflater.from(container.context)

    open val duration: Long = 200L

    abstract fun prepareView(item: T): View

    override fun showView(x: Int, y: Int): Cloud<T> {
        // Inflated without attaching, so the rows can be added before the view joins the
        // container.
        val view = inflater.inflate(R.layout.map_cloud_box, container, false)
        val cloudBox = CloudBox(container, view, R.id.cloud_box, R.id.cloud_items, R.id.cloud_indicator_bottom, R.id.cloud_indicator_top)
        val cloud = Cloud<T>(cloudBox)
        // Items are read once here, so a later setItems does not change a cloud already shown.
        cloudItems.forEach { item ->
            cloudBox.linearContainer.addView(prepareView(item).apply {
                // The listener is read at click time, so one set after showView still receives the
                // tap.
                setOnClickListener { itemSelectedListener?.onItemSelected(cloud, item) }
            })
        }
        container.addView(view)
        // Positioned after addView; updatePosition measures the view itself.
        cloud.updatePosition(x, y)
        // Starts transparent, and the fade to full opacity takes duration milliseconds.
        view.alpha = 0f
        view.animate().alpha(1f).setDuration(duration).start()
        return cloud
    }
}
