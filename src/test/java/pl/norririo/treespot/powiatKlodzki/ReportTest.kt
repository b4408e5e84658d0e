/*
 * Reports a problem with a place through its detail screen. The report activity is built from the
 * intent that the detail screen started. The test grants the camera permission and writes the
 * camera's photo by hand. A first send without an e-mail must show an error, and a second send
 * with an e-mail must show the sent dialog, whose confirm button closes the activity and leaves
 * the place's detail on screen.
 */
package pl.norririo.treespot.powiatKlodzki

import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pl.norririo.treespot.appGuide.place.detail.PlaceDetailFragment
import pl.norririo.treespot.powiatKlodzki.report.ReportActivity
import pl.norririo.treespot.powiatKlodzki.report.ReportDetailFragment

/**
 * Reporting a problem with a place, from its detail, against the stand-in server (app.baseUrl), as
 * JobsTest runs the other jobs.
 */
@RunWith(AppStartTest.HostRunner::class)
@Config(application = App::class, qualifiers = "w411dp-h820dp")
class ReportTest {

    /**
     * JUnit applies this rule around the test, before the launcher below is built.
     */
    @get:Rule
    val network = StandInNetwork()

    @Test
    fun aProblemWithAPlaceIsReportedWithAPhotoAndTheUserIsBackAtThePlace() {
        val user = Launcher(runStartService = true).apply { allowLocation() }
        user.tap("Bazylika w Wambierzycach")
        user.tap("Zgłoś problem")
        // Robolectric does not start the activity, so it is built from the recorded intent.
        val report = Robolectric.buildActivity(ReportActivity::class.java, user.runUntil { shadowOf(user.app).nextStartedActivity }).setup().get()
        val text = { id: Int -> report.findViewById<TextView>(id) }
        user.runUntil { text(R.id.report_item_name).text.takeIf { it == "Bazylika w Wambierzycach" } }

        text(R.id.report_description).text = "Brama do bazyliki jest zamknięta."
        report.findViewById<View>(R.id.send_button).performClick()
        // The description alone is not enough, because without an e-mail the info text asks for a
        // valid address.
        user.runUntil { text(R.id.info_text).text.takeIf { it.contains("Podaj prawidłowy adres e-mail") } }

        // The user allows the camera, which writes its photo where it was asked to and answers.
        report.findViewById<View>(R.id.add_a_photo).performClick()
        val question = user.runUntil { shadowOf(report).lastRequestedPermission }
        // The grant is set on the shadow application, and then the result is handed to the
        // activity directly, since no permission dialog answers in this test.
        shadowOf(report.application).grantPermissions(*question.requestedPermissions)
        report.onRequestPermissionsResult(question.requestCode, question.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        val camera = user.runUntil { shadowOf(report).nextStartedActivityForResult }.intent
        // A 640×480 JPEG is written at quality 90 to the EXTRA_OUTPUT uri, and the `!!` fails the
        // test if the intent carries no uri.
        report.contentResolver.openOutputStream(camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!)!!.use {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        // The data is null because the photo is read from the file that was written, not from the
        // result intent.
        shadowOf(report).receiveResult(camera, Activity.RESULT_OK, null)
        // The add-photo button hides once a photo is attached.
        user.runUntil { report.findViewById<View>(R.id.add_a_photo).takeIf { !it.isShown } }

        text(R.id.email_text).text = "turysta@example.pl"
        report.findViewById<View>(R.id.send_button).performClick()
        // `single()` throws unless exactly one `ReportDetailFragment` is present.
        val screen = report.supportFragmentManager.fragments.filterIsInstance<ReportDetailFragment>().single()
        val sent = user.runUntil { screen.childFragmentManager.findFragmentByTag("REPORT_SENT_DIALOG")?.view }
        sent.findViewById<View>(R.id.confirm_button).performClick()
        assertTrue(report.isFinishing)
        assertTrue(user.screen is PlaceDetailFragment && user.shows("Bazylika w Wambierzycach"))
    }
}
