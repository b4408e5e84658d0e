/*
 * An ImageView that rotates itself to follow angles emitted by a CompassManager. It applies each
 * value on the main thread and drops all subscriptions when detached from its window.
 */
package pl.norririo.library.compass_view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import pl.norririo.library.compass_view.provider.CompassManager

class CompassView(context: Context, atts: AttributeSet) : ImageView(context, atts){

    private val compositeDisposable = CompositeDisposable()

    fun observeNorth(compassManager: CompassManager) {
        compositeDisposable.add(compassManager
            .observeNorth()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Rotation runs opposite to the reported angle: an angle of 90 gives a rotation of
                // 270.
                rotation = 360 - it.toFloat()
            }, {
                throw it
            }))
    }

    fun observeLocationAngle(compassManager: CompassManager, lat: Double, lng: Double) {
        compositeDisposable.add(compassManager
            .observeLocationAngle(lat, lng)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                rotation = 360 - it.toFloat()
            }, {
                throw it
            }))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear, unlike dispose, leaves the composite usable, so observe calls after re-attaching
        // still subscribe.
        compositeDisposable.clear()
    }
}
