/*
 * Base type whose equality and hash code use only id, so instances of any Entity subclasses with
 * the same id compare equal.
 */
package pl.norririo.library.baseEntity

abstract class Entity(@Transient open val id: Int, @Transient open val customAttributes: HashMap<String, Any?> = hashMapOf()): IdentifiableEntity {
    override fun equalsById(other: IdentifiableEntity) = this == other

    override fun equals(other: Any?) = when {
        this === other -> true
        other !is Entity -> false
        else -> id == other.id
    }

    override fun hashCode() = id.hashCode()
}
