package pl.norririo.framework.core.forms

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText

import pl.norririo.framework.core.R
import pl.norririo.library.view_utils_library.toast

class FormEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    key: String = ""
) : EditText(context, attrs, defStyleAttr), FormView {

    private var key: String = key
    override val keyWithValue: Pair<String, Any> get() = key to text.toString()

    init {
        context.theme.obtainStyledAttributes(attrs, R.styleable.FormEditText, 0, 0).apply {
            try {
                // The form_key attribute always overwrites the constructor key, falling back to
                // empty when absent, so a key passed in code is dropped unless the XML sets one.
                this@FormEditText.key = getString(R.styleable.FormEditText_form_key) ?: ""
            } finally {
                recycle()
            }
        }

        // The key check runs after attribute parsing, so an empty or missing form_key throws.
        if (this.key.isEmpty()) throw FormView.noKeyException
    }

    override fun refreshErrors(formErrors: FormRequestErrors) {
        formErrors.errors[key]?.event?.let {
            context.toast(it)
        }
    }
}
