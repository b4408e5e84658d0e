/*
 * Wraps an input stream or a string in an Okio buffered source that a Moshi JsonReader reads from.
 */
package com.github.alvezo.extendedMoshi.creation

import com.squareup.moshi.JsonReader
import okio.Buffer
import okio.Okio
import java.io.InputStream

fun InputStream.toJsonReader(): JsonReader = JsonReader.of(Okio.buffer(Okio.source(this)))

fun String.toJsonReader(): JsonReader = JsonReader.of(Buffer().writeUtf8(this))
