/*
 * Supplies the pager with one ImageFragment per PhotoItem, built from its photo, author and title,
 * and reports the list size as the page count.
 */
package pl.norririo.library.photo_gallery_library

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class PhotoGalleryAdapter(fragmentManager: FragmentManager, private val urls: List<PhotoItem>) : FragmentStatePagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment {
        val item = urls[position]
        return ImageFragment.newInstance(item.photo, item.author, item.title)
    }

    override fun getCount(): Int {
        return urls.size
    }

}
