/*
 * Gathers application components into one process-wide registry until registration is closed,
 * after which any further registration throws.
 */
package pl.norririo.framework.core_treespot_framework.component

object ApplicationComponents {
    private val mutableComponents: MutableList<ApplicationComponent> =
        mutableListOf()//list of applicationComponent modules

    private var registrationClosed: Boolean = false


    fun registerComponent(applicationComponent: ApplicationComponent) {
        if (registrationClosed) throw IllegalStateException("Registration is already closed")
        mutableComponents.add(applicationComponent)
    }

    /**
     * Returns the backing list itself, and calling it again returns that same list.
     */
    fun closeRegistration(): List<ApplicationComponent> {
        registrationClosed = true
        return mutableComponents
    }

}
