/*
 * Two filter holders: one keeps named predicates and applies them in memory to a replaceable
 * collection, the other forwards filter options to a wrapped SqlBuilder and hands that builder to
 * a callback.
 */
package pl.norririo.framework.core_database.filterer

import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

sealed class Filterer {
    class OnCollection<T>(var collection: Collection<T>):Filterer() {

        /**
         * Keyed by name, so adding under an existing key replaces that predicate.
         */
        private val predicates: MutableMap<String, (T) -> Boolean> = HashMap()

        fun addFilter(key:String, predicate: (T) -> Boolean)
        {
            predicates[key] = predicate
        }

        fun removeFilter(key:String)
        {
            predicates.remove(key)
        }

        fun setCollectionAndFilter(collection: Collection<T>):List<T>
        {
            this.collection = collection
            return filter()
        }

        fun filter():List<T>
        {
            // An item is kept only if every predicate accepts it; with no predicates the whole
            // collection is returned.
            return collection.asSequence().filter { filterItem -> predicates.all { it.value(filterItem) }  }.toList()
        }

    }
    class OnDatabase(private val sqlBuilder: SqlBuilder):Filterer() {

        fun addFilter(filterOption: FilterOption)
        {
            sqlBuilder.addFilterOption(filterOption)
        }

        fun addFilters(filterOptions: Collection<FilterOption>)
        {
            for(option in filterOptions)
                sqlBuilder.addFilterOption(option)
        }

        fun removeFilter(column: String)=sqlBuilder.removeFilterOption(column)

        fun getFilteredBuilder(callback:(SqlBuilder)->Unit) { callback(sqlBuilder) }
    }
}
