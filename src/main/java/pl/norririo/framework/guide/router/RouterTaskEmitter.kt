package pl.norririo.framework.guide.router

import pl.norririo.framework.core.taskSystem.TaskEmitter

/**
 * Emitter of the router-building service, apart from the one of the other background tasks.
 */
object RouterTaskEmitter : TaskEmitter()
