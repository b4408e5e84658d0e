package pl.norririo.treespot.guideCommon.parameter

import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider

/**
 * This is basic parameter definition structure represented by 'name', 'unit' and 'group'.
 *
 * Sometimes nature item has extra data attributes. This data attribute we call 'Parameter' and it's value we call 'parameterValue'
 * Each Parameter contains at least 'name', 'unit' and 'group' information.
 * For example, species choice list can contain few parameters like leaf/flower description, root type,
 * number of possible leaf varieties at branch etc. Each parameter contains own definition and possible values.
 * It could be boolean: true/false, number: 25, string: text description, enum: one of choice
 *
 * There are two kind of parameters: @see [Parameter.Simple] and @see[Parameter.Enum]
 * Enum contains list of Options which could be parameterValue.
 * Simple contains only @see[SimpleParameterType] type. parameterValue could be basic simple type
 *
 * This structure has only definition and not contains any value.
 * This is not providing data from particular Nature Item.
 *
 */

sealed class Parameter(val id: Int,
                                val name: String,
                                val group: ParameterGroup,
                       parameterHidden: Boolean,
                                val unit: String) {

    /**
     * A parameter is hidden when either its own flag or its group's flag is set, so a hidden group
     * hides every parameter in it.
     */
    val isHidden = group.isHidden || parameterHidden

    class Simple(id: Int,
                                 name: String,
                                 group: ParameterGroup,
                 isHidden: Boolean,
                                 val simpleType: SimpleParameterType,
                                 unit: String): Parameter(
        id, name, group, isHidden, unit)

    /**
     * Enum parameters always pass an empty unit, so their values print without a unit suffix.
     */
    class Enum(
        id: Int,
        name: String,
        group: ParameterGroup,
        isHidden: Boolean,
        val options: List<Option>): Parameter(
        id, name, group, isHidden, "") {

        data class Option(val id: Int, val name: String)
    }

    /**
     * The photo URL is built from the parameter id and size only, so every value of this parameter
     * shares one picture.
     */
    fun getPhoto(size: ImageSize = ImageSize.XXLARGE): Photo {
        val paramPictureUrl = UrlProvider.getParamPictureUrl(id, size)

        return Photo.Url(paramPictureUrl)
    }
}
