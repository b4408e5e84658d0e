/*
 * Prints executed and skipped tag messages to standard output with a fixed prefix.
 */
package pl.norririo.library.mvvm.architecture.functionBlock

class FunctionBlockScopeLogger {

    private fun log(message: String) {
        println("FunctionBlockScope|     $message")
    }

    fun executed(tag: String) {
        log("Executed $tag")
    }

    fun skipped(tag: String) {
        log("Skipped $tag")
    }
}
