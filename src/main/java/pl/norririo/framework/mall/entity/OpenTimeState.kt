package pl.norririo.framework.mall.entity

/**
 * The state of a store at a given time of the day, see [OpenTime.getOpenTimeState].
 */
enum class OpenTimeState {
    WILL_BE_OPENED,
    CURRENTLY_OPENED,
    ALREADY_CLOSED,
    CLOSED_TODAY
}
