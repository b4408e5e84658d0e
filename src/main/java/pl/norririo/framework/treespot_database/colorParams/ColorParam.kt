/*
 * Holds one color parameter's id and display name with its ColorValue.
 */
package pl.norririo.framework.treespot_database.colorParams

import pl.norririo.framework.core.color.ColorValue

class ColorParam (
        val id: Int,
        val name: String,
        val colorValue: ColorValue
)
