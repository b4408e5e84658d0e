// STAND-IN for com.wang.avi.AVLoadingIndicatorView (com.wang.avi:library), which no package registry serves.
// The project only places it in layouts and shows or hides it: here it is Android's own indeterminate
// (spinning) ProgressBar.
package com.wang.avi

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

class AVLoadingIndicatorView(context: Context, attrs: AttributeSet?) :
    ProgressBar(context, attrs, android.R.attr.progressBarStyle) {

    init {
        isIndeterminate = true
    }
}
