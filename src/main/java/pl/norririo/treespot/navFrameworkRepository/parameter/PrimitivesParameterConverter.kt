/*
 * Turns one row of the parameter query into a ParameterGroup or a Parameter, reading columns
 * through a PrimitivesReader by their qualified names. Groups must be converted first.
 * convertToParam links each parameter to an already built group from the passed list, and attaches
 * enum options that were collected beforehand.
 */
package pl.norririo.treespot.navFrameworkRepository.parameter

import pl.norririo.treespot.guideCommon.parameter.Parameter
import pl.norririo.treespot.guideCommon.parameter.ParameterGroup
import pl.norririo.treespot.guideCommon.parameter.SimpleParameterType
import pl.norririo.treespot.treespotCommon.attributes.reader.PrimitivesReader

internal object PrimitivesParameterConverter {
    fun convertToParam(
        attributesReader: PrimitivesReader,
        groups: List<ParameterGroup>,
        enumOptions: ArrayList<CachedParameterStorage.EnumOption>
    ): Parameter? {
        val id = attributesReader.getInt("item_param.id")
        val type = attributesReader.getString("item_param.type")
        val groupId = attributesReader.getInt("item_param.item_param_group_id")
        val hidden = attributesReader.getBoolean("item_param.hidden")
        val unit = attributesReader.getString("item_param.unit")
        val name = attributesReader.getString("item_param_translation.name")
        // A parameter whose group id is not among the supplied groups is dropped by returning
        // null, rather than being built without a group.
        val group = groups.firstOrNull { it.id == groupId } ?: return null
        return if (type == "enum") {
            // Only options whose paramId matches this row's id are attached, kept in list order.
            // For example, options for params 3, 5 and 3 with id 3 give two options.
            val options = createOptions(enumOptions, id)
            Parameter.Enum(id, name, group, hidden, options)
        } else {
            // An unrecognised type string yields null, so the caller gets no parameter for this
            // row.
            val simpleType = SimpleParameterType.fromString(type) ?: return null
            Parameter.Simple(id, name, group, hidden, simpleType, unit)
        }
    }

    private fun createOptions(
        enumOptions: List<CachedParameterStorage.EnumOption>,
        id: Int
    ) = enumOptions
        .filter { it.paramId == id }
        .map { Parameter.Enum.Option(it.id, it.name) }

    fun convertToGroup(attributesReader: PrimitivesReader): ParameterGroup {
        val id = attributesReader.getInt("item_param_group.id")
        val hidden = attributesReader.getBoolean("item_param_group.hidden")
        val name = attributesReader.getString("item_param_group_translation.name")
        return ParameterGroup(id, hidden, name)
    }
}
