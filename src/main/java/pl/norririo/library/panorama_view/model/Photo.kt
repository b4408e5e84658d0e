/*
 * Holds a photo's kind of source together with its untyped source value.
 */
package pl.norririo.library.panorama_view.model

import java.io.Serializable

class Photo(
    val type: PhotoType,
    val file: Any
) : Serializable
