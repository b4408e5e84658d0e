/*
 * Holds shared Task instances for global map work so that callers use one object per task; the
 * string given to Task does not always equal the property name.
 */
package pl.norririo.framework.core_treespot_framework.tasks

import pl.norririo.framework.core.taskSystem.Task

object GlobalMapTasks {

    val SELECT_TRIP_BY_ID = Task("SELECT_TRIP_BY_ID")

    /**
     * The key is SHOW_ALL_POI, without the trailing S of the property name.
     */
    val SHOW_ALL_POIS = Task("SHOW_ALL_POI")

    val ENABLE_POI_FILTER = Task("ENABLE_POI_FILTER")

    /**
     * Here and in the next property, the key differs from the property name.
     */
    val PREAPARE_GLOBAL_NAVIGATION_ROUTER = Task("GLOBAL_NAVIGATION_ROUTER_TASK")

    val PREAPARE_GLOBAL_GPX_ROUTER = Task("GLOBAL_GPX_ROUTER_TASK")

    val OBSERVE_SQL_SEGMENTS = Task("OBSERVE_SQL_SEGMENTS")

    val SELECT_POI = Task("SELECT_POI")

    val PUT_POIS_AS_SIMPLE_ITEMS = Task("PUT_POIS_AS_SIMPLE_ITEMS")

    val LOAD_POIS_FROM_RAW_SQL = Task("LOAD_POIS_FROM_RAW_SQL")
}
