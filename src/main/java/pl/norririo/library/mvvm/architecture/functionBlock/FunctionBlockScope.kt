/*
 * Runs each tagged lambda once per scope instance by remembering the tags of completed runs;
 * subclasses can hook executeFunction and skipFunction.
 */
package pl.norririo.library.mvvm.architecture.functionBlock

@Suppress("UNUSED")
open class FunctionBlockScope {

    private val list = ArrayList<String>()

    /**
     * Executes a function only once in this scope
     */
    @Synchronized
    fun executeOnce(tag: String, lambda: () -> Unit) {
        if (!list.contains(tag)) executeFunction(lambda, tag)
        else skipFunction(tag)
    }

    protected open fun executeFunction(lambda: () -> Unit, tag: String) {
        // The tag is stored only after the lambda returns, so a lambda that throws can run again
        // on a later call.
        lambda()
        list.add(tag)
    }

    protected open fun skipFunction(tag: String) {}

}
