/*
 * Shows an image wrapped onto a 3D object drawn by a GL surface, with marker views laid on top.
 * The image source is kept as a Photo, and startRender rebuilds the child views. It then uses an
 * already loaded drawable or fetches one through Glide in a background AsyncTask. On success it
 * creates the GL surface and a transparent marker overlay. Marker x/y positions become raw
 * markers, and the renderer's position callbacks move and scale each marker view made by the cloud
 * creator.
 */
package pl.norririo.library.panorama_view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.AsyncTask
import android.os.Handler
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import pl.norririo.library.panorama_view.model.Marker
import pl.norririo.library.panorama_view.model.Photo
import pl.norririo.library.panorama_view.model.PhotoType
import pl.norririo.library.panorama_view.model.raw.BaseRawMarker
import pl.norririo.library.panorama_view.model.raw.RawMarker
import pl.norririo.library.panorama_view.util.RecalculatePointPosition
import pl.norririo.library.panorama_view.viewer.GameRenderer
import pl.norririo.library.panorama_view.viewer.PanoramaGLSurfaceView
import pl.norririo.library.panorama_view.viewer.cloudCreator.BaseCloudCreator
import pl.norririo.library.panorama_view.viewer.cloudCreator.CloudCreator
import java.io.File
import java.util.UUID
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * Nothing renders from the constructor or init block alone; rendering begins only when setImage or
 * setObjectResource calls startRender.
 */
class PanoramaView(context: Context, attributeSet: AttributeSet) : FrameLayout(context, attributeSet) {

    private var mMarkerLayout: FrameLayout? = null
    private var mPanoramaGLSurfaceView: PanoramaGLSurfaceView? = null
    private var rawMarkers = mutableListOf<RawMarker>()
    private var progress: ProgressBar? = null
    private var errorText: TextView? = null
    private var downloadTask: DownloadTask? = null
    private var photo: Photo? = null
    private var statusListener: StatusListener? = null
    /**
     * When non-null, initGLSurfaceView skips downloading and builds the panorama from it directly.
     * Each private setImage resets it to null so the new photo is fetched.
     */
    var drawable: Drawable? = null
    /**
     * Degrees, derived from northOffset in the public setMarkers and passed to the GL surface.
     */
    private var northRotation = 0
    /**
     * Milliseconds between runs of runnable.
     */
    private val INTERVAL = 400
    private var markers: List<Marker> = mutableListOf()
    /**
     * A value of -1 means no object resource, and startRender then refuses to render.
     */
    private var objectResource: Int = R.raw.sphere


    init {
        context.obtainStyledAttributes(attributeSet, R.styleable.PanoramaView).apply {
            // -1 marks a missing attribute, so photo stays null unless the layout sets an image.
            val imageResource = getResourceId(R.styleable.PanoramaView_image_resource, -1)
            objectResource = getResourceId(R.styleable.PanoramaView_object_resource, objectResource)
            if (imageResource != -1) {
                photo = Photo(PhotoType.RESOURCE, imageResource)
            }
        }
    }

    /**
     * Replaced by every startRender. Its viewHashMap maps a raw marker id to the view drawn for
     * it.
     */
    var cloudCreator: CloudCreator = BaseCloudCreator(context)
    /**
     * A Handler built with no looper argument posts to the looper of the thread that constructs
     * this view.
     */
    private val downloadHandler = Handler()
    /**
     * Guards against posting runnable twice. It is cleared on detach so the loop can restart.
     */
    private var runnableRunning = false

    // Repeatedly lets the cloud creator check its views while markers are shown
    private val runnable = object : Runnable {
        override fun run() {
            cloudCreator.checkIfContains()
            // Reposts itself, so the loop only stops through removeCallbacks in
            // onDetachedFromWindow.
            downloadHandler.postDelayed(this, INTERVAL.toLong())
        }
    }

