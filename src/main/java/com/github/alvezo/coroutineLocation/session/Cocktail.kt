package com.github.alvezo.coroutineLocation.session

import android.content.Context
import java.util.concurrent.ConcurrentHashMap

/**
 * The contexts the library works with, each under the canonical name of its class: the Application
 * from start-up, and the Activity while one is resumed (see CocktailInitProvider).
 */
object Cocktail {
    class Ingredient(val context: Context)

    private val ingredients = ConcurrentHashMap<String, Ingredient>()

    /**
     * Throws when nothing is stored under the name, for example Activity while no activity is
     * resumed.
     */
    fun get(name: String): Ingredient = ingredients[name] ?: throw IllegalStateException("$name is not in the cocktail")

    internal fun find(name: String): Ingredient? = ingredients[name]

    internal fun put(name: String, context: Context) {
        ingredients[name] = Ingredient(context)
    }

    internal fun remove(name: String, context: Context) {
        // Removes the entry only if it still holds this very context. A pause that comes after
        // another activity has resumed keeps the newer one.
        ingredients.computeIfPresent(name) { _, ingredient -> ingredient.takeIf { it.context !== context } }
    }
}
