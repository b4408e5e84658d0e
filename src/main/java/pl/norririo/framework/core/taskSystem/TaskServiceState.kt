/*
 * Models the service as idle, working on a list of tasks, or failed. ERROR defaults to code -1 and
 * an empty attribute map.
 */
package pl.norririo.framework.core.taskSystem

import java.util.HashMap
import pl.norririo.library.mvvm.architecture.error.RequestFailure

sealed class TaskServiceState {
    class WORKING(val tasks: List<ServiceTask>) : TaskServiceState()
    object IDLE : TaskServiceState()
    class ERROR(val requestFailure: RequestFailure, val errorCode: Int = -1, val customAttributes: HashMap<String, Any> = HashMap()) :
        TaskServiceState()
}
