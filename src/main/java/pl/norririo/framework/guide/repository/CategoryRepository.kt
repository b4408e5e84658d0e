/*
 * Loads item categories from the database and pairs them with their public child categories,
 * either through on-demand calls or through relays that turn submitted SQL builders into result
 * lists. Both relay pipelines subscribe on the IO scheduler, build each SqlBuilder into SQL and
 * convert the rows; one of them also attaches children. Children are fetched with one query per
 * parent from createSqlForChilds. A lone category in the input is expanded into its children, and
 * a parent with exactly one child is replaced by that child.
 */
package pl.norririo.framework.guide.repository

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import pl.norririo.framework.core.RxRelay.BiRxRelay
import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.guide.converters.ItemCategoryConverter
import pl.norririo.framework.guide.defaultScreenImplementation.itemCategoryList.legacy.ItemCategoryWithChilds
import pl.norririo.framework.guide.entities.ItemCategory
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.CategorySqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

class CategoryRepository(
        converter: Converter<ItemCategory> = ItemCategoryConverter(),
        private val sqlBuilder: CategorySqlBuilder = CategorySqlBuilder()
)
    :
        Repository<ItemCategory>(converter, TreespotDatabaseManager) {

    /**
     * Each SqlBuilder pushed in becomes one query; because flatMapSingle does not keep order,
     * results of overlapping requests may arrive out of submission order.
     */
    val categorySubjectRelay = BiRxRelay<SqlBuilder, List<ItemCategory>> { subject ->
        subject.subscribeOn(Schedulers.io())
                .map { sql -> sql.buildSql(false) }
                .flatMapSingle { sql -> getAndConvertItems(sql) }
    }

    /**
     * Like categorySubjectRelay, but the converted list goes through loadChildrenForCategories,
     * which runs one child query per category inside map on the same IO thread.
     */
    val categoryWithChildRelay = BiRxRelay<SqlBuilder, List<ItemCategoryWithChilds>> { subject ->
        subject.subscribeOn(Schedulers.io())
                .map { sql -> sql.buildSql(false) }
                .doOnNext{ sql -> println("PTTK_ DEBUG REQUEST ARRIVED $sql on $this")}
                .flatMapSingle { sql -> getAndConvertItems(sql) }
                .doOnNext { list -> println("PTTK_ DEBUG CATEGORIES CONVERTED $list")}
                .map { list -> loadChildrenForCategories(list)}
    }



    val listWithChildCreator = categoryWithChildRelay.observable
    val listCreator = categorySubjectRelay.observable

    /**
     * Selects names of categories whose item id equals itemId; an unmatched id yields an empty
     * list.
     */
    fun loadByItemId(itemId: Int): Single<List<ItemCategory>> {
        val sql = sqlBuilder.withName()
                .filterByItemId { FilterOption.EQ(it, itemId) }
                .buildSql(false)
        return getAndConvertItems(sql)
    }

    /**
     * Emits a stream rather than a list: one ItemCategoryWithChilds per child when a single
     * category matches, otherwise one per matched category.
     */
    fun getAndConvertCategoriesWithChild(rawSql: RawSql): Observable<ItemCategoryWithChilds> {
        return loader.load({ converter.fastConvertToList(it) }, rawSql)
                .subscribeOn(Schedulers.io()).flatMapObservable {
                    checkIfFlat(it)
                }
    }

    // A single category is replaced by its children; otherwise each category is paired with its children.
    private fun checkIfFlat(list: List<ItemCategory>): Observable<ItemCategoryWithChilds> {
        // Example: [A] with children B and C emits B and C, each with no children; if A has no
        // children, nothing is emitted.
        if (list.size == 1) {
            return Observable.just(list[0])
                    .flatMapSingle {
                        loader.load({ converter.fastConvertToList(it) }, createSqlForChilds(it))
                    }.concatMap {
                        Observable.fromIterable(it.map { ItemCategoryWithChilds(it, emptyList()) })
                    }

        } else {
            // The child queries run concurrently through flatMapSingle, so emissions may not
            // follow the order of list.
            return Observable.fromIterable(list)
                    .map { loader.load({ converter.fastConvertToList(it) }, createSqlForChilds(it)) to it }
                    .flatMapSingle { pair ->
                        pair.first.map { list -> checkIfSingle(list, pair.second) }
                    }
        }
    }

    // A parent with exactly one child is replaced by that child.
    internal fun checkIfSingle(list: List<ItemCategory>, parent: ItemCategory): ItemCategoryWithChilds {
        return if (list.size == 1){
            ItemCategoryWithChilds(list[0], emptyList())
        }
        else{
            ItemCategoryWithChilds(parent, list)
        }
    }



    internal fun createSqlForChilds(parent: ItemCategory): RawSql {
        // Selects name, type and parent id of rows whose parent id is the parent's id and whose
        // public-app flag is 1, sorted by ascending sequence.
        return CategorySqlBuilder()
                .withName()
                .withType()
                .withParentId()
                .sortBySequence { SortOption.ASC(it) }
                .filterByParentId { FilterOption.EQ(it, parent.id) }
                .filterByPublicApp { FilterOption.EQ(it, 1) }
                .buildSql(false)
    }

    internal fun loadChildrenForCategories(list: List<ItemCategory>): List<ItemCategoryWithChilds> {
        // Synchronous counterpart of checkIfFlat: [A] with children B and C gives [B, C] with
        // empty child lists; an empty input takes the else branch and returns an empty list.
        if (list.size == 1){
            val children = loader.simpleLoadList({ converter.fastConvertToList(it) }, createSqlForChilds(list[0]))
            return children.map { ItemCategoryWithChilds(it, listOf()) }
        }
        else{
            val withChilds = list.map {
                val children = loader.simpleLoadList({ converter.fastConvertToList(it) }, createSqlForChilds(it))
                // Same rule as checkIfSingle: A with only child B becomes B with no children, and
                // A with no children stays A with an empty list.
                if (children.size == 1){
                    ItemCategoryWithChilds(children[0], listOf())
                }
                else{
                    ItemCategoryWithChilds(it, children)
                }
            }
            return withChilds
        }
    }


}
