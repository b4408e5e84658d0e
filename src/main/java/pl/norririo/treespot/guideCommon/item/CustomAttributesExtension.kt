/*
 * Typed helpers that write a phone number, a parent id and a planner flag under fixed attribute
 * keys through a PrimitivesModifier, and read them back from a plain attribute map.
 */
package pl.norririo.treespot.guideCommon.item

import pl.norririo.treespot.treespotCommon.attributes.interferer.PrimitivesModifier

fun PrimitivesModifier.putPhone(phone: String) {
    add("phoneAttribute", phone)
}

fun Map<String, Any?>.getPhone(): String? {
    return this["phoneAttribute"] as? String
}

fun PrimitivesModifier.putParentId(id: ItemId) {
    add("parentIdAttribute", id)
}

fun Map<String, Any?>.getParentId(): ItemId? {
    return this["parentIdAttribute"] as? ItemId
}

fun PrimitivesModifier.putIsInPlanner(isInPlanner: Boolean) {
    add("plannerAttribute", isInPlanner)
}

/**
 * A missing key or a non-Boolean value reads as false.
 */
fun Map<String, Any?>.getIsInPlanner(): Boolean {
    return (this["plannerAttribute"] as? Boolean) ?: false
}
