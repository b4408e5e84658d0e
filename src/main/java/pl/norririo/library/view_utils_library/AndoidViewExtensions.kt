/*
 * Adds property syntax for common View setters. Write-only properties have a throwing getter
 * marked deprecated at ERROR level, so reading them fails at compile time. The per-side padding
 * properties read the current padding and replace one side only.
 */
package pl.norririo.library.view_utils_library

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import kotlin.DeprecationLevel

@get:Deprecated(level = DeprecationLevel.ERROR, message = NO_GETTER)
var View.padding: Int
    get() = noGetterError()
    set(value) {
        // For example, padding = 8 sets all four sides to 8 pixels.
        setPadding(value, value, value, value)
    }

@get:Deprecated(level = DeprecationLevel.ERROR, message = NO_GETTER)
var TextView.textColor: Int
    get() = noGetterError()
    set(value) {
        setTextColor(value)
    }

@get:Deprecated(level = DeprecationLevel.ERROR, message = NO_GETTER)
var View.backgroundColor: Int
    get() = noGetterError()
    set(value) {
        setBackgroundColor(value)
    }

@get:Deprecated(level = DeprecationLevel.ERROR, message = NO_GETTER)
var ImageView.imageResource: Int
    get() = noGetterError()
    set(value) {
        setImageResource(value)
    }

var View.leftPadding
    get() = paddingLeft
    set(value) {
        // The other sides keep their current values; leftPadding = 16 on 4,4,4,4 gives 16,4,4,4.
        setPadding(value, paddingTop, paddingRight, paddingBottom)
    }

var View.topPadding
    get() = paddingTop
    set(value) {
        setPadding(paddingLeft, value, paddingRight, paddingBottom)
    }

var View.rightPadding
    get() = paddingRight
    set(value) {
        setPadding(paddingLeft, paddingTop, value, paddingBottom)
    }

var View.bottomPadding
    get() = paddingBottom
    set(value) {
        setPadding(paddingLeft, paddingTop, paddingRight, value)
    }

/**
 * Returning Nothing lets one function serve as the getter for any property type; error throws
 * IllegalStateException.
 */
fun noGetterError(): Nothing {
    error("Property does not have a getter")
}

/**
 * This is const so it can be an annotation argument.
 */
const val NO_GETTER = "Property does not have a getter"
