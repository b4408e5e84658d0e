/*
 * Pairs a parameter definition with one typed value, one subclass per kind, and renders it as
 * display text.
 */
package pl.norririo.treespot.guideCommon.parameter

sealed class ParameterValue(val parameter: Parameter) {

    class BooleanValue(parameter: Parameter, val isTrue: Boolean): ParameterValue(parameter)
    class StringValue(parameter: Parameter, val text: String): ParameterValue(parameter)
    class IntValue(parameter: Parameter, val value: Int): ParameterValue(parameter)
    class DoubleValue(parameter: Parameter, val value: Double): ParameterValue(parameter)
    class Enum(parameter: Parameter, val option: Parameter.Enum.Option): ParameterValue(parameter)

    val isHidden: Boolean
        get() = parameter.isHidden

    override fun toString(): String {
        // The when covers every sealed subclass, so adding a subclass requires a new branch here.
        val valueTxt = when(this) {
            is BooleanValue -> { "is $isTrue" }
            is StringValue -> text
            is IntValue -> value.toString()
            is DoubleValue -> value.toString()
            is Enum -> option.name
        }
        // Adds the unit after a space only when it is non-empty, e.g. IntValue 25 with unit "cm"
        // gives "25 cm".
        return "$valueTxt${if(parameter.unit.isEmpty()) "" else " ${parameter.unit}"}"
    }
}
