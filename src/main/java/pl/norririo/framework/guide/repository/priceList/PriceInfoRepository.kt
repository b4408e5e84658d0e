/*
 * Gives PriceInfo the base Repository behaviour over TreespotDatabaseManager, with no relays of
 * its own.
 */
package pl.norririo.framework.guide.repository.priceList

import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.guide.converters.priceList.PriceInfoConverter
import pl.norririo.framework.guide.entities.priceList.PriceInfo
import pl.norririo.framework.treespot_database.TreespotDatabaseManager

/**
 * Unless a converter is passed, a fresh PriceInfoConverter is built for each instance.
 */
class PriceInfoRepository(converter: Converter<PriceInfo> = PriceInfoConverter()) : Repository<PriceInfo>(converter, TreespotDatabaseManager)