    /**
     * Removes all children and clears rawMarkers, so raw markers passed to setRawMarkers before
     * this call are dropped.
     */
    private fun startRender(cloudCreator: CloudCreator) {
        this.cloudCreator = cloudCreator
        mMarkerLayout?.removeAllViews()
        removeAllViews()
        rawMarkers.clear()
        progress = ProgressBar(context)
        errorText = TextView(context)
        val layoutParams = LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply { gravity = Gravity.CENTER }
        progress?.layoutParams = layoutParams
        errorText?.layoutParams = layoutParams

        // Prepared hidden; onDrawableLoaded shows it when loading returns null.
        errorText?.setText(R.string.downloading_error_occurred)
        errorText?.textSize = 15f
        errorText?.visibility = View.GONE

        addView(progress)
        addView(errorText)

        // Rendering needs both a photo and an object resource. -1 means no object resource is set.
        if (photo != null && objectResource != -1) {
            initGLSurfaceView()
        } else if (objectResource == -1) {
            Log.e("", "Object resource is NOT implemented!")
        }
    }

    private fun initGLSurfaceView() {
        progress?.visibility = View.VISIBLE
        drawable.let { drawable ->
            if (drawable == null) {
                // A fresh task is made per load because an AsyncTask instance can be executed only
                // once.
                downloadTask = DownloadTask()
                photo?.let { photo ->
                    downloadTask?.execute(photo)
                }
            } else {
                onDrawableLoaded(drawable)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling makes onPostExecute skip onDrawableLoaded, so no views are built after
        // detach.
        cancelDownloadTask()
        downloadHandler.removeCallbacks(runnable)
        runnableRunning = false
    }

    private fun cancelDownloadTask() {
        if (downloadTask != null && downloadTask !== null) {
            downloadTask?.cancel(true)
        }
    }

    inner class DownloadTask : AsyncTask<Photo, Void, Drawable?>() {
        /**
         * Captured when the task is created. private setImage stores the new listener before
         * startRender creates the task.
         */
        private val statusListener = this@PanoramaView.statusListener

        override fun onPreExecute() {
            super.onPreExecute()
            progress?.visibility = View.VISIBLE
            errorText?.visibility = View.GONE
        }

        /**
         * Runs off the main thread and blocks for up to GLIDE_TIMEOUT seconds. Listener callbacks
         * therefore fire on this background thread. Any caught failure leaves the result null.
         */
        override fun doInBackground(vararg photos: Photo): Drawable? {
            val photo = photos[0]
            var drawable: Drawable? = null
            if (!isCancelled) {
                val options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)

                val glideRequest = Glide.with(context)
                        .asDrawable()
                        .apply(options)
                // The photo type decides how file is cast. Each public setImage overload pairs a
                // type with a value of the matching class.
                val glideRequestBuilder = when(photo.type) {
                    PhotoType.URL -> glideRequest.load(photo.file as String)
                    PhotoType.RESOURCE -> glideRequest.load(photo.file  as Int)
                    PhotoType.DRAWABLE -> glideRequest.load(photo.file  as Drawable)
                    PhotoType.FILE -> glideRequest.load(photo.file as File)
                }
                try {
                    drawable = glideRequestBuilder
                            .submit()
                            .get(GLIDE_TIMEOUT, TimeUnit.SECONDS)
                    statusListener?.let { statusListener -> statusListener.onSuccess(drawable) }
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                    statusListener?.let { statusListener -> statusListener.onError() }
                } catch (e: ExecutionException) {
                    e.printStackTrace()
                    statusListener?.let { statusListener -> statusListener.onError() }
                } catch (e: TimeoutException) {
                    e.printStackTrace()
                    statusListener?.let { statusListener -> statusListener.onError() }
                }
            }
            return drawable
        }

        override fun onPostExecute(drawable: Drawable?) {
            super.onPostExecute(drawable)
            // A cancelled task leaves the views untouched.
            if (!isCancelled) {
                onDrawableLoaded(drawable)
            }
        }

    }

    /**
     * The progress bar is hidden in both outcomes. A null drawable only reveals the error text.
     */
    private fun onDrawableLoaded(drawable: Drawable?) {
        if (drawable != null) {
            initPanoramaView(drawable)
        } else {
            errorText?.visibility = View.VISIBLE
        }
        progress?.visibility = View.GONE
    }

    /**
     * Order matters: the surface must exist before setMarkers hands it raw markers, and
     * startRendering then adds it to the layout.
     */
    private fun initPanoramaView(drawable: Drawable) {
        this.drawable = drawable
        mPanoramaGLSurfaceView = PanoramaGLSurfaceView(context, objectResource, drawable, northRotation)
        setMarkers(drawable, false)
        startRendering()
    }

    /**
     * With reset true, earlier raw markers, including ones from setRawMarkers, are discarded. With
     * false, the converted markers are appended.
     */
    private fun setMarkers(drawable: Drawable?, reset: Boolean) {
        if (drawable == null) return
        if (reset) {
            rawMarkers.clear()
        }
        // Each Marker's x and y are converted against this drawable and object. Every call assigns
        // new random ids, so views stored under old ids in cloudCreator.viewHashMap are not
        // matched again.
        val recalculatePointPosition = RecalculatePointPosition(context, drawable!!, objectResource)
        markers.forEach {
            val point = recalculatePointPosition.calculateByScale(it.x, it.y)
            rawMarkers.add(BaseRawMarker(it.name, point, UUID.randomUUID().toString()))
        }
        mPanoramaGLSurfaceView?.setRawMarkers(rawMarkers)
        mPanoramaGLSurfaceView?.setNorthRotation(northRotation)
    }

    private fun startRendering() {
        // The GL surface is added first, so the marker layout added after it draws on top inside
        // this FrameLayout.
        addView(mPanoramaGLSurfaceView)
        mMarkerLayout = FrameLayout(context)
        val layoutParams = LayoutParams(MATCH_PARENT, MATCH_PARENT)
        mMarkerLayout?.layoutParams = layoutParams
        addView(mMarkerLayout)
        mMarkerLayout?.setBackgroundColor(Color.TRANSPARENT)

        mPanoramaGLSurfaceView?.setRawMarkers(rawMarkers)
        mPanoramaGLSurfaceView?.setViews(cloudCreator.viewHashMap)
        mPanoramaGLSurfaceView?.setMarkerLayout(mMarkerLayout)

        mPanoramaGLSurfaceView?.setUpdatePosListener(object : GameRenderer.OnUpdatePosListener {
            // Called by the renderer per marker with pos in normalized device coordinates, where
            // -1..1 spans the surface.
            override fun updatePos(pos: FloatArray, rawMarker: RawMarker, scale: Float) {
                cloudCreator.scale = scale
                // Scale 1 gives size 0.5, and scale 0.5 gives size 1.0.
                val size = (1f / scale) * 0.5f
                val v = arrayOfNulls<View>(1)
                // An unknown id gets a new view added to the overlay. It is positioned on later
                // calls, once its height is non-zero after layout.
                if (cloudCreator.viewHashMap.containsKey(rawMarker.id)) {
                    v[0] = cloudCreator.viewHashMap[rawMarker.id]
                    if (v[0] != null) {
                        if (v[0] == null || v[0]?.height != 0) {
                            if (v[0] != null) {
                                val window = intArrayOf(mPanoramaGLSurfaceView?.width ?: 0, mPanoramaGLSurfaceView?.height ?: 0)
                                // With a width of 1000, pos[0] of 0 gives s of 500, and pos[0] of
                                // -1 gives 0.
                                val s = (window[0] * (pos[0] + 1f) / 2f).toInt()
                                val t = (window[1] * (pos[1] + 1f) / 2f).toInt()

                                val offsetX = -(v[0]?.width ?: 0) / 2
                                // With the default centre pivot, height 100 and size 0.5 give -100
                                // + 25 = -75. The scaled view then spans anchor-50 to anchor, so
                                // its bottom edge sits on the projected point.
                                val offsetY = (if (v[0] != null) -(v[0]?.height
                                        ?: 0) + ((1 - size) * (v[0]?.height ?: 0) / 2).toInt() else 0)

                                v[0]?.translationX = (s + offsetX).toFloat()
                                // Y is flipped because view coordinates grow downward. For a
                                // height of 800 and pos[1] of 0.5, t is 600 and the anchor lands
                                // 200 px from the top.
                                v[0]?.translationY = (window[1] - t + offsetY).toFloat()
                                v[0]!!.scaleX = size
                                v[0]!!.scaleY = size
                            }
                            if (!runnableRunning) {
                                // The check loop starts once the first marker view has been
                                // positioned.
                                downloadHandler.postDelayed(runnable, INTERVAL.toLong())
                                runnableRunning = true
                            }
                        }
                    }
                } else {
                    v[0] = cloudCreator.createCloud(rawMarker)
                    mMarkerLayout?.addView(v[0])
                }
            }

            override fun execute(runnables: List<Runnable>) {
                (context as Activity).runOnUiThread {
                    for (runnable in runnables) {
                        runnable.run()
                    }
                }
            }
        })
    }

    fun setMarkers(northOffset: Float, markers: List<Marker>) {
        this.markers = markers
        // A northOffset of 0.25 gives 270, 0 gives 360, and 1 gives 0.
        northRotation = (360 * (1f - northOffset)).toInt()

        // With no drawable, the inner call returns at its null check. The stored markers are
        // converted later by initPanoramaView, but only if loading succeeds.
        if (drawable == null) {
            if (downloadTask?.status == AsyncTask.Status.FINISHED) {
                setMarkers(drawable, true)
            }
        } else {
            setMarkers(drawable, true)
        }
    }

    fun setRawMarkers(rawMarkers: List<BaseRawMarker>) {
        // Before a load finishes this list is kept, and initPanoramaView appends the converted
        // markers to it. A later startRender or setMarkers call clears it.
        this.rawMarkers = rawMarkers.toMutableList<RawMarker>()
        if (drawable == null) {
            if (downloadTask?.status == AsyncTask.Status.FINISHED) {
                mPanoramaGLSurfaceView?.setRawMarkers(this.rawMarkers)
            }
        } else {
            mPanoramaGLSurfaceView?.setRawMarkers(this.rawMarkers)
        }
    }

    fun setImage(imageResource: Int, cloudCreator: CloudCreator = BaseCloudCreator(context), statusListener: StatusListener? = null) {
        setImage(Photo(PhotoType.RESOURCE, imageResource), cloudCreator, statusListener)
    }

    fun setImage(imageUrl: String, cloudCreator: CloudCreator = BaseCloudCreator(context), statusListener: StatusListener? = null) {
        setImage(Photo(PhotoType.URL, imageUrl), cloudCreator, statusListener)
    }

    fun setImage(drawable: Drawable, cloudCreator: CloudCreator = BaseCloudCreator(context), statusListener: StatusListener? = null) {
        setImage(Photo(PhotoType.DRAWABLE, drawable), cloudCreator, statusListener)
    }

    fun setImage(file: File, cloudCreator: CloudCreator = BaseCloudCreator(context), statusListener: StatusListener? = null) {
        setImage(Photo(PhotoType.FILE, file), cloudCreator, statusListener)
    }

    /**
     * The old task is cancelled before startRender creates a new one, so a slow earlier load
     * cannot call onDrawableLoaded.
     */
    private fun setImage(photo: Photo, cloudCreator: CloudCreator, statusListener: StatusListener? = null) {
        this.photo = photo
        this.drawable = null
        this.statusListener = statusListener
        cancelDownloadTask()
        startRender(cloudCreator)
    }

    /**
     * The current photo and drawable are kept. If an image is already loaded, the panorama is
     * rebuilt with the new object without downloading again.
     */
    fun setObjectResource(objectResource: Int) {
        this.objectResource = objectResource
        startRender(cloudCreator)
    }

    companion object {
        /**
         * Seconds, as passed to get in doInBackground.
         */
        private const val GLIDE_TIMEOUT: Long = 8
    }


}
