package pl.norririo.framework.core_treespot_framework.util

import androidx.annotation.DrawableRes

/**
 * Marker icon of places that have audio: none, or a drawable.
 */
sealed class AudioMarkerIcon {
    object None : AudioMarkerIcon()
    /**
     * A plain class, so two Icons with the same drawable are not equal.
     */
    class Icon(@DrawableRes val drawableRes: Int) : AudioMarkerIcon()
}
