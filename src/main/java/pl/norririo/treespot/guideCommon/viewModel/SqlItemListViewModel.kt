/*
 * Keeps the current item modifiers in LiveData and turns each non-null change into a reload.
 * loadWithModifiers and onQuery filter a list and publish it. The observer set up in init then
 * launches executeLoadWithModifiers. Subclasses supply the loading, the default modifiers and the
 * SQL builder.
 */
package pl.norririo.treespot.guideCommon.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.library.mvvm.architecture.functionBlock.FunctionBlockScopeLogger
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder
import pl.norririo.treespot.guideCommon.item.BaseItem
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.treespotCommon.language.LanguageFunctionBlock

abstract class SqlItemListViewModel<ItemType : BaseItem, SqlType : SqlBuilder>: BaseCoroutineViewModel(){

    private val blockScope = LanguageFunctionBlock(this, FunctionBlockScopeLogger())

    protected abstract suspend fun loadItems(sql: RawSql)
    protected abstract suspend fun executeLoadWithModifiers(modifiers: List<ItemModifier>)

    /**
     * Runs loadItems on the IO dispatcher through this view model's launch; the returned Job lets
     * the caller wait for or cancel that load.
     */
    protected fun loadItemsAsync(sql: RawSql): Job {
        return launch(DispatcherProvider.IO) { loadItems(sql) }
    }

    private val mutableItemModifierData = MutableLiveData<List<ItemModifier>>()
    val itemModifierData: LiveData<List<ItemModifier>> = mutableItemModifierData


    /**
     * Null values are skipped, and each published list starts its own coroutine; nothing here
     * cancels a load that is still running.
     */
    init {
        // Every new modifier list triggers a reload
        mutableItemModifierData.observeSkipNull(this) { modifiers ->
            launch { executeLoadWithModifiers(modifiers) }
        }
    }

    /**
     * Empty until the first list is published.
     */
    val currentModifiers: List<ItemModifier> get() = itemModifierData.value ?: listOf()

    fun loadWithModifiers(vararg modifiers: ItemModifier) {
        loadWithModifiers(modifiers.toList())
    }

    /**
     * Assigning value to MutableLiveData must happen on the main thread, so both overloads must be
     * called there.
     */
    fun loadWithModifiers(modifiers: List<ItemModifier>) {
        modifiers.removeDuplicatesAndInvalid().apply {
            println("SqlItemListViewModel|   Loading with $this")
            mutableItemModifierData.value = this
        }
    }

    /**
     * Reverses the order and keeps only valid modifiers; for example, [A, B invalid, C] becomes
     * [C, A].
     */
    private fun List<ItemModifier>.removeDuplicatesAndInvalid() = reversed().filter { it.isValid }

    fun executeOnce(tag: String, lambda: () -> Unit){
        blockScope.executeOnce(tag, lambda)
    }

    /**
     * Replaces any Name modifier with one for the query, or drops it when the query is empty; for
     * example, [A, Name("x")] with "oak" is published as [Name("oak"), A].
     */
    fun onQuery(query: String) {
        val modifiers = currentModifiers.filter { it !is ItemModifier.Name }.toMutableList()
        if(query.isNotEmpty()) modifiers.add(ItemModifier.Name(query))
        loadWithModifiers(modifiers)
    }

    abstract fun createNewSqlBuilder(): SqlType

    abstract val defaultModifiers: List<ItemModifier>
}
