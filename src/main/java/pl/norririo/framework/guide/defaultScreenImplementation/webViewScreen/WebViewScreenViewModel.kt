/*
 * Turns page slugs into Page entities loaded from the database. A slug sent to loadPageBySlug goes
 * into a BehaviorSubject. For each subscriber, pageEmitter then builds a slug-filtered SQL query
 * that includes content and name, and runs it through the repository.
 */
package pl.norririo.framework.guide.defaultScreenImplementation.webViewScreen

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import pl.norririo.framework.core_treespot_framework.viewModel.RxViewModel
import pl.norririo.framework.guide.converters.PageConverter
import pl.norririo.framework.guide.entities.Page
import pl.norririo.framework.guide.repository.PageRepository
import pl.norririo.framework.treespot_database.sqlBuilder.PageSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption

open class  WebViewScreenViewModel : RxViewModel() {

    val pageRepository = PageRepository(PageConverter())
    private val pageSubject = BehaviorSubject.create<String>()
    private val pageSqlBuilder = PageSqlBuilder()
    /**
     * This is cold, so every subscriber runs its own query. Because of distinctUntilChanged, the
     * same slug sent twice in a row is queried once per subscriber.
     */
    val pageEmitter : Observable<Page> =
        pageSubject.subscribeOn(Schedulers.computation())
            .distinctUntilChanged()
            .map {slug ->pageSqlBuilder.filterBySlug{FilterOption.EQ(it,slug)}.withContent().withName().buildSql(false) }
            .flatMapSingle { pageRepository.getAndConvertItem(it) }


    /**
     * It returns pageEmitter rather than a result; callers subscribe to it, before or after this
     * call, to receive the page.
     */
    fun loadPageBySlug(slug : String) = pageEmitter.also { pageSubject.onNext(slug) }

}
