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
                // The form_key attribute overrides the constructor key when set; otherwise the
                // key passed in code is kept.
                this@FormEditText.key = getString(R.styleable.FormEditText_form_key) ?: this@FormEditText.key
            } finally {
                recycle()
            }
        }

        // The key check runs after attribute parsing, so it throws when neither form_key nor a key
        // passed in code is set.
        if (this.key.isEmpty()) throw FormView.noKeyException
    }

    override fun refreshErrors(formErrors: FormRequestErrors) {
        formErrors.errors[key]?.event?.let {
            context.toast(it)
        }
    }
}
