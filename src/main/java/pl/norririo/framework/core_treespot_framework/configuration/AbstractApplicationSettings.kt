/*
 * Declares what an app must supply to the framework: its intro activity class, a starting map
 * position paired with a Float, web view and database settings, and a placeholder drawable. Open
 * members give defaults a subclass may replace, while the image sizes and the error drawable
 * cannot be overridden.
 */
package pl.norririo.framework.core_treespot_framework.configuration

import androidx.annotation.DrawableRes
import com.google.android.gms.maps.model.LatLng
import pl.norririo.framework.core_database.configuration.AbstractDatabaseSettings
import pl.norririo.framework.core_treespot_framework.util.AudioMarkerIcon
import pl.norririo.library.units_library.time.Minute
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.settings.BaseWebViewSettings

abstract class AbstractApplicationSettings {
    abstract fun getIntroActivityClass(): Class<*>
    abstract val baseCameraUpdateIngredients: Pair<LatLng, Float>
    abstract val webViewSettings: BaseWebViewSettings

    @get:DrawableRes
    abstract val placeHolderDrawable: Int
    open val menuDefaultDirection: Int = 1
    /**
     * Read on each access, so it follows the subclass's placeholder.
     */
    val errorDrawable: Int get() = placeHolderDrawable
    open val audioMarkerIcon: AudioMarkerIcon = AudioMarkerIcon.None

    // Returns -1 minutes when the duration is not calculated
    open fun calculateTripDuration(distance: Double, categoryId: Int, id: Int): Minute = Minute(-1L)
    abstract val databaseSettings: AbstractDatabaseSettings
    /**
     * These sizes are not open, so every subclass shares them.
     */
    val defaultPhotoSize = ImageSize.XXLARGE
    val defaultCategoryIconSize = ImageSize.SMALL
    val defaultMarkerIconSize = ImageSize.XSMALL

    open val enableRetrofitLogging = true

}
