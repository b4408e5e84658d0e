/*
 * Builds raw SQL from a list of item modifiers on the default dispatcher and passes it to the
 * injected load callback.
 */
package pl.norririo.treespot.guideCommon.modifier.handler.sql

import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.handler.ItemModifierHandler

class SqlItemModifierHandler(
	private val sqlBuilderCreator: () -> ItemSqlBuilder,
	private val load: suspend (RawSql) -> Unit
) : ItemModifierHandler {

	override suspend fun handle(modifiers: List<ItemModifier>) {
		withContext(DispatcherProvider.Default) {
			// A new builder is created on every call, so no builder state is shared between calls.
			val sqlBuilder = sqlBuilderCreator()
			SqlItemModifierCreator.createSql(
				sqlBuilder,
				modifiers
			).run {
				println("Loaded sql $this")
				// Runs inside withContext, so loading also happens on the default dispatcher.
				load(this)
			}
		}
	}
}
