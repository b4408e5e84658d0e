/*
 * Hosts a YouTubeFragment in fragment_container, handing it the launching intent's extras as
 * arguments.
 */
package pl.norririo.framework.core_treespot_framework.you_tube

import android.app.Activity
import android.os.Bundle

import pl.norririo.framework.core_treespot_framework.R

class YouTubeActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_you_tube)

        // Only on first creation, since after recreation the fragment manager restores the
        // existing fragment.
        if (savedInstanceState == null) {
            val youTubeFragment = YouTubeFragment()
            youTubeFragment.arguments = intent.extras
            fragmentManager.beginTransaction().replace(R.id.fragment_container, youTubeFragment).commit()
        }
    }
}
