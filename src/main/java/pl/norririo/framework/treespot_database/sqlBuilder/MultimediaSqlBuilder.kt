/*
 * Builds a query over multimedia by adding columns, filters and a sort to the state inherited from
 * BaseSqlBuilder, returning the builder for chaining. Three column methods check flags in
 * DatabaseApplication.settings when they are called and add nothing when the flag is off. Titles
 * come from a language-restricted left join on multimedia_translation.
 */
package pl.norririo.framework.treespot_database.sqlBuilder

import pl.norririo.framework.core_database.DatabaseApplication
import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.framework.treespot_database.tables.treespotTable.MultimediaTable
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.LeftOuterJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where

class MultimediaSqlBuilder : BaseSqlBuilder() {

    override val tableName = "multimedia"

    override fun idColumn() = "multimedia.id"

    fun withAuthor(): MultimediaSqlBuilder {
        columns.add("multimedia.author")
        return this
    }

    fun withData(): MultimediaSqlBuilder {
        // multimedia.data is selected only when multimediaDataEnabled is set. Otherwise the column
        // is absent from the result.
        if (DatabaseApplication.settings.multimediaDataEnabled) {
            columns.add("multimedia.data")
        }
        return this
    }

    fun withType(): MultimediaSqlBuilder {
        columns.add("multimedia.type")
        return this
    }


    fun withRole(): MultimediaSqlBuilder {
        // The role column is added only when multimediaRoleEnabled is set.
        if (DatabaseApplication.settings.multimediaRoleEnabled) {

            columns.add("multimedia.role")
        }
        return this
    }

    fun withItemId(): MultimediaSqlBuilder {
        columns.add("multimedia.item_id")
        return this
    }

    fun withTitle(): MultimediaSqlBuilder {
        // With translations enabled, the left outer join keeps multimedia rows that have no
        // translation in the current language, and their title comes back null. With translations
        // disabled, neither the join nor the title column is added.
        if (DatabaseApplication.settings.multimediaTranslationEnabled) {
            joins.add(
                LeftOuterJoin(
                    tableName = "multimedia_translation",
                    localRow = "multimedia.id",
                    joinRow = MultimediaTable.Translation.MULTIMEDIA_ID,
                    where = Where.SimpleWhere(
                        "${MultimediaTable.Translation.LANG} = ?",
                        language
                    )
                )
            )
            columns.add(MultimediaTable.Translation.TITLE)
        }
        return this
    }

    fun filterByItemId(func: (columnName: String) -> FilterOption): MultimediaSqlBuilder {
        filterCreator.addToFilter(
            "multimedia.item_id",
            createFilterOption = func
        )
        return this
    }

    fun filterByType(func: (columnName: String) -> FilterOption): MultimediaSqlBuilder {
        filterCreator.addToFilter(
            "multimedia.type",
            createFilterOption = func
        )
        return this
    }

    /**
     * Adds the role filter even when multimediaRoleEnabled is false, because no flag check is made
     * here.
     */
    fun filterByRole(func: (columnName: String) -> FilterOption): MultimediaSqlBuilder {
        filterCreator.addToFilter(
            "multimedia.role",
            createFilterOption = func
        )
        return this
    }

    /**
     * Despite its name, this sorts on multimedia.item_id, using the overload that takes the column
     * name and the option factory separately.
     */
    fun sortByOrdinary(func: (columnName: String) -> SortOption): MultimediaSqlBuilder {
        sortCreator.addToSorter(
            "multimedia.item_id",
            func
        )
        return this
    }
}
