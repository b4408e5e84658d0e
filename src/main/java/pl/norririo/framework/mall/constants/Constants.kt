/*
 * Adds a Plan group of string keys to the core constants interface, for showing the car and for
 * navigating to the car, a store or a sprite.
 */
package pl.norririo.framework.mall.constants

interface Constants : pl.norririo.framework.core_treespot_framework.constants.Constants {

    interface Plan {
        companion object {
            const val SHOW_CAR = "SHOW_CAR"
            const val NAVIGATE_TO_CAR = "NAVIGATE_TO_CAR"
            const val NAVIGATE_TO_STORE = "NAVIGATE_TO_STORE"
            const val NAVIGATE_TO_SPRITE = "NAVIGATE_TO_SPRITE"
        }
    }
}
