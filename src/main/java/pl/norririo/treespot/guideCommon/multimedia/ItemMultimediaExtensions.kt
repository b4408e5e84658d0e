/*
 * Helpers over ItemMultimedia: a filter for entries without a role, and the string form behind
 * every subclass's toString. Each kind prints as a bracketed line with its kind name, its
 * MultimediaId and its own fields.
 */
package pl.norririo.treespot.guideCommon.multimedia

/**
 * Keeps entries whose role is empty or only whitespace, in their original order. An empty list
 * gives an empty list.
 */
fun List<ItemMultimedia>.filterNoRole(): List<ItemMultimedia> {
    return filter { it.role.isBlank() }
}

fun ItemMultimedia.prettyToString(): String {
    // Has no else branch over the sealed hierarchy, so a new subclass fails to compile until it is
    // handled here.
    return when (this) {
        is ItemMultimedia.ScaledPhoto.Image -> printImage(this)
        is ItemMultimedia.ScaledPhoto.Oldphoto -> printOldPhoto(this)
        is ItemMultimedia.ScaledPhoto.Panorama -> printPanorama(this)
        is ItemMultimedia.ScaledPhoto.Youtube -> printYoutube(this)
        is ItemMultimedia.Sound -> printSound(this)
        is ItemMultimedia.Stream -> printStream(this)
    }
}

private fun printImage(image: ItemMultimedia.ScaledPhoto.Image): String {
    return "[Image ${MultimediaId(image.id)}, author: ${image.author}, role: ${image.role}]"
}

private fun printOldPhoto(oldPhoto: ItemMultimedia.ScaledPhoto.Oldphoto): String {
    // A null relatedId prints as the text null.
    return "[Oldphoto ${MultimediaId(oldPhoto.id)}, author: ${oldPhoto.author}, role: ${oldPhoto.role}, userPosition: ${oldPhoto.userPosition}, targetPosition: ${oldPhoto.targetPosition}, relatedId: ${oldPhoto.relatedId}]"
}

private fun printPanorama(panorama: ItemMultimedia.ScaledPhoto.Panorama): String {
    return "[Panorama ${MultimediaId(panorama.id)}, type: ${panorama.type}, author: ${panorama.author}, role: ${panorama.role}]"
}

private fun printYoutube(youtube: ItemMultimedia.ScaledPhoto.Youtube): String {
    return "[Youtube ${MultimediaId(youtube.id)}, key: ${youtube.key}, role: ${youtube.role}]"
}

private fun printSound(sound: ItemMultimedia.Sound): String {
    // Calls getUrl, so printing a Sound also builds its URL through UrlProvider.
    return "[Sound ${MultimediaId(sound.id)}, url: ${sound.getUrl()}, role: ${sound.role}]"
}

private fun printStream(stream: ItemMultimedia.Stream): String {
    return "[Stream: ${MultimediaId(stream.id)}, url: ${stream.url}, role: ${stream.role}]"
}
