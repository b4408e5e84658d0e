package pl.norririo.library.photo_gallery_library

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * The gallery's pager: a swipe first pans a zoomed [TouchImageView] and turns the page only once
 * the image's edge is reached (ViewPager asks each page's canScrollHorizontally).
 */
class ExtendedViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs)
