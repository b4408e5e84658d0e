/*
 * Drives view-level libraries under Robolectric: info pagers built from InfoItem lists, item and
 * photo pager fragments, the panorama sphere mesh with marker placement, and the reside menu's
 * swipe gesture. Plain views use the application context. Fragments are committed with commitNow
 * into a set-up FragmentActivity so their views exist before load is called. Touch tests idle the
 * main looper so queued animations finish before scale and translation are read.
 */
package pl.norririo.library

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.norririo.library.info_pager_library.HorizontalInfoPager
import pl.norririo.library.info_pager_library.InfoItem
import pl.norririo.library.info_pager_library.VerticalInfoPager
import pl.norririo.library.panorama_view.R as PanoramaR
import pl.norririo.library.panorama_view.model.Position
import pl.norririo.library.panorama_view.util.RecalculatePointPosition
import pl.norririo.library.panorama_view.viewer.Mesh
import pl.norririo.library.photopager.ItemBuilder
import pl.norririo.library.photopager.ItemPagerAdapter
import pl.norririo.library.photopager.PagerBuilder
import pl.norririo.library.photopager.R as PagerR
import pl.norririo.library.residingmenu.CustomResideMenu
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PhotoAndInfoViewsTest {

    /**
     * The application context, used for views that do not need an activity.
     */
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun infoPagersShowOneItemPerActionAndOnlyEnabledOnesReact() {
        val clicked = mutableListOf<String>()
        // The fourth argument is false only for index 1 ("Napisz"). The test expects that item's
        // click to be ignored, while the lambda records the titles of the items that respond.
        val items = listOf("Zadzwoń", "Napisz", "Odwiedź").mapIndexed { i, title ->
            InfoItem(android.R.drawable.ic_menu_call, title, "opis $i", i != 1) { clicked += title }
        }
        val horizontal = HorizontalInfoPager(context, null).apply { setInfoItems(items); setLineColor(android.R.color.black) }
        // The horizontal pager's first child is the row, holding one child per item in list order.
        val row = horizontal.getChildAt(0) as LinearLayout
        assertEquals(listOf("Zadzwoń", "Napisz", "Odwiedź"), (0 until row.childCount).map { row.getChildAt(it).findViewById<TextView>(PagerR.id.info_item_title).text.toString() })
        (0 until row.childCount).forEach { row.getChildAt(it).performClick() }
        assertEquals(listOf("Zadzwoń", "Odwiedź"), clicked)
        // setLineColor takes a color resource id; the last item's line is expected to have a plain
        // black ColorDrawable background.
        assertEquals(Color.BLACK, (row.getChildAt(2).findViewById<View>(PagerR.id.info_item_line).background as ColorDrawable).color)

        // A second setInfoItems call replaces the first list rather than appending to it: two
        // children, not five.
        val vertical = VerticalInfoPager(context, null).apply { setInfoItems(items); setInfoItems(items.take(2)) }
        assertEquals(2, vertical.childCount)
    }

    @Test
    fun pagersKeepPageOrderSelectByIdAndShowThePlaceholderWithoutPhotos() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val itemPager = ItemBuilder().build()
        val photoPager = PagerBuilder().build()
        // Both fragments go into the content view in one transaction. commitNow creates their
        // views synchronously, so requireView works right after.
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, itemPager).add(android.R.id.content, photoPager).commitNow()

        // Each id gets a page from the factory lambda, and the adapter keeps the ids in the given
        // order.
        itemPager.load(listOf(10, 20, 30)) { Fragment() }
        val pager = itemPager.requireView().findViewById<ViewPager>(PagerR.id.photo_pager)
        assertEquals(listOf(10, 20, 30), (pager.adapter as ItemPagerAdapter).ids)
        // Id 30 is third in the list, so selecting it by id moves the pager to index 2.
        itemPager.setCurrentItemById(30)
        assertEquals(2, pager.currentItem)
        // With three pages, index 3 is past the end; the pager is expected to stay on the last
        // page, 2.
        itemPager.setCurrentItem(3)
        assertEquals(2, pager.currentItem)

        // An empty photo array shows the no_photo placeholder and hides the parallax image.
        photoPager.load(intArrayOf())
        assertEquals(View.VISIBLE, photoPager.requireView().findViewById<ImageView>(PagerR.id.no_photo).visibility)
        assertEquals(View.GONE, photoPager.requireView().findViewById<View>(PagerR.id.parallax_image).visibility)
    }

    @Test
    fun panoramaMarkersLandOnTheSphereModel() {
        // A blank 360×180 bitmap serves as the panorama texture.
        val panorama = BitmapDrawable(context.resources, Bitmap.createBitmap(360, 180, Bitmap.Config.ARGB_8888))
        val positions = Mesh.getMesh(PanoramaR.raw.sphere, context.resources, panorama).positionsData
        // The mesh's position data must split into whole groups of nine floats.
        assertEquals(0, positions.size % 9)
        // The largest coordinate in the mesh is 10, the same radius the marker positions below
        // reach.
        assertEquals(10f, positions.maxOrNull())

        val point = RecalculatePointPosition(context, panorama, PanoramaR.raw.sphere)
        // The image center, scale (0.5, 0.5), maps to (0, 10, 0). Moving a quarter of the width
        // further, to 0.75, turns the point 90 degrees to (10, 0, 0).
        assertPosition(Position(0.0, 10.0, 0.0), point.calculateByScale(0.5, 0.5))
        assertPosition(Position(10.0, 0.0, 0.0), point.calculateByScale(0.75, 0.5))
    }

    /**
     * Compares each coordinate within 1e-6, so floating-point rounding in the computed position
     * does not fail the test.
     */
    private fun assertPosition(expected: Position, actual: Position) {
        assertEquals(expected.x, actual.x, 1e-6)
        assertEquals(expected.y, actual.y, 1e-6)
        assertEquals(expected.z, actual.z, 1e-6)
    }

    @Test
    fun resideMenuOpensBySwipeFromAnEnabledEdgeOnly() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val menu = CustomResideMenu(activity, android.R.layout.simple_list_item_1, -1).apply {
            // Margin of 100 px, at scale 0.5. The two swipes below show that a swipe from 10 px
            // off the right edge does nothing, while one from 10 px off the left edge opens the
            // menu.
            setScrollMargin(100)
            setScaleValue(0.5f)
            attachToActivity(activity)
        }
        // The test treats the menu's last child as the activity content that the menu scales and
        // shifts.
        val content = menu.getChildAt(menu.childCount - 1)
        // Lays the menu out 1000 px wide, so x = 10 and x = 990 are near the left and right edges.
        menu.layout(0, 0, 1000, 2000)

        swipe(menu, 990f, 500f)
        // The right-edge swipe leaves the content unscaled.
        assertEquals(1f, content.scaleX)
        swipe(menu, 10f, 900f)
        // The left-edge swipe scales the content to the configured 0.5 and moves it sideways.
        assertEquals(0.5f, content.scaleX)
        assertFalse(content.translationX == 0f)
    }

    /**
     * Sends down, two moves and up at y = 500, all with one timestamp. It then idles the main
     * looper for a second so any opening animation completes.
     */
    private fun swipe(view: View, fromX: Float, toX: Float) {
        val time = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to fromX, MotionEvent.ACTION_MOVE to (fromX + toX) / 2,
            MotionEvent.ACTION_MOVE to toX, MotionEvent.ACTION_UP to toX).forEach { (action, x) ->
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, 500f, 0))
        }
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
    }
}
