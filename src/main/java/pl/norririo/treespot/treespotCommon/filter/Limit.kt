/*
 * Sealed base of result limits, so exhaustive when expressions need no else branch.
 */
package pl.norririo.treespot.treespotCommon.filter

sealed class Limit
