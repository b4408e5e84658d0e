/*
 * Wraps a single String key as an inline value type.
 */
package pl.norririo.framework.core.taskSystem

inline class Task(val key: String)
