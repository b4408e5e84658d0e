package pl.norririo.framework.core.taskSystem

/**
 * The kind of work a [ServiceTask] does; observers look for DATABASE tasks in a running service.
 */
enum class TaskType {
    DATABASE,
    LOADING_DATA,
    MAP,
    MULTIMEDIA,
    OFFLINE_PHOTOS,
    OFFLINE_MULTIMEDIA,
    OFFLINE_MAP,
    CONTROL
}
