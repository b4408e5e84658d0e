package pl.norririo.framework.core.id

/**
 * A typed identifier around the raw database id.
 */
interface Id {
    val rawValue: Int
}
