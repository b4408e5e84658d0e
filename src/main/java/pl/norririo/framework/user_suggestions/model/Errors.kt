/*
 * Groups validation messages per input field, each a nullable list of strings, and flattens them
 * into one list with getErrors.
 */
package pl.norririo.framework.user_suggestions.model

/**
 * Every field defaults to null, so a field left out when constructing stays null and later adds no
 * messages.
 */
data class Errors(
    val user_email: List<String>? = null,
    val user_phone: List<String>? = null,
    val object_id: List<String>? = null,
    val name: List<String>? = null,
    val description: List<String>? = null,
    val latitude: List<String>? = null,
    val longitude: List<String>? = null,
    val category_id: List<String>? = null,
    val city_id: List<String>? = null,
    val address: List<String>? = null,
    val postal_code: List<String>? = null,
    val phone: List<String>? = null,
    val www: List<String>? = null,
    val email: List<String>? = null,
    val photo: List<String>? = null
) {
    /**
     * Builds a new list on each call by appending the messages of every non-null field in
     * declaration order, user_email first and photo last. If all fields are null, the list is
     * empty. Duplicates are kept. For example, name = ["a"] and email = ["b", "c"] give ["a", "b",
     * "c"].
     */
    fun getErrors(): List<String> {
        val list = mutableListOf<String>()

        user_email?.let { list.addAll(it) }
        user_phone?.let { list.addAll(it) }
        object_id?.let { list.addAll(it) }
        name?.let { list.addAll(it) }
        description?.let { list.addAll(it) }
        latitude?.let { list.addAll(it) }
        longitude?.let { list.addAll(it) }
        category_id?.let { list.addAll(it) }
        city_id?.let { list.addAll(it) }
        address?.let { list.addAll(it) }
        postal_code?.let { list.addAll(it) }
        phone?.let { list.addAll(it) }
        www?.let { list.addAll(it) }
        email?.let { list.addAll(it) }
        photo?.let { list.addAll(it) }

        return list
    }
}
