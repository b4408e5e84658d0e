/*
 * Maps Bundle argument keys to typed handler functions and, on process(), calls each handler whose
 * key is present with the value and savedInstanceState. Register handlers inside connections { }
 * and then call process(). Dispatch goes type group by type group in a fixed order: string,
 * boolean, category type, int, id list, multimedia. Within a group, handlers run in registration
 * order. Absent keys are skipped.
 */
package pl.norririo.framework.core_treespot_framework.baseFragment

import android.os.Bundle

import kotlin.reflect.KFunction2

import pl.norririo.framework.core_treespot_framework.entities.Multimedia
import pl.norririo.framework.core_treespot_framework.extensions.getMultimedia
import pl.norririo.treespot.coretreespotbridge.category.CategoryType

class ArgumentProcessor(private val savedInstanceState: Bundle?, private val arguments: Bundle) {
    /**
     * Each list holds key-to-handler pairs. Duplicate keys are kept, and every matching handler is
     * called.
     */
    private val stringConnections = mutableListOf<Pair<String, KFunction2<String, Bundle?, Unit>>>()
    private val intConnections = mutableListOf<Pair<String, KFunction2<Int, Bundle?, Unit>>>()
    private val categoryTypesConnections = mutableListOf<Pair<String, KFunction2<CategoryType, Bundle?, Unit>>>()
    private val booleanConnections = mutableListOf<Pair<String, KFunction2<Boolean, Bundle?, Unit>>>()
    private val idListConnections = mutableListOf<Pair<String, KFunction2<ArrayList<Int>, Bundle?, Unit>>>()
    private val multimediaConnections = mutableListOf<Pair<String, KFunction2<Multimedia, Bundle?, Unit>>>()

    fun process() {
        stringConnections.forEach {
            if (arguments.containsKey(it.first)) {
                // A key that is present but mapped to null makes the !! throw.
                it.second.invoke(arguments.getString(it.first)!!, savedInstanceState)
            }
        }

        booleanConnections.forEach {
            if (arguments.containsKey(it.first)) {
                // Bundle returns false when the stored value is not a Boolean, so a mistyped value
                // reaches the handler as false.
                it.second.invoke(arguments.getBoolean(it.first), savedInstanceState)
            }

        }

        categoryTypesConnections.forEach {
            if (arguments.containsKey(it.first)) {
                // A null string is passed to CategoryType.fromString as an empty string.
                it.second.invoke(CategoryType.fromString(arguments.getString(it.first).orEmpty()), savedInstanceState)
            }
        }

        intConnections.forEach {
            if (arguments.containsKey(it.first)) {
                // A value that is not an Int arrives as 0.
                it.second.invoke(arguments.getInt(it.first), savedInstanceState)
            }
        }

        idListConnections.forEach {
            if (arguments.containsKey(it.first)) {
                it.second.invoke(arguments.getIntegerArrayList(it.first)!!, savedInstanceState)
            }
        }

        multimediaConnections.forEach {
            if (arguments.containsKey(it.first)) {
                // The key is only checked for presence. The value comes from getMultimedia()
                // without that key, so every multimedia handler receives the same object.
                it.second.invoke(arguments.getMultimedia()!!, savedInstanceState)
            }
        }
    }

    /**
     * Runs the block with this processor as its receiver and returns it, so registration and
     * process() can be chained in one expression.
     */
    fun connections(block: ArgumentProcessor.() -> Unit): ArgumentProcessor {
        block.invoke(this)
        return this
    }

    fun addStringConnection(connection: Pair<String, KFunction2<String, Bundle?, Unit>>) {
        stringConnections.add(connection)
    }

    fun addIntConnection(connection: Pair<String, KFunction2<Int, Bundle?, Unit>>) {
        intConnections.add(connection)
    }

    fun addCategoryTypeConnection(connection: Pair<String, KFunction2<CategoryType, Bundle?, Unit>>) {
        categoryTypesConnections.add(connection)
    }

    fun addBooleanConnection(connection: Pair<String, KFunction2<Boolean, Bundle?, Unit>>) {
        booleanConnections.add(connection)
    }

    fun addIdListConnection(connection: Pair<String, KFunction2<ArrayList<Int>, Bundle?, Unit>>) {
        idListConnections.add(connection)
    }

    fun addMultimediaConnection(connection: Pair<String, KFunction2<Multimedia, Bundle?, Unit>>) {
        multimediaConnections.add(connection)
    }
}
