package pl.norririo.framework.core.configuration

/**
 * A module of the framework that the application sets up once at start, from an [Initializator]
 * that carries the application and the module's configuration.
 */
interface ModulesInitializator<T : Initializator> {
    fun initialize(initializator: T): ModulesInitializator<T>
}
