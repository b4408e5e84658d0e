/*
 * Holds one user suggestion and turns it into named text parts for a multipart request. createMap
 * always adds user_email, then adds each other field only when it is non-null, under its
 * snake_case form name, so absent fields send no part at all. Numbers go out as their toString
 * text, and every part uses the same multipart/form-data media type.
 */
package pl.norririo.framework.user_suggestions.model

import okhttp3.MediaType
import okhttp3.RequestBody

data class SubmitItemRequest(
    val userEmail: String, // user_email (required)
    val userPhone: String? = null, // user_phone (optional)
    val objectId: Int? = null, // object_id (optional)
    val name: String? = null, // name (optional)
    val description: String? = null, // description (optional)
    val latitude: Double? = null, // latitude (optional)
    val longitude: Double? = null, // longitude (optional)
    val categoryId: Int? = null, // category_id (optional)
    val cityId: Int? = null, // city_id (optional)
    val address: String? = null, // address (optional)
    val postalCode: String? = null, // postal_code (optional)
    val phone: String? = null, // phone (optional)
    val www: String? = null, // www (optional)
    val email: String? = null // email (optional)
) {
    // Function to convert the data class into a Map<String, RequestBody>
    fun createMap(): Map<String, RequestBody> {
        // mutableMapOf keeps insertion order, so parts come out in the order they are added below.
        val map = mutableMapOf<String, RequestBody>()

        // Add required field (always sent)
        map["user_email"] =
            RequestBody.create(MediaType.parse("multipart/form-data"), userEmail)

        // Add optional fields if they are not null
        userPhone?.let {
            map["user_phone"] = RequestBody.create(MediaType.parse("multipart/form-data"), it)
        }
        objectId?.let {
            // Ints become decimal text, so an objectId of 42 is sent as "42".
            map["object_id"] =
                RequestBody.create(MediaType.parse("multipart/form-data"), it.toString())
        }
        name?.let {
            map["name"] = RequestBody.create(MediaType.parse("multipart/form-data"), it)
        }
        description?.let {
            map["description"] = RequestBody.create(MediaType.parse("multipart/form-data"), it)
        }
        latitude?.let {
            // Doubles use Kotlin's toString, so 52.2297 gives "52.2297", but 0.0001 gives
            // "1.0E-4".
            map["latitude"] =
                RequestBody.create(MediaType.parse("multipart/form-data"), it.toString())
        }
        longitude?.let {
            map["longitude"] =
                RequestBody.create(MediaType.parse("multipart/form-data"), it.toString())
        }
        categoryId?.let {
            map["category_id"] =
                RequestBody.create(MediaType.parse("multipart/form-data"), it.toString())
        }
        cityId?.let {
            map["city_id"] =
                RequestBody.create(MediaType.parse("multipart/form-data"), it.toString())
        }
        address?.let {
            map["address"] = RequestBody.create(MediaType.parse("multipart/form-data"), it)
        }
        postalCode?.let {
            map["postal_code"] = RequestBody.create(MediaType.parse("multipart/form-data"), it)
        }
        phone?.let {
            map["phone"] = RequestBody.create(MediaType.parse("multipart/form-data"), it)
        }
        www?.let {
            map["www"] = RequestBody.create(MediaType.parse("multipart/form-data"), it)
        }
        // This is the suggested item's own contact email, sent under its own key apart from
        // user_email.
        email?.let {
            map["email"] = RequestBody.create(MediaType.parse("multipart/form-data"), it)
        }

        // A fresh map is returned on every call, and an empty optional string is still sent, since
        // only null is skipped.
        return map
    }
}
