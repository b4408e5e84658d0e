/*
 * Pushes values of type T into a subject, a BehaviorSubject by default, and exposes an observable
 * of type R built from it once.
 */
package pl.norririo.framework.core.RxRelay

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

class BiRxRelay<T, R>(val subject : Subject<T> = BehaviorSubject.create(), observableCreator: (Subject<T>) -> Observable<R>) {
    val observable : Observable<R> = observableCreator(subject)

    fun pushToRelay(next : T) = subject.onNext(next)
}
