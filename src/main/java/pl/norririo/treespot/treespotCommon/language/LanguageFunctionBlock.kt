/*
 * Runs a lambda at most once per tag until the language changes. executeOnce checks a shared tag
 * list and either runs and records the lambda or logs a skip, while an observer on
 * LanguageManager.data empties the list.
 */
package pl.norririo.treespot.treespotCommon.language

import androidx.lifecycle.LifecycleOwner
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.library.mvvm.architecture.functionBlock.FunctionBlockScopeLogger
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull

/**
 * Block executing given function only once per language.
 * Executed tags are forgotten whenever the language changes.
 */
class LanguageFunctionBlock(
    lifecycleOwner: LifecycleOwner,
    val logger: FunctionBlockScopeLogger
) {

    private val list = mutableListOf<String>()

    init {
        LanguageManager.data.observeSkipNull(lifecycleOwner) { list.clear() }
    }

    @Synchronized
    fun executeOnce(tag: String, lambda: () -> Unit) {
        if (list.contains(tag).not()) {
            executeFunction(lambda, tag)
        } else {
            skipFunction(tag)
        }
    }

    private fun skipFunction(tag: String) {
        logger.skipped(tag)
    }

    private fun executeFunction(lambda: () -> Unit, tag: String) {
        logger.executed(tag)
        lambda()
        // The tag is recorded only after the lambda returns, so a throwing lambda leaves no tag
        // and runs again on the next call.
        list.add(tag)
    }
}
