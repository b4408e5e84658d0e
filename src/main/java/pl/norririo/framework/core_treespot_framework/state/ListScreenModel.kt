/*
 * Models the three phases of loading a list screen and maps each one to a ResponseState through
 * toState, so code that only understands ResponseState can render any phase.
 */
package pl.norririo.framework.core_treespot_framework.state

import pl.norririo.library.state.ConvertibleToState
import pl.norririo.library.state.ResponseState

sealed class ListScreenModel<T> : ConvertibleToState {
    class InProgress<T> : ListScreenModel<T>() {
        override fun toState(): ResponseState {
            return ResponseState.LOADING
        }
    }

    data class Loaded<T>(val data: List<T>) : ListScreenModel<T>() {
        override fun toState(): ResponseState {
            // An empty list maps to EMPTY rather than SUCCESS, so a load that returns zero items
            // shows the empty state.
            return if (data.isEmpty()) ResponseState.EMPTY else ResponseState.SUCCESS

        }
    }

    data class Failure<T>(val error: Throwable) : ListScreenModel<T>() {

        /**
         * This runs at construction, so every Failure prints its error even if toState is never
         * called.
         */
        init {
            error.printStackTrace()
            println("ERROR OCCURED! $error")
        }

        override fun toState(): ResponseState {
            return ResponseState.FAILURE(error.localizedMessage)
        }
    }
}
