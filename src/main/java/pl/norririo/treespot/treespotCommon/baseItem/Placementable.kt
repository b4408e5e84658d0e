/*
 * Describes a positioned item that also has a street address, postal code and city.
 */
package pl.norririo.treespot.treespotCommon.baseItem

interface Placementable : Positionable {
    val address: String
    val postalCode: String
    val cityName: String
}
