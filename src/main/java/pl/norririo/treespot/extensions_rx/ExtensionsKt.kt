/*
 * Adds Rx shorthands to Completable, Observable, Single and Flowable: subscribing with only a
 * success callback, and moving delivery onto the Android main thread.
 */
@file:JvmName("ExtensionsKt")

package pl.norririo.treespot.extensions_rx

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

// Errors are rethrown instead of being handled.
fun Completable.subscribeOrThrow(sub: () -> Unit): Disposable = subscribe(sub) { throw it }
/**
 * A throw inside the error callback reaches RxJava's global error handler rather than the caller.
 */
fun <T> Observable<T>.subscribeOrThrow(sub: (T) -> Unit): Disposable = subscribe(sub) { throw it }
fun <T> Single<T>.subscribeOrThrow(sub: (T) -> Unit): Disposable = subscribe(sub) { throw it }
fun <T> Flowable<T>.subscribeOrThrow(sub: (T) -> Unit): Disposable = subscribe(sub) { throw it }

/**
 * observeOn moves only downstream operators and the subscriber; upstream work keeps its own
 * scheduler.
 */
fun <T> Flowable<T>.onMainThread(): Flowable<T> = observeOn(AndroidSchedulers.mainThread())
fun <T> Single<T>.onMainThread(): Single<T> = observeOn(AndroidSchedulers.mainThread())
fun <T> Observable<T>.onMainThread(): Observable<T> = observeOn(AndroidSchedulers.mainThread())
fun Completable.onMainThread(): Completable = observeOn(AndroidSchedulers.mainThread())
