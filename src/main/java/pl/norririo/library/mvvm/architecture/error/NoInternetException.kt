/*
 * A Throwable that RequestFailure counts as a lost internet connection.
 */
package pl.norririo.library.mvvm.architecture.error

import android.content.Context

class NoInternetException(context: Context) : Throwable()
