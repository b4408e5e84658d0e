package pl.norririo.framework.core.staticFactories

import android.content.Context
import android.content.Intent
import android.os.Bundle

class IntentFactory {

    companion object {
        /**
         * Creates Intent which can be easily used for inter application communication.
         * @return [android.content.Intent] object to easily pass info between activities*/
        fun createWithBundle(context: Context, intentClass: Class<*>?, bundle: Bundle): Intent {
            // A null class gives an Intent with no component set, so it will not reach a specific
            // activity.
            return Intent(context, intentClass).apply {
                putExtras(bundle)
            }
        }
    }
}
