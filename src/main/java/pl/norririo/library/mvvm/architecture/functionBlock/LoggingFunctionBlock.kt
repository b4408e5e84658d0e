/*
 * Adds logging to the run-once scope: after the superclass runs or skips a tag, the tag is
 * reported to the supplied logger.
 */
package pl.norririo.library.mvvm.architecture.functionBlock

@Suppress("UNUSED")
class LoggingFunctionBlock(val logger: FunctionBlockScopeLogger = FunctionBlockScopeLogger()) : FunctionBlockScope() {

    override fun skipFunction(tag: String) {
        super.skipFunction(tag)
        logger.skipped(tag)
    }

    override fun executeFunction(lambda: () -> Unit, tag: String) {
        // Logged only after the lambda has finished, so if it throws, nothing is logged.
        super.executeFunction(lambda, tag)
        logger.executed(tag)
    }
}
