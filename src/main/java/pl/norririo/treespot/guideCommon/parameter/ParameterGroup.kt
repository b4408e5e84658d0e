package pl.norririo.treespot.guideCommon.parameter

/**
 * This is basic parameter group information represented by 'name'
 * It is just indicator used in particular Parameter [Parameter] to show to which group that mach
 * Do not use this to compare or identity group. Only the name is used to display in UI
 * @see [Parameter]
 */

class ParameterGroup(
    val id: Int,
    val isHidden: Boolean,
    val name: String
) {
    /**
     * Returns only the name, for display; two groups with equal names are not thereby equal, since
     * equals is not overridden.
     */
    override fun toString(): String {
        return name
    }
}
