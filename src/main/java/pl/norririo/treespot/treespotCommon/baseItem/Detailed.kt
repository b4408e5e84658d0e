package pl.norririo.treespot.treespotCommon.baseItem

/**
 * Contact details of an item; numbers may hold several phone numbers.
 */
interface Detailed {
    val email: String
    val www: String
    val numbers: List<String>
}
