/*
 * Immutable screen state holding a loading flag, an error flag and the item.
 */
package pl.norririo.treespot.powiatKlodzki.report

import pl.norririo.framework.guide.entities.Item

data class ReportDetailViewState (val isLoading : Boolean = false, val showError : Boolean = false, val item : Item? = null)
