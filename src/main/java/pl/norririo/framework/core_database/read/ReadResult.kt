package pl.norririo.framework.core_database.read

/**
 * The text read from a source, or why it could not be read.
 */
sealed class ReadResult
