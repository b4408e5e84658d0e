/*
 * Bundle extensions that store and read a PhotoItemProvider under one fixed key; the getter
 * returns null when nothing was stored.
 */
@file:JvmName("PhotoItemProviderKt")

package pl.norririo.treespot.coretreespotbridge.gallery

import android.os.Bundle

private const val BUNDLE_KEY = "photo_item_provider"

fun Bundle.putPhotoProvider(provider: PhotoItemProvider): Bundle {
    putParcelable(BUNDLE_KEY, provider)
    return this
}

fun Bundle.getPhotoProvider(): PhotoItemProvider? {

    return getParcelable(BUNDLE_KEY)
}
