/*
 * A guide item that also carries a map position.
 */
package pl.norririo.treespot.guideCommon.item

import pl.norririo.treespot.treespotCommon.baseItem.Positionable

interface BasePositionableItem : BaseItem, Positionable
