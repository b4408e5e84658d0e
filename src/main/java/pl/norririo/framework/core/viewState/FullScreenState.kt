/*
 * Enumerates a closed and two open full-screen states; reversing either open state closes it, and
 * reversing CLOSE always gives OPEN_NORMAL.
 */
package pl.norririo.framework.core.viewState

enum class FullScreenState {

    OPEN_NORMAL,
    OPEN_WITHOUT_MENU,
    CLOSE;

    fun reverse() = when (this) {
        OPEN_NORMAL -> CLOSE
        OPEN_WITHOUT_MENU -> CLOSE
        CLOSE -> OPEN_NORMAL
    }

    fun isOpen() = when (this) {
        OPEN_NORMAL -> true
        OPEN_WITHOUT_MENU -> true
        CLOSE -> false
    }

    /**
     * The two open states match each other in either direction, while CLOSE matches only itself.
     */
    fun isTheSame(state: FullScreenState) = if (this == state || (this == OPEN_WITHOUT_MENU && state == OPEN_NORMAL)) {
        true
    } else if (state == OPEN_WITHOUT_MENU) {
        this == OPEN_NORMAL
    } else {
        false
    }

}
