/*
 * Displays a panorama image for a multimedia item and, when multimedia content is enabled,
 * overlays markers read from that item's stored content. hasMultimedia forces the activity state
 * to SUCCESS and then calls loadPanorama, which builds the XXLARGE picture URL. With content
 * enabled, an SQL query filtered on the item id is built asynchronously, run through
 * MultimediaContentRepository and observed on the main thread. Markers are set only after the
 * image itself reports success.
 */
package pl.norririo.framework.guide.defaultScreenImplementation.panorama

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log

import com.google.gson.Gson

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy

import pl.norririo.framework.core_database.DatabaseApplication
import pl.norririo.framework.core_treespot_framework.baseFragment.ArgumentProcessorFragment
import pl.norririo.framework.core_treespot_framework.entities.Multimedia
import pl.norririo.framework.guide.R
import pl.norririo.framework.guide.repository.MultimediaContentRepository
import pl.norririo.framework.treespot_database.sqlBuilder.MultimediaContentSqlBuilder
import pl.norririo.library.panorama_view.PanoramaView
import pl.norririo.library.panorama_view.StatusListener
import pl.norririo.library.panorama_view.model.Marker
import pl.norririo.library.panorama_view.viewer.cloudCreator.BaseCloudCreator
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.state.ResponseState
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider

class PanoramaFragment: ArgumentProcessorFragment() {

    override val layoutId: Int = R.layout.fragment_panorama

    override fun hasMultimedia(multimedia: Multimedia, savedInstanceState: Bundle?) {
        forceActivityState(ResponseState.SUCCESS)

        loadPanorama(multimedia)
    }

    fun loadPanorama(multimedia: Multimedia) {
        val url = UrlProvider.getItemPictureUrl(multimedia.id, ImageSize.XXLARGE)
        if (DatabaseApplication.settings.multimediaContentEnabled) {
            MultimediaContentSqlBuilder().withContent().filterById{ FilterOption.EQ(it, multimedia.id) }
                .buildSqlAsync { rawSql ->
                val single = MultimediaContentRepository().getAndConvertItem(rawSql)
                    .observeOn(AndroidSchedulers.mainThread())
                val disposable = single.subscribeBy(
                    onError = {
                        Log.e("PanoramaFragment", "Failed to load panorama content", it)
                    },
                    onSuccess = {
                        view!!.findViewById<PanoramaView>(R.id.panorama)
                            .setImage(url, BaseCloudCreator(requireContext()), object : StatusListener {
                                override fun onSuccess(drawable: Drawable) {
                                    // Here it is the converted content item from the outer
                                    // onSuccess, not the drawable; its content string must be JSON
                                    // that matches PanoramaData.
                                    val data = Gson().fromJson(it.content, PanoramaData::class.java)
                                    val markers = mutableListOf<Marker>()
                                    // Each marker is copied field by field into a new Marker with
                                    // its name, x and y.
                                    for (i in data.markers) {
                                        markers.add(Marker(i.name, i.x, i.y))
                                    }
                                    // Safe calls are used because this runs when the image
                                    // finishes loading, and by then the fragment's view may be
                                    // gone.
                                    view?.findViewById<PanoramaView>(R.id.panorama)?.setMarkers(
                                        data.northOffset.toFloat(),
                                        markers
                                    )
                                }
                                // Image load errors are ignored, so no markers are set.
                                override fun onError() {}
                            })
                        // Content entry without an id: fall back to the plain image
                        if (it.id == 0) {
                            view!!.findViewById<PanoramaView>(R.id.panorama).setImage(url)
                        }
                    }
                )
                // The subscription is stored in compositeDisposable rather than discarded, so it
                // can be disposed together with that container.
                compositeDisposable.add(disposable)
            }
        } else {
            // With content disabled no query runs, and the panorama gets the image without
            // markers.
            view!!.findViewById<PanoramaView>(R.id.panorama).setImage(url)
        }
    }

}
