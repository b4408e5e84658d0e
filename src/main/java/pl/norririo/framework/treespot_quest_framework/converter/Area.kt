/*
 * Shape of the area JSON that QuestGameConverter parses with Gson.
 */
package pl.norririo.framework.treespot_quest_framework.converter

data class Area(var type: Int, var lat: Double, var lon: Double, var radius: Int)
