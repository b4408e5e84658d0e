/*
 * Singleton limit under which filtering keeps every match instead of a capped count.
 */
package pl.norririo.treespot.treespotCommon.filter

object NoLimit : Limit()
