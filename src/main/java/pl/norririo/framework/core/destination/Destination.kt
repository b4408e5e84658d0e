/*
 * Pairs a navigation destination id with an optional Bundle of arguments.
 */
package pl.norririo.framework.core.destination

import android.os.Bundle

class Destination(
    val id: Int,
    val bundle: Bundle? = null
)
