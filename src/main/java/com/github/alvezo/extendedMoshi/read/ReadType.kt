package com.github.alvezo.extendedMoshi.read

import com.squareup.moshi.JsonReader

/**
 * How the value under a name is read.
 */
sealed class ReadType {
    object Int : ReadType()
    object String : ReadType()
    /**
     * read is called with the reader at the value and must consume exactly that value, so the loop
     * continues at the next name.
     */
    class Custom<T>(val read: (JsonReader) -> T) : ReadType()
}
