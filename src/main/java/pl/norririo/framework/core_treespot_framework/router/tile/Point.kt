package pl.norririo.framework.core_treespot_framework.router.tile

/**
 * A point in tile pixels; mutable so projections can write into a given instance.
 */
class Point(var x: Double = 0.0, var y: Double = 0.0)
