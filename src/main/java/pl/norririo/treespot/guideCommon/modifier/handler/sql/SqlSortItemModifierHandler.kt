/*
 * Applies one sort modifier to an ItemSqlBuilder by calling the sort method that matches its
 * subtype. The builder gives each lambda its column name, which comes back as an ascending or
 * descending SortOption. A UserLocation sort leaves the builder unchanged.
 */
package pl.norririo.treespot.guideCommon.modifier.handler.sql

import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.treespot.guideCommon.modifier.ItemModifier

internal class SqlSortItemModifierHandler {

	fun handle(modifier: ItemModifier.Sort, sqlBuilder: ItemSqlBuilder) {
		// The when covers every Sort subtype shown, with no else branch.
		when (modifier) {
			is ItemModifier.Sort.Name -> {
				sqlBuilder.sortByName {
					modifier.toSortOption(it)
				}
			}

			is ItemModifier.Sort.StartDate -> {
				sqlBuilder.sortByDateStart {
					modifier.toSortOption(it)
				}
			}

			is ItemModifier.Sort.ModifyDate -> {
				sqlBuilder.sortByDateModify {
					modifier.toSortOption(it)
				}
			}

			is ItemModifier.Sort.UserLocation -> {
			}

			is ItemModifier.Sort.Length -> {
				sqlBuilder.sortByTripDistance {
					modifier.toSortOption(it)
				}
			}

			is ItemModifier.Sort.Duration -> {
				sqlBuilder.sortByTripDuration {
					modifier.toSortOption(it)
				}
			}

			is ItemModifier.Sort.Weight -> {
				sqlBuilder.sortByWeight {
					modifier.toSortOption(it)
				}
			}

			is ItemModifier.Sort.Category -> {
				sqlBuilder.sortByCategoryId {
					modifier.toSortOption(it)
				}
			}
		}
	}

	/**
	 * The direction comes only from the ascending flag. For example, ascending true with column
	 * "name" gives SortOption.ASC("name").
	 */
	private fun ItemModifier.Sort.toSortOption(column: String): SortOption {
		return if (this.ascending) {
			SortOption.ASC(column)
		} else {
			SortOption.DESC(column)
		}
	}
}
