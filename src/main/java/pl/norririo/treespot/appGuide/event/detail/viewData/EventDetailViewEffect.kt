/*
 * Declares the one-off actions the event detail screen can be asked to perform.
 */
package pl.norririo.treespot.appGuide.event.detail.viewData

import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy

sealed class EventDetailViewEffect {

    class OpenCumulativeMap(val policy: CumulativeMapPolicy): EventDetailViewEffect()
}
