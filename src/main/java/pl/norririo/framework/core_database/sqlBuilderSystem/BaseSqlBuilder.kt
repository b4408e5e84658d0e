package pl.norririo.framework.core_database.sqlBuilderSystem

import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

abstract class BaseSqlBuilder : SqlBuilder(){

    init {
        // Every query built from this base is deduplicated with DISTINCT.
        this.addDistinct()
    }

    // Always follows the current locale; the stored value is never read.
    override var language: String = "pl"
    get() =  LanguageManager.currentLocale?.language ?: "pl"
}
