package pl.norririo.framework.core.forms

/**
 * A field of a form: gives its form key with the value entered and shows the errors sent for its
 * key.
 */
interface FormView {
    val keyWithValue: Pair<String, Any>

    fun refreshErrors(formErrors: FormRequestErrors)

    fun clearFocus()

    companion object {
        val noKeyException: IllegalStateException
            get() = IllegalStateException("Form view has to have form_key attribute")
    }
}
