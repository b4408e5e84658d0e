/*
 * Gives an Int loading state its own type, stored unboxed where possible.
 */
package pl.norririo.library.mvvm.architecture.lce

@JvmInline
value class LoadingState(val loadingState: Int)
