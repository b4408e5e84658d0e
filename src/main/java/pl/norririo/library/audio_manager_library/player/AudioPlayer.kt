/*
 * A custom audio player view that inflates one of four layouts, chosen by the player_style
 * attribute, and tints its buttons, seek bar and time text from optional XML attributes. After
 * prepare() hands it a MediaManager, it subscribes to the manager's media info stream on the main
 * thread. Each emission rebinds the main button's icon and click action to the reported state and
 * refreshes the seek bar, the time labels and the skip buttons. prepare() must run before any
 * button or seek bar interaction, because those paths use the lateinit mediaManager. loadOnStart()
 * supplies the loader that the first play runs, and the title survives configuration changes
 * through the saved instance state.
 */
package pl.norririo.library.audio_manager_library.player

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.content.ContextCompat

import github.com.coneey.rxaudiomanager.mediaListener.MediaState
import github.com.coneey.rxaudiomanager.simpleMediaManager.MediaManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

import java.util.Formatter
import java.util.Locale

import pl.norririo.library.audio_manager_library.R

class AudioPlayer(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    /**
     * Stays null until loadOnStart is called, and startPlaying does nothing while it is null.
     */
    private var loadFunc: ((MediaManager) -> Unit)? = null

    /**
     * Assigned only in prepare; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mediaManager: MediaManager
    private var title: String? = null
    /**
     * Bundle keys used by onSaveInstanceState and onRestoreInstanceState for the superclass state
     * and the title.
     */
    private val STATE = "STATE"
    private val TITLE = "TITLE"

    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * Share of the track's length that the skip buttons jump, in percent. It is read again on
     * every media info emission, so a change takes effect with the next update.
     */
    var percent = 5

    /**
     * These defaults are replaced in init when the matching icon attribute is set.
     */
    internal var playIcon = R.drawable.play_ic
    internal var pauseIcon = R.drawable.pause_ic
    internal var refreshIcon = R.drawable.refresh_ic
    private var seekNextIcon = android.R.drawable.ic_media_previous
    private var seekPrevIcon = android.R.drawable.ic_media_next

    var playerButton: ImageView? = null
    var seekPrevButton: ImageView? = null
    var seekNextButton: ImageView? = null
    var audioProgress: SeekBar? = null
    var playerCurrentTime: TextView? = null
    var playerTotalTime: TextView? = null
    var playerTitle: TextView? = null
    var playerSlash: TextView? = null
    var playerProgress: ProgressBar? = null

    init {
        var playerColor: Int
        var progressColor: Int
        var progressBgColor: Int
        var playerTextColor: Int

        // For every attribute read below, -1 means "not set", and each branch that follows skips
        // its work in that case.
        val styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.AudioPlayer)
        val styleInt = styledAttrs.getInt(R.styleable.AudioPlayer_player_style, 0)
        playerColor = styledAttrs.getResourceId(R.styleable.AudioPlayer_player_color, -1)
        // When progress_color is absent, it falls back to player_color, so one color tints both
        // the buttons and the seek bar.
        progressColor = styledAttrs.getResourceId(R.styleable.AudioPlayer_progress_color, playerColor)
        progressBgColor = styledAttrs.getResourceId(R.styleable.AudioPlayer_progress_bg_color, -1)
        playerTextColor = styledAttrs.getResourceId(R.styleable.AudioPlayer_player_text_color, -1)
        val playId = styledAttrs.getResourceId(R.styleable.AudioPlayer_play_icon, -1)
        val pauseId = styledAttrs.getResourceId(R.styleable.AudioPlayer_pause_icon, -1)
        val refreshId = styledAttrs.getResourceId(R.styleable.AudioPlayer_refresh_icon, -1)
        val seekNextId = styledAttrs.getResourceId(R.styleable.AudioPlayer_seek_next_icon, -1)
        val seekPrevId = styledAttrs.getResourceId(R.styleable.AudioPlayer_seek_prev_icon, -1)
        val view: View

        // Styles 0 to 3 pick a layout, and any other value uses the same layout as style 2.
        // Because the view is inflated with a null root, its root layout_* attributes are ignored,
        // and addView gives it this FrameLayout's default params.
        view = when (styleInt) {
            0 -> {
                LayoutInflater.from(context).inflate(R.layout.layout_basic_audio, null)
            }
            1 -> {
                LayoutInflater.from(context).inflate(R.layout.layout_simple_audio, null)
            }
            2 -> {
                LayoutInflater.from(context).inflate(R.layout.layout_normal_audio, null)
            }
            3 -> {
                LayoutInflater.from(context).inflate(R.layout.layout_style_1_audio, null)
            }
            else -> {
                LayoutInflater.from(context).inflate(R.layout.layout_normal_audio, null)
            }
        }

        addView(view)

        // A layout that lacks one of these ids leaves that field null, and every later use goes
        // through ?. so that part is simply skipped.
        playerButton = view.findViewById(R.id.player_button)
        seekPrevButton = view.findViewById(R.id.seek_prev)
        seekNextButton = view.findViewById(R.id.seek_next)
        playerButton = view.findViewById(R.id.player_button)
        audioProgress = view.findViewById(R.id.audio_progress)
        playerCurrentTime = view.findViewById(R.id.player_current_time)
        playerTotalTime = view.findViewById(R.id.player_total_time)
        playerTitle = view.findViewById(R.id.player_title)
        playerSlash = view.findViewById(R.id.player_slash)
        playerProgress = view.findViewById(R.id.player_progress)


        //colors

        //main icons and seekbar color
        if (playerColor != -1) {
            playerButton?.setColorFilter(ContextCompat.getColor(context, playerColor))
            seekPrevButton?.setColorFilter(ContextCompat.getColor(context, playerColor))
            seekNextButton?.setColorFilter(ContextCompat.getColor(context, playerColor))
        }

        //seekbar colors
        val progressBar =
            ContextCompat.getDrawable(context, R.drawable.seek_bar_progress) as LayerDrawable

        // Tints the clipped progress layer and applies the same color to the thumb with SRC_IN,
        // which keeps the thumb's shape but replaces its colors.
        if (progressColor != -1) {
            val progress =
                progressBar.findDrawableByLayerId(R.id.progressshape) as ClipDrawable
            progress.setTint(ContextCompat.getColor(context, progressColor))
            audioProgress?.thumb?.setColorFilter(
                ContextCompat.getColor(context, progressColor),
                PorterDuff.Mode.SRC_IN
            )
        }
        if (progressBgColor != -1) {
            (progressBar.findDrawableByLayerId(R.id.background) as GradientDrawable).setTint(
                ContextCompat.getColor(context, progressBgColor)
            )
        }

        // Installed even when no color attribute was given, so every style uses the
        // seek_bar_progress drawable.
        audioProgress?.progressDrawable = progressBar


        //text color
        if (playerTextColor != -1) {
            playerCurrentTime?.setTextColor(ContextCompat.getColor(context, playerTextColor))
            playerTotalTime?.setTextColor(ContextCompat.getColor(context, playerTextColor))
            playerSlash?.setTextColor(ContextCompat.getColor(context, playerTextColor))
        }

        //set icons
        if (playId != -1) {
            // The play, pause and refresh icons are only stored here and are applied when a media
            // state arrives. The seek icons are set on their buttons at once.
            playIcon = playId
        }
        if (pauseId != -1) {
            pauseIcon = pauseId
        }
        if (refreshId != -1) {
            refreshIcon = refreshId
        }
        if (seekNextId != -1) {
            seekNextIcon = seekNextId
            seekNextButton?.setImageResource(seekNextIcon)
        }
        if (seekPrevId != -1) {
            seekPrevIcon = seekPrevId
            seekPrevButton?.setImageResource(seekPrevIcon)
        }


    }

    /**
     * Runs the loader first and then starts playback. Without a loader, a tap in the EMPTY state
     * has no effect.
     */
    fun startPlaying() {
        loadFunc?.let {
            it.invoke(mediaManager)
            mediaManager.start()
        }
    }

    /**
     * Adds a new subscription on each call, so calling it twice leaves two subscriptions updating
     * the same views until detach.
     */
    fun prepare(mediaManager: MediaManager) {
        this.mediaManager = mediaManager
        compositeDisposable.add(
            mediaManager.getMediaInfoObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(
                Consumer { mediaInfo ->
                    when (mediaInfo.state) {
                        // The spinner shown here is hidden again only by the RUNNING branch.
                        MediaState.PREPARING -> {
                            showProgress(true)
                        }
                        MediaState.EMPTY -> {
                            playerButton?.setImageResource(playIcon)
                            playerButton?.setOnClickListener {
                                startPlaying()
                            }
                        }
                        MediaState.RUNNING -> {
                            showProgress(false)
                            playerButton?.setImageResource(pauseIcon)
                            playerButton?.setOnClickListener {
                                mediaManager.pause()
                            }
                        }
                        // COMPLETED and STOPPED both reset and restart the track; they differ only
                        // in the icon shown.
                        MediaState.COMPLETED -> {
                            playerButton?.setImageResource(refreshIcon)
                            playerButton?.setOnClickListener {
                                mediaManager.reset()
                                mediaManager.start()
                            }
                        }
                        MediaState.STOPPED -> {
                            playerButton?.setImageResource(playIcon)
                            playerButton?.setOnClickListener {
                                mediaManager.reset()
                                mediaManager.start()
                            }
                        }
                        MediaState.PAUSED -> {
                            playerButton?.setImageResource(playIcon)
                            playerButton?.setOnClickListener {
                                mediaManager.resume()
                            }
                        }
                        else -> {
                        }

                    }
                    // The seek bar works in whole seconds. For example, a duration of 200000 gives
                    // a max of 200, and a user drag to 50 seeks to 50000.
                    audioProgress?.max = mediaInfo.duration / 1000
                    audioProgress?.progress = mediaInfo.currentTime
                    setCurrentTime(mediaInfo.currentTimeMilis)
                    setTotalTime(mediaInfo.duration)

                    // Example: with a duration of 200000 and percent 5, this is 200 × 0.05 = 10,
                    // so a skip moves the position by 10 units of currentTime.
                    val seekTime = (mediaInfo.duration / 1000 * (percent.toFloat() / 100f)).toInt()

                    // The skip listeners are replaced on every emission and capture that
                    // emission's values, so a tap uses the last position reported rather than the
                    // live one.
                    seekNextButton?.setOnClickListener {
                        if (mediaInfo.currentTime + seekTime < mediaInfo.duration)
                            mediaManager.seekTo((mediaInfo.currentTime + seekTime) * 1000)
                    }
                    seekPrevButton?.setOnClickListener {
                        if (mediaInfo.currentTime - seekTime > 0)
                            mediaManager.seekTo((mediaInfo.currentTime - seekTime) * 1000)
                    }
                }, Consumer { throw it })

        )

        audioProgress?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Ignores the programmatic progress updates made on each emission, so only user
                // drags cause a seek.
                if (fromUser) {
                    mediaManager.seekTo(progress * 1000)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }

        })

    }

    internal fun showProgress(doShow: Boolean) {
        // INVISIBLE keeps the button's space while the spinner shows, so the layout does not
        // shift. The spinner itself is removed with GONE when hidden.
        playerButton?.visibility = if (doShow) View.INVISIBLE else View.VISIBLE
        playerProgress?.visibility = if (doShow) View.VISIBLE else View.GONE
    }

    internal fun setCurrentTime(currentTimeMillis: Int) {
        playerCurrentTime?.text = handleTime(currentTimeMillis)
    }

    internal fun setTotalTime(totalTimeMillis: Int) {
        playerTotalTime?.text = handleTime(totalTimeMillis)
    }

    fun setTitle(title: String) {
        // Stored so that onSaveInstanceState can persist it.
        this.title = title
        handleTitle(title)
    }

    private fun handleTitle(title: String?) {
        // A null title hides the label. This can only happen through restore, since setTitle takes
        // a non-null String.
        if (title != null) {
            playerTitle?.visibility = View.VISIBLE
            playerTitle?.text = title
        } else {
            playerTitle?.visibility = View.GONE
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear() disposes the current subscriptions but leaves the container usable, so a later
        // prepare() can subscribe again.
        compositeDisposable.clear()
    }


    /**
     * Formats milliseconds as minutes and seconds, adding hours only when they are non-zero. For
     * example, 125000 gives 02:05 and 3725000 gives 1:02:05, because 3725 s is 1 h, 2 min and 5 s.
     */
    private fun handleTime(timeInMillis: Int): String {
        val formatBuilder = StringBuilder()
        val formatter = Formatter(formatBuilder, Locale.getDefault())

        val totalSeconds: Int = timeInMillis / 1000

        val seconds: Int = totalSeconds % 60
        val minutes: Int = totalSeconds / 60 % 60
        val hours: Int = totalSeconds / 3600

        formatBuilder.setLength(0)
        return if (hours > 0) {
            formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
        } else {
            formatter.format("%02d:%02d", minutes, seconds).toString()

        }
    }


    //save instance
    override fun onSaveInstanceState(): Parcelable? {
        // The superclass state is wrapped inside a Bundle, so onRestoreInstanceState must unwrap
        // it before passing it on.
        val bundle = Bundle()
        bundle.putParcelable(STATE, super.onSaveInstanceState())
        bundle.putString(TITLE, title)
        return bundle
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // A state that is not a Bundle is ignored entirely, and super is not called with it.
        if (state is Bundle) {
            title = state.getString(TITLE)
            handleTitle(title)
            super.onRestoreInstanceState(state.getParcelable(STATE))
        }
    }

    fun loadOnStart(loadFunc: (MediaManager) -> Unit) {
        // Only stores the loader. It runs on the first startPlaying, that is, a tap in the EMPTY
        // state.
        this.loadFunc = loadFunc
    }
}
