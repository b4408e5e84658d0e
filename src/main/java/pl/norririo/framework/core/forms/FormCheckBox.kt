/*
 * Check box form field that reads its key from the form_key attribute, reports its checked state
 * as a Boolean value, and shows any error for its key as a toast.
 */
package pl.norririo.framework.core.forms

import android.content.Context
import android.util.AttributeSet
import android.widget.CheckBox

import pl.norririo.framework.core.R
import pl.norririo.library.view_utils_library.toast

class FormCheckBox(context: Context, attrs: AttributeSet?) : CheckBox(context, attrs), FormView {

    var key: String = ""

    override val keyWithValue: Pair<String, Any> get() = key to isChecked

    init {

        context.theme.obtainStyledAttributes(attrs, R.styleable.FormCheckBox, 0, 0).apply {
            try {
                key = getString(R.styleable.FormCheckBox_form_key) ?: ""
            } finally {
                recycle()
            }
        }
        // Construction fails when the attribute is absent or empty, so an instance always has a
        // key.
        if (key.isEmpty()) throw FormView.noKeyException
    }

    override fun refreshErrors(formErrors: FormRequestErrors) {
        formErrors.errors[key]?.event?.let(
            context::toast
        )
    }

}
