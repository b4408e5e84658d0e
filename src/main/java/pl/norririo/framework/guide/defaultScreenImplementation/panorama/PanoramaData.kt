/*
 * Holds panorama content parsed from JSON: its markers and north offset.
 */
package pl.norririo.framework.guide.defaultScreenImplementation.panorama

import pl.norririo.library.panorama_view.model.Marker

data class PanoramaData(val markers: List<Marker>, val northOffset: Double)
