/*
 * Supplies Glide helpers to map info-window adapters that subclasses build. Each helper loads a
 * file or URL as a bitmap, center-cropped and disk-cached, into the given ImageView. Each attaches
 * a listener that reopens the marker's info window once an image arrives later. The listener is
 * needed because the map draws the window as a snapshot, so a late image would otherwise not
 * appear.
 */
package library.admistad.pl.map_library.Marker

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.view.LayoutInflater
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

import java.io.File

abstract class ImageInfoWindowAdapter constructor(val context: Context) : GoogleMap.InfoWindowAdapter {

    protected val layoutInflater: LayoutInflater = LayoutInflater.from(context)

    fun loadImageFromFile(file: File, target: ImageView, marker: Marker) {

        // DiskCacheStrategy.ALL keeps both the original data and the cropped result on disk, so a
        // later load can be served without the network.
        val options = RequestOptions()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)

        val requestBuilder = Glide
                .with(context)
                .asBitmap()
                .load(file)
                .apply(options)


        getListener(requestBuilder, marker).into(target)
    }

    fun loadImageFromUrl(url: String, target: ImageView, marker: Marker) {

        val options = RequestOptions()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)

        val requestBuilder = Glide
                .with(context)
                .asBitmap()
                .load(url)
                .apply(options)


        getListener(requestBuilder, marker).into(target)
    }

    fun getListener(
        requestBuilder: RequestBuilder<Bitmap>,
        marker: Marker
    ): RequestBuilder<Bitmap> {
        // The Handler binds to the looper of the thread calling this method, usually the main
        // thread while the map asks for a window, so the posted reopen runs there.
        val handler = Handler()
        return requestBuilder
                .listener(object : RequestListener<Bitmap> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Bitmap>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false lets Glide go on with its normal failure handling for
                        // the target.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Bitmap?,
                        model: Any?,
                        target: Target<Bitmap>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // A memory-cache hit is already set on the view while the window is being
                        // built, so no reopen is needed. Skipping it also ends the loop in which
                        // reopening rebuilds the window and loads again, now from memory.
                        if (dataSource != DataSource.MEMORY_CACHE) handler.post { marker.showInfoWindow() }

                        // Returning false lets Glide still put the bitmap into the ImageView.
                        return false
                    }

                })
    }
}
