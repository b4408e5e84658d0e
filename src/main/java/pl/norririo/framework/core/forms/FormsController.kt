package pl.norririo.framework.core.forms

import pl.norririo.framework.core.singleEvent.EventLiveSupervisor

/**
 * A class used to manage state of form.
 */
class FormsController {

    /**
     * Order of addition is kept and the same view may be added twice.
     */
    private val forms = mutableListOf<FormView>()

    /**
     * Adds new [formView] which will be a part of a form.
     * @param formView [FormView]
     */
    fun addFormView(formView: FormView) {
        forms.add(formView)
    }

    /**
     * Creates a Map with key of data key, and value with data inserted to view.
     *
     * @return Map<String, Any>
     */
    fun createRequestMap(): Map<String, Any> = mutableMapOf<String, Any>().apply {
        // Views are added in order, so if two views return the same key the later one's value
        // wins.
        putAll(forms.map { it.keyWithValue })
    }

    /**
     * Applies errors to every form view
     */
    fun applyErrors(errors: Map<String, EventLiveSupervisor<String>>) {
        // Each view gets the whole error map, so any view may react to any key.
        forms.forEach { it.refreshErrors(FormRequestErrors(errors)) }
    }

    fun clearFocus() {
        forms.forEach(FormView::clearFocus)
    }
}
