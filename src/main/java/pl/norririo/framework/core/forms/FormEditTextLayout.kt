/*
 * Material text input layout used as a form field. Its key comes from form_key or else from the
 * constructor argument. Its value is the trimmed text of an EditText found among its descendants,
 * and errors for its key appear as the layout's error text.
 */
package pl.norririo.framework.core.forms

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText

import com.google.android.material.textfield.TextInputLayout

import pl.norririo.framework.core.R
import pl.norririo.framework.core.extensions.executeOnAllChildViews

class FormEditTextLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    key: String = ""
) : TextInputLayout(context, attrs, defStyleAttr), FormView {

    private var key: String = key
    private val noEditTextException = IllegalStateException("EditText has to be layout's child")
    override val keyWithValue: Pair<String, String>
        get() = getEditableTextView()?.text?.run { key to toString().trim() }
            ?: throw noEditTextException

    init {
        context.theme.obtainStyledAttributes(attrs, R.styleable.FormEditTextLayout, 0, 0).apply {
            try {
                this@FormEditTextLayout.key = getString(R.styleable.FormEditTextLayout_form_key) ?: key
            } finally {
                recycle()
            }
        }
        if (this.key.isEmpty()) throw FormView.noKeyException
    }

    /**
     * If there are several EditText descendants, the last one visited is returned.
     */
    private fun getEditableTextView(): EditText? {
        var editText: EditText? = null
        executeOnAllChildViews { if (it is EditText) editText = it }
        return editText
    }


    override fun refreshErrors(formErrors: FormRequestErrors) {
        val error = formErrors.errors[key]?.event

        // A missing entry passes null, which clears any error shown before.
        setError(error)
    }

    override fun clearFocus() {
        super.clearFocus()
        getEditableTextView()?.clearFocus()
    }

}
