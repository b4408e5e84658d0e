/*
 * Failed read outcome, carrying a text message instead of a body.
 */
package pl.norririo.framework.core_database.read

class Error(val message : String) : ReadResult()
