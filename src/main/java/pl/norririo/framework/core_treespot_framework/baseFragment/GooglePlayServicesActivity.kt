package pl.norririo.framework.core_treespot_framework.baseFragment

import android.app.Activity
import android.os.Bundle
import com.google.android.gms.common.GoogleApiAvailability

/**
 * Shown instead of a map when Google Play services are missing or out of date: offers Google's own
 * dialog to install or update them and closes with it.
 */
class GooglePlayServicesActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val availability = GoogleApiAvailability.getInstance()
        val dialog = availability.getErrorDialog(this, availability.isGooglePlayServicesAvailable(this), 0)
        if (dialog == null) {
            finish()
        } else {
            dialog.setOnDismissListener { finish() }
            dialog.show()
        }
    }
}
