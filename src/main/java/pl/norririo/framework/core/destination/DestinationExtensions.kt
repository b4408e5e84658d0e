/*
 * Stores and reads a navigation destination id in a Bundle under one fixed key.
 */
package pl.norririo.framework.core.destination

import android.os.Bundle

private const val NAV_DEST_KEY = "NAV_DEST_KEY"
fun Bundle.putNavigationDestination(destinationId: Int): Bundle {
    this.putInt(
        NAV_DEST_KEY,
        destinationId
    )
    return this
}
fun Bundle.getNavigationDestination(): Int {
    // Returns -1 when no id was stored.
    return this.getInt(NAV_DEST_KEY, -1)
}
