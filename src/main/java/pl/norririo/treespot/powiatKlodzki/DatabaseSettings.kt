/*
 * Turns off multimedia translation, roles, data and item weight for this app's database, and takes
 * its routing from RouterSettings.
 */
package pl.norririo.treespot.powiatKlodzki

import pl.norririo.framework.core_database.configuration.AbstractDatabaseSettings
import pl.norririo.framework.core_database.configuration.AbstractRouterSettings

object DatabaseSettings : AbstractDatabaseSettings() {
    override val multimediaTranslationEnabled: Boolean = false
    override val multimediaRoleEnabled: Boolean = false
    override val multimediaDataEnabled: Boolean = false
    override val itemWeightEnabled: Boolean = false
    override val routerSettings: AbstractRouterSettings = RouterSettings
}
