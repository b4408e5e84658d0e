/*
 * Loads items of type T from SQL and turns them into a stream of list-screen states. Queries
 * arrive either as a SqlBuilder with a flag, through builderRelay, or as ready RawSql, through
 * sqlRelay. Both paths run through collectionFilterer and then emit on builderRelay.observable.
 * listCreator wraps each emitted list as a Loaded model and merges in models pushed by
 * putListScreenModel. Its stream starts with InProgress.
 */
package pl.norririo.framework.guide.repository

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import pl.norririo.framework.core.RxRelay.BiRxRelay
import pl.norririo.framework.core.RxRelay.RxRelay
import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.core_database.filterer.Filterer
import pl.norririo.framework.core_treespot_framework.collectionSort.EntitySorter
import pl.norririo.framework.core_treespot_framework.state.ListScreenModel
import pl.norririo.framework.guide.entities.abstractEntities.AbstractSimpleItem
import pl.norririo.framework.guide.repository.base.TreespotRepository
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

class ItemRepository<T : AbstractSimpleItem>(converter: Converter<T>) :
    TreespotRepository<T>(converter) {

    /**
     * Runs pushed RawSql queries through getAndConvertItems. concatMap runs them one at a time, so
     * results come out in push order. It emits only through builderRelay, which merges this
     * observable in.
     */
    internal val sqlRelay: BiRxRelay<RawSql, List<T>> =
        BiRxRelay(observableCreator = { subject ->
            subject.concatMap {
                getAndConvertItems(it).toObservable()
            }
        })

    /**
     * Builds SQL on the io scheduler, passing the pair's Boolean to buildSql. It loads rows for
     * each query in order and merges in sqlRelay results. Every list, from either source, is then
     * handed to collectionFilterer, so subscribers see the filtered collection rather than the raw
     * rows.
     */
    val builderRelay = BiRxRelay<Pair<SqlBuilder, Boolean>, List<T>>(observableCreator = { observable ->
        observable
            .subscribeOn(Schedulers.io())
            .map { (sqlBuilder, filter) ->
                sqlBuilder.buildSql(filter)
            }
            .doOnNext {
                println("Load item list with SQL $it")
            }
            .concatMap {
                //load items for the built sql
                getAndConvertItems(it).toObservable()
            }
            .doOnError {
                it.printStackTrace()
            }
            .mergeWith(sqlRelay.observable)
            .map { items ->
                collectionFilterer.setCollectionAndFilter(items)
            }
        })



    /**
     * Starts from an empty collection; each list from builderRelay replaces its contents before
     * filtering.
     */
    val collectionFilterer: Filterer.OnCollection<T> by lazy { createCollectionFilterer() }

    /**
     * Returns the relay's shared observable, not a result tied to this call, so subscribers also
     * receive lists from earlier or later pushes and from sqlRelay.
     */
    fun loadItems(sqlBuilder : SqlBuilder, clearBuilder: Boolean = false) : Observable<List<T>> {
        builderRelay.pushToRelay(sqlBuilder to clearBuilder)
        return builderRelay.observable
    }

    val customListRelay = RxRelay<ListScreenModel<T>>()

    fun putListScreenModel(list : ListScreenModel<T>){
        customListRelay.pushToRelay(list)
    }

    val entitySorter : EntitySorter<T> by lazy { createEntitySorter() }

    private fun createCollectionFilterer() = Filterer.OnCollection<T>(emptyList())

    private fun createEntitySorter() = EntitySorter<T>()

    /**
     * Subscribers first get InProgress, then a Loaded model per list, interleaved with any custom
     * models. An error from builderRelay becomes one Failure model, and the stream completes after
     * it.
     */
    val listCreator = builderRelay
        .observable
        .observeOn(Schedulers.io())
        .concatMap {
            Observable.just(it)
        }
        .map { categoryScreenModel ->
            ListScreenModel.Loaded(categoryScreenModel) as ListScreenModel<T>
        }
        .mergeWith(customListRelay.observable)
        .onErrorReturn {
            ListScreenModel.Failure(it)
        }
        .startWith(ListScreenModel.InProgress())
}
