/*
 * Selects the GPX router type for routes and sets the segment colour parameter id to 2.
 */
package pl.norririo.treespot.powiatKlodzki

import pl.norririo.framework.core_database.configuration.AbstractRouterSettings
import pl.norririo.framework.core_database.configuration.RouterType

object RouterSettings : AbstractRouterSettings() {
    override val routerType: RouterType = RouterType.GPX
    override val segmentColorParamId: Int = 2
}
