package pl.norririo.framework.treespot_database.types

/**
 * Kind of a planner (favourites) row, stored as [text] in planner.type; items, stores and
 * discounts may share an id, so every planner query filters by type.
 */
enum class PlannerType(val text: String) {
    REGULAR_TREESPOT("regular"),
    STORE("store"),
    DISCOUNT("discount");

    /** The stored value, so a PlannerType can be passed as a query parameter as it is. */
    override fun toString() = text
}
