package pl.norririo.treespot.powiatKlodzki.report

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Host of the report screen, which shares its view model with this activity and finishes it once
 * the report is sent; the intent's extras (the item id) are the fragment's arguments.
 */
class ReportActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val fragment = ReportDetailFragment().apply { arguments = intent.extras }
            supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
        }
    }
}
