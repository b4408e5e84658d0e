package pl.norririo.framework.core.taskSystem

/**
 * The state pushed when a task fails for a reason other than a missing connection.
 */
val errorTask = TaskState("Wystąpił błąd", finished = true)
