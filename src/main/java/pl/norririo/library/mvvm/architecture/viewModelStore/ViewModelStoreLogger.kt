/*
 * Writes store events to standard output, prefixed with a fixed tag and the name given at
 * construction.
 */
package pl.norririo.library.mvvm.architecture.viewModelStore

class ViewModelStoreLogger(private val viewModelName: String) {

    private val tag = "ViewModelStore"

    private fun log(message: String) {
        // With name "MainStore", logCreated("home") prints "ViewModelStore|    MainStore created
        // for home".
        println("$tag|    $message")
    }

    fun logCreated(name: String) {
        log("$viewModelName created for $name")
    }

    fun logRemoved(name: String) {
        log("$viewModelName removed for $name")
    }
}
