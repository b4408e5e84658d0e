/*
 * Router modes, where only NONE counts as off.
 */
package pl.norririo.framework.core_database.configuration

enum class RouterType {
    NAVIGATION, GPX, NONE;

    fun isOff() = this == NONE
    fun isOn() = this != NONE
}
