/*
 * Gives the Advertise entity a repository on the shared Repository base, bound to
 * TreespotDatabaseManager and converting rows with an AdvertiseConverter unless the caller
 * supplies another converter.
 */
package pl.norririo.framework.guide.repository

import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.guide.converters.AdvertiseConverter
import pl.norririo.framework.guide.entities.Advertise
import pl.norririo.framework.treespot_database.TreespotDatabaseManager

class AdvertiseRepository(converter : Converter<Advertise> = AdvertiseConverter()) : Repository<Advertise>(converter, TreespotDatabaseManager){
}
