package pl.norririo.library.baseEntity

/**
 * An entity that lists can match by identity (the same item) apart from equality (the same contents).
 */
interface IdentifiableEntity {
    /**
     * True for the same item even when its contents differ.
     */
    fun equalsById(other: IdentifiableEntity): Boolean
}
