package pl.norririo.treespot.applicationCoreUi.toolbar

import android.content.Context
import android.util.AttributeSet
import pl.norririo.treespot.applicationCoreUi.R

/**
 * Concrete toolbar that adds no behaviour and passes the default application_toolbar layout
 * explicitly.
 */
class ApplicationToolbar(context: Context, attrs: AttributeSet?) : AbstractApplicationToolbar(context, attrs, R.layout.application_toolbar)
