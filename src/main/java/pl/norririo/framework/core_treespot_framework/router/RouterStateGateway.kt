/*
 * Shared stream of router state that replays the latest emitted state, if there is one, to each
 * new subscriber.
 */
package pl.norririo.framework.core_treespot_framework.router

import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

object RouterStateGateway {
    val routerState: Subject<RouterState> = BehaviorSubject.create()
}
