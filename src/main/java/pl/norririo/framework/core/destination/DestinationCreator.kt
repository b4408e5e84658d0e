package pl.norririo.framework.core.destination

import android.os.Bundle
import android.os.Parcelable

/**
 * Travels in a Bundle to the screen that opens the navigation destination it stands for.
 */
interface DestinationCreator : Parcelable

private const val NAV_DEST_CREATOR_KEY = "NAV_DEST_CREATOR_KEY"
/**
 * The creator is stored as a Parcelable under a fixed key, so a second call replaces the first.
 */
fun Bundle.putDestinationCreator(creator: DestinationCreator): Bundle {
    this.putParcelable(
        NAV_DEST_CREATOR_KEY,
        creator
    )
    return this
}
fun Bundle.getDestinationCreator(): DestinationCreator? {
    return this.getParcelable(NAV_DEST_CREATOR_KEY)
}
