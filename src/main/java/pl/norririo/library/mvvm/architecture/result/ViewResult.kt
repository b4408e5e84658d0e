package pl.norririo.library.mvvm.architecture.result

/**
 * A result that folds into the screen's view state: it builds the next state from the last one.
 */
interface ViewResult<ViewState> {
    /**
     * Receives the previous state; the returned value replaces it.
     */
    fun toViewState(lastState: ViewState): ViewState
}
