/*
 * Image view that shows one of three looks: idle, follow location or follow rotation. Each look is
 * a drawable, an image tint and, optionally, a background tint, all read from XML attributes with
 * fallbacks. The init block reads every attribute once, applies the idle look, and recycles the
 * TypedArray in finally even if reading throws. setState maps a UserLocationButtonState to the
 * matching setter.
 */
package pl.norririo.treespot.appGuide.location.locationButton

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import pl.norririo.treespot.appGuide.R

class UserLocationButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

    private val normalBackgroundColor: Int
    private val normalTintColor: Int
    private val locationBackgroundColor: Int
    private val locationTintColor: Int
    private val compassBackgroundColor: Int
    private val compassTintColor: Int
    private val idleDrawable: Drawable
    private val compassDrawable: Drawable
    private val followLocationDrawable: Drawable
    /**
     * When false, none of the setters touch backgroundTintList, so the background keeps whatever
     * tint it already has.
     */
    private val modifyBackgroundTint: Boolean

    init {

        val array = context.obtainStyledAttributes(attrs, R.styleable.UserLocationButton)
        try {
            normalBackgroundColor = array.getColor(
                R.styleable.UserLocationButton_buttonNormalBackground,
                Color.WHITE
            )
            normalTintColor = array.getColor(
                R.styleable.UserLocationButton_buttonNormalTint,
                Color.WHITE
            )
            locationBackgroundColor = array.getColor(
                R.styleable.UserLocationButton_buttonLocationBackground,
                Color.GREEN
            )
            locationTintColor = array.getColor(
                R.styleable.UserLocationButton_buttonLocationTint,
                Color.GREEN
            )
            compassBackgroundColor = array.getColor(
                R.styleable.UserLocationButton_buttonCompassBackground,
                Color.YELLOW
            )
            // The TRANSPARENT default acts as a marker in setFollowRotation meaning no tint at
            // all, not a transparent tint.
            compassTintColor = array.getColor(
                R.styleable.UserLocationButton_buttonCompassTint,
                Color.TRANSPARENT
            )
            // Falls back to a bundled drawable, and the !! throws during construction if that
            // resource cannot be loaded.
            idleDrawable = array.getDrawable(
                R.styleable.UserLocationButton_buttonImageSource
            ) ?: ContextCompat.getDrawable(context, R.drawable.ic_my_location)!!
            compassDrawable = array.getDrawable(
                R.styleable.UserLocationButton_compassImageSource
            ) ?: ContextCompat.getDrawable(context, R.drawable.compass_arrow)!!
            // Without its own attribute, the follow-location look reuses the idle icon and differs
            // only by color.
            followLocationDrawable = array.getDrawable(
                R.styleable.UserLocationButton_followLocationImageSource
            ) ?: idleDrawable

            modifyBackgroundTint = array.getBoolean(
                R.styleable.UserLocationButton_modifyBackgroundTint,
                true
            )
            // Called only after every field is assigned, because setIdle reads them.
            setIdle()
        } finally {
            array.recycle()
        }
    }

    fun setIdle() {
        if (modifyBackgroundTint) backgroundTintList = ColorStateList.valueOf(normalBackgroundColor)
        setImageDrawable(idleDrawable)
        imageTintList = ColorStateList.valueOf(normalTintColor)
    }

    fun setFollowLocation() {
        if (modifyBackgroundTint) backgroundTintList = ColorStateList.valueOf(locationBackgroundColor)
        setImageDrawable(followLocationDrawable)
        imageTintList = ColorStateList.valueOf(locationTintColor)
    }

    fun setFollowRotation() {
        if (modifyBackgroundTint) backgroundTintList = ColorStateList.valueOf(compassBackgroundColor)
        // A compass tint of TRANSPARENT, whether defaulted or set explicitly in XML, clears the
        // image tint so the compass drawable shows its own colors.
        if (compassTintColor == Color.TRANSPARENT) {
            ImageViewCompat.setImageTintList(this, null)
            setImageDrawable(compassDrawable)
        } else {
            setImageDrawable(compassDrawable)
            imageTintList = ColorStateList.valueOf(compassTintColor)
        }
    }

    /**
     * The when covers every enum value, so each state always applies a full look.
     */
    fun setState(stateUser: UserLocationButtonState) {
        when (stateUser) {
            UserLocationButtonState.IDLE -> setIdle()
            UserLocationButtonState.FOLLOW_LOCATION -> setFollowLocation()
            UserLocationButtonState.FOLLOW_ROTATION -> setFollowRotation()
        }
    }

}
