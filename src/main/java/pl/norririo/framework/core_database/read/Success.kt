/*
 * Successful read outcome, holding the text body that was read.
 */
package pl.norririo.framework.core_database.read

class Success(val body: String) : ReadResult()
