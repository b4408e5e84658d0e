/*
 * Thrown when a Bundle holds no CumulativeMapPolicy.
 */
package pl.norririo.treespot.guideCommon.cumulativeMap

class NoMapPolicyException: Throwable("CumulativeMapPolicy wasn't found")
