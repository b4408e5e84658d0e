/*
 * Selects whether back hides the sliding panel or acts by default.
 */
package pl.norririo.framework.core.views.fullScreenAware

enum class OnBackPressedBehaviour {

    HIDE_SLIDING_PANEL,
    DEFAULT_BEHAVIOUR
}
