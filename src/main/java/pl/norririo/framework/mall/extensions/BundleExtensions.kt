/*
 * Extension functions storing and reading navigation flags, a store id and a sprite code in a
 * Bundle under fixed keys; the writers return the Bundle itself, so calls can be chained.
 */
package pl.norririo.framework.mall.extensions

import android.os.Bundle

fun Bundle.showCar() = apply { putBoolean("SHOW_CAR", true) }

fun Bundle.shouldShowCar() = getBoolean("SHOW_CAR")

fun Bundle.navigateToCar() = apply { putBoolean("NAVIGATE_TO_CAR", true) }

fun Bundle.withStoreId(storeId: Int) = apply { putInt("NAVIGATE_TO_STORE", storeId) }

/**
 * Yields -1 when no store id was stored.
 */
fun Bundle.getStoreId() = getInt("NAVIGATE_TO_STORE", -1)

fun Bundle.shouldNavigateToCar() = getBoolean("NAVIGATE_TO_CAR")

fun Bundle.withSpriteCode(code: String) = apply { putString("NAVIGATE_TO_SPRITE", code) }

fun Bundle.getSpriteCode(): String = getString("NAVIGATE_TO_SPRITE", "")
