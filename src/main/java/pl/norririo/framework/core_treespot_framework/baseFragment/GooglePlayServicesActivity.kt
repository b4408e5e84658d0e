package pl.norririo.framework.core_treespot_framework.baseFragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import pl.norririo.framework.core_treespot_framework.R

/**
 * Shown instead of a map when Google Play services are missing or out of date: tells the user so
 * and opens the store page of Google Play services.
 */
class GooglePlayServicesActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_google_play_services)
        findViewById<View>(R.id.google_play_services_install).setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms")))
            finish()
        }
    }
}
