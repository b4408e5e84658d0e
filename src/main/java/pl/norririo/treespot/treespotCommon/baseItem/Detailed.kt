/*
 * Groups an item's contact details: email, website and phone numbers.
 */
package pl.norririo.treespot.treespotCommon.baseItem

interface Detailed {
    val email: EmailAddress
    val www: Www
    val numbers: PhoneNumbers
}
