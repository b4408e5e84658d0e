/*
 * Supplies this app's values to the framework's settings and wires in the WebViewSettings and
 * DatabaseSettings objects from this package.
 */
package pl.norririo.treespot.powiatKlodzki

import com.google.android.gms.maps.model.LatLng
import pl.norririo.framework.core_database.configuration.AbstractDatabaseSettings
import pl.norririo.framework.core_treespot_framework.configuration.AbstractApplicationSettings
import pl.norririo.framework.core_treespot_framework.util.AudioMarkerIcon
import pl.norririo.treespot.coretreespotbridge.settings.BaseWebViewSettings
import pl.norririo.treespot.powiatKlodzki.newIntro.AppActivity

internal object ApplicationSettings : AbstractApplicationSettings() {
    override val webViewSettings: BaseWebViewSettings = WebViewSettings
    override val databaseSettings: AbstractDatabaseSettings = DatabaseSettings
    /**
     * A Pair built with to, holding a map position and a Float, here 6.
     */
    override val baseCameraUpdateIngredients = LatLng(50.056911, 19.932790) to 6f
    override val placeHolderDrawable = R.drawable.no_photo
    /**
     * Returns the class rather than an instance, so the caller decides when the intro screen is
     * started.
     */
    override fun getIntroActivityClass(): Class<*> = AppActivity::class.java
    override val menuDefaultDirection = 1
    override val audioMarkerIcon: AudioMarkerIcon = AudioMarkerIcon.Icon(R.drawable.marker_audio_icon)
}
