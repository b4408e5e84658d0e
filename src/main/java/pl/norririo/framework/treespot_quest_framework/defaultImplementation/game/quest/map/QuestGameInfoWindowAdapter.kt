/*
 * Builds the info window shown for a quest game marker on the map. The window displays the game's
 * name and a small picture. Glide loads the picture with a listener that puts the bitmap, or a
 * placeholder on failure, into the image view. The listener then asks the marker to show its
 * window again, because a window that is already drawn does not pick up later changes to its
 * views. One inflated view is kept and refilled for every marker, so only one window's content is
 * current at a time.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.map

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.android.gms.maps.model.Marker

import library.admistad.pl.map_library.Clustering.AbstractClusterInfoAdapter

import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.util.ApplicationCache
import pl.norririo.framework.treespot_quest_framework.R
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider

class QuestGameInfoWindowAdapter(context: Context) : AbstractClusterInfoAdapter<QuestGameMarker>(context) {

    /**
     * Inflated on first use and reused afterwards, so later calls only refill the name and image.
     */
    private var view: View? = null

    override fun getInfoWindow(marker: Marker, itemFromMarker: QuestGameMarker?): View? {

        if (view == null) {
            view = layoutInflater.inflate(R.layout.quest_info_window, null)
        }
        view?.let {
            // With no item for the marker, the view is returned as last filled.
            itemFromMarker?.let { questGameMarker ->
                it.findViewById<TextView>(R.id.game_name)?.apply {
                    text = questGameMarker.questGame.name
                }
                val glideRequestOptions: RequestOptions = RequestOptions()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                val photoUrl = UrlProvider.getQuestGamePictureUrl(itemFromMarker.questGame.id, ImageSize.SMALL)
                // Every call starts a new load. A call caused by the redraw finds the bitmap in
                // Glide's memory cache, which the listener treats differently.
                val glide: RequestBuilder<Bitmap> = Glide.with(context)
                        .asBitmap()
                        .load(photoUrl)
                        .apply(glideRequestOptions)
                it.findViewById<ImageView>(R.id.game_photo)?.apply {
                    // submit starts the load without binding a target view; the listener alone
                    // sets the image and triggers the redraw.
                    prepareListener(photoUrl, TreespotApplication.settings.placeHolderDrawable, glide, marker, this).submit()
                }
            }
        }
        return view
    }

    /**
     * The whole window is built in getInfoWindow, so no separate contents view is supplied.
     */
    override fun getInfoContents(marker: Marker, itemFromMarker: QuestGameMarker?): Nothing? {
        return null
    }

    private fun prepareListener(url: String,
                                placeholder: Int,
                                requestBuilder: RequestBuilder<Bitmap>,
                                marker: Marker,
                                image: ImageView): RequestBuilder<Bitmap> {
        // Handler() binds to the looper of the thread that calls getInfoWindow, so posted blocks
        // run on that thread.
        val handler = Handler()
        return requestBuilder
                .listener(object : RequestListener<Bitmap> {

                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                        // Each failed url is added to the cache before the redraw. When the
                        // redraw's own load fails again for the same url, the check finds it and
                        // skips another redraw, which would otherwise repeat without end.
                        val applicationCache = ApplicationCache()
                        if (!applicationCache.contains(url)) {
                            applicationCache.add(url)
                            // Glide calls this on its own thread, so the views change on the main
                            // thread. An info window is a static snapshot, so it must be redrawn to
                            // show the changed image.
                            handler.post {
                                image.setImageResource(placeholder)
                                marker.showInfoWindow()
                            }
                        }
                        // Returning false lets Glide go on to notify the request's own target as
                        // usual.
                        return false
                    }

                    override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        // showInfoWindow calls getInfoWindow again, which then finds the bitmap in
                        // memory cache; that case, answered at once on the calling thread, only
                        // sets the bitmap, which stops an endless reload and redraw loop.
                        if (dataSource != DataSource.MEMORY_CACHE) {
                            handler.post {
                                image.setImageBitmap(resource)
                                marker.showInfoWindow()
                            }
                        } else {
                            image.setImageBitmap(resource)
                        }
                        return false
                    }
                })
    }
}
