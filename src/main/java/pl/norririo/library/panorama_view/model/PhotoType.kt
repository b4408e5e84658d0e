/*
 * Lists the four kinds of source a Photo's type can name.
 */
package pl.norririo.library.panorama_view.model

enum class PhotoType {
    URL,
    FILE,
    RESOURCE,
    DRAWABLE
}
